/*
 * Holds the schema of the local login log table and its writes: CREATE_TABLE builds the SQL from
 * the column-name fields, insertLoginData adds one row per call, and delete empties the table.
 * Each method opens the database through DatabaseManager and closes it before returning, so every
 * open is matched by a close within the same call.
 */
package com.jaldevia.rsk.signin.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.jaldevia.rsk.utils.DatabaseManager;

public class SignInDBHelper {

    public static String TABLE_NAME = "login_TB";
    public static String USER_ID = "userId";
    public static String LOG_TIME = "logTime";
    public static String LOG_DATE = "logDate";
    public static String SERVER_TIME = "serverTime";
    public static String SERVER_DATE = "serverDate";
    public static String DEVICE_TIME = "deviceTime";
    public static String DEVICE_DATE = "deviceDate";
    public static String IP_ADDRESS = "ipAddress";
    public static String IMEI_NUMBER = "imeiNumber";
    public static String DEVICE_ID = "deviceId";
    public static String MAC_ADDRESS = "macAddress";
    public static String STATUS = "status";
    public static String KEY = "key";
    public static String S_NO = "sno";

    /**
     * sno is the autoincrement key and every other column is text, so dates and times are stored
     * exactly as the strings passed in.
     */
    public static String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + S_NO + " integer primary key autoincrement,"
            + USER_ID + " text,"
            + LOG_TIME + " text,"
            + LOG_DATE + " text,"
            + SERVER_TIME + " text,"
            + SERVER_DATE + " text,"
            + DEVICE_TIME + " text,"
            + DEVICE_DATE + " text,"
            + IP_ADDRESS + " text,"
            + IMEI_NUMBER + " text,"
            + DEVICE_ID + " text,"
            + MAC_ADDRESS + " text,"
            + STATUS + " text);";

    /**
     * Fills five columns; the rest stay null. Returns the new row id as text, which is "-1" when
     * the insert fails, since SQLiteDatabase.insert reports failure with -1.
     */
    public static String insertLoginData(String username, String date, String time, String imei, String status) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_ID, username);
        values.put(LOG_DATE, date);
        values.put(LOG_TIME, time);
        values.put(IMEI_NUMBER, imei);
        values.put(STATUS, status);

        long rowId = db.insert(TABLE_NAME, null, values);
        DatabaseManager.getInstance().closeDatabase();
        return String.valueOf(rowId);
    }

    public static void delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // A null where clause removes every row.
        db.delete(TABLE_NAME, null, null);
        DatabaseManager.getInstance().closeDatabase();
    }
}
