package com.jaldevia.rsk.utils;

public class AppConstants {

    // The order server; points at this machine by default.
    public static String baseUrl = "http://127.0.0.1:8080/";

    public static String USER_ID;
    public static String ROLE;

    // Equals the adapters' REQUEST_FOR_ACTIVITY_CODE, so a status change reloads the tab.
    public static final int REQ_CODE = 1;
}
