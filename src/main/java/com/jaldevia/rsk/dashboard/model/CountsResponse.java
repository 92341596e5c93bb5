/*
 * Carries an order-count summary as plain strings: a status plus delivered, placed, shipped and
 * total counts, each read and written through a matching getter and setter pair with no checks or
 * conversion.
 */
package com.jaldevia.rsk.dashboard.model;

public class CountsResponse {
     private String status;
     /**
      * Every count is a String, so a caller must parse it before doing arithmetic, and a count
      * stays null when its setter was never called.
      */
     private String delivered_count;
     private String Placed_count;
     private String Shipped_count;
     private String Total_count;

     public String getStatus() {
          return status;
     }

     public void setStatus(String status) {
          this.status = status;
     }

     public String getDelivered_count() {
          return delivered_count;
     }

     public void setDelivered_count(String delivered_count) {
          this.delivered_count = delivered_count;
     }

     public String getPlaced_count() {
          return Placed_count;
     }

     public void setPlaced_count(String placed_count) {
          this.Placed_count = placed_count;
     }

     public String getShipped_count() {
          return Shipped_count;
     }

     public void setShipped_count(String shipped_count) {
          this.Shipped_count = shipped_count;
     }

     public String getTotal_count() {
          return Total_count;
     }

     public void setTotal_count(String total_count) {
          this.Total_count = total_count;
     }
}
