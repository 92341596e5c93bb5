/*
 * Wraps a reply that carries a status, a message and a list of orders. order_list stays null until
 * filled.
 */
package com.jaldevia.rsk.model;

import java.util.List;

public class CartResponse {
    private String status;
    private String message;
    private List<CartItem> order_list;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CartItem> getOrder_list() {
        return order_list;
    }
}
