/*
 * Stores and looks up push tokens in the token_TB table of the shared database. DatabaseManager
 * runs CREATE_TABLE when the database is first created. Each method here opens the database
 * through the manager, runs one query or insert, and closes it again so the manager's open count
 * stays balanced. Rows are matched by the imei column alone.
 */
package com.jaldevia.rsk.notifications.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldevia.rsk.notifications.model.Token;
import com.jaldevia.rsk.utils.DatabaseManager;

public class NotificationsDBHelper {

    public static String TABLE_NAME = "token_TB";
    public static String TOKEN = "token";
    public static String USERNAME = "username";
    public static String IMEI = "imei";

    /**
     * Built from the name fields when the class loads, so it uses the values they hold at that
     * moment.
     */
    public static String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + TOKEN + " text,"
            + USERNAME + " text,"
            + IMEI + " text);";

    /**
     * True when a token row is already stored for this device id.
     */
    public static boolean isTokenExists(String imei) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, IMEI + " = ?", new String[]{imei}, null, null, null);
        // Any number of matching rows, one or more, counts as existing.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return exists;
    }

    public static void insertTokenData(Token token) {
        // Writes all three columns from the Token's getters; a null getter value is stored as SQL
        // NULL.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put(TOKEN, token.getToken());
        values.put(USERNAME, token.getUsername());
        values.put(IMEI, token.getImei());
        db.insert(TABLE_NAME, null, values);
        DatabaseManager.getInstance().closeDatabase();
    }
}
