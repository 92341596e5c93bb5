/*
 * Carries one order as text fields: its ids, status, product count, dates, payment method, total
 * and delivery address, plus its products as a list of ProductItem. Nothing in this code sets the
 * fields; they are filled from the reply and only read through the getters. ProductItem is
 * Serializable as well, so serializing an order writes its product list along with it, provided
 * the list object itself can be serialized.
 */
package com.jaldevia.rsk.model;

import java.io.Serializable;
import java.util.List;

/**
 * One order as the server sends it (field names are the JSON names). Serializable, as it travels
 * in the "orderDetails" extra.
 */
public class CartItem implements Serializable {
    private String order_id;
    private String mnf_order_id;
    private String status;
    /**
     * Kept as text separately from product_list; nothing here checks that the two agree.
     */
    private String product_count;
    /**
     * Null until filled; nothing here defaults it to an empty list, so check it before iterating.
     */
    private List<ProductItem> product_list;
    private String ordered_date;
    private String delivered_date;
    private String pay_using;
    /**
     * Text, not a number: parse it before doing any arithmetic or comparison.
     */
    private String total_amount;
    private String full_name;
    private String phone_number;
    private String locality;
    private String landmark;
    private String city;
    private String state;
    private String pincode;
    private String country;

    public String getOrder_id() {
        return order_id;
    }

    public String getMnf_order_id() {
        return mnf_order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getProduct_count() {
        return product_count;
    }

    public List<ProductItem> getProduct_list() {
        return product_list;
    }

    public String getOrdered_date() {
        return ordered_date;
    }

    public String getDelivered_date() {
        return delivered_date;
    }

    public String getPay_using() {
        return pay_using;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getLocality() {
        return locality;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCountry() {
        return country;
    }
}
