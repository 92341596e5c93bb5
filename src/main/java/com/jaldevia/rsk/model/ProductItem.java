/*
 * Holds one product line's name, quantity, price and image field, all as text. It is Serializable
 * so it can travel inside a serialized CartItem.
 */
package com.jaldevia.rsk.model;

import java.io.Serializable;

/**
 * One product of an order's product_list.
 */
public class ProductItem implements Serializable {
    private String name;
    private String quantity;
    private String selling_price;
    private String all_images_urls;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getAll_images_urls() {
        return all_images_urls;
    }
}
