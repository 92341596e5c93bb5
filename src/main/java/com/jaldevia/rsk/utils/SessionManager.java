/*
 * Stores the signed-in user's id, name, role and mobile, a device id and a logged-in flag in a
 * private preferences file, using asynchronous apply writes. Login takes two calls: the
 * four-argument createLoginSession saves the user, and the no-argument one sets the flag that
 * isLoggedIn reads.
 */
package com.jaldevia.rsk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in shared preferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "rsk_session";
    private static final String IS_LOGIN = "isLoggedIn";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NAME = "name";
    private static final String KEY_ROLE = "role";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_IMEI = "imei";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String user_id, String name, String role, String mobile) {
        pref.edit()
                .putString(KEY_USER_ID, user_id)
                .putString(KEY_NAME, name)
                .putString(KEY_ROLE, role)
                .putString(KEY_MOBILE, mobile)
                .apply();
    }

    /*Marks the stored user as signed in*/
    public void createLoginSession() {
        pref.edit().putBoolean(IS_LOGIN, true).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getUserIdFromSession() {
        // Null until a user is saved; DashboardActivity sends this value in the counts request as
        // it is.
        return pref.getString(KEY_USER_ID, null);
    }

    public void createIMEISession(String imei) {
        pref.edit().putString(KEY_IMEI, imei).apply();
    }
}
