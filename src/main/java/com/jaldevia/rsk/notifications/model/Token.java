/*
 * A plain holder for a push token, a user name and a device id. Its setters build it, and
 * NotificationsDBHelper.insertTokenData reads its three getters to write one row.
 */
package com.jaldevia.rsk.notifications.model;

/**
 * A push token registered for a user on a device.
 */
public class Token {
    private String token;
    private String username;
    private String imei;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
