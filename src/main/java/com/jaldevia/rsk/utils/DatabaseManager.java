/*
 * Keeps one SQLiteOpenHelper for rsk.db and hands out a single shared connection under a reference
 * count. initializeInstance must run first, and getInstance returns null before it does. On first
 * creation of the database, the sign-in and token tables are created. Version 1 has no upgrade
 * steps.
 */
package com.jaldevia.rsk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldevia.rsk.notifications.database.NotificationsDBHelper;
import com.jaldevia.rsk.signin.database.SignInDBHelper;

/**
 * One shared database; every openDatabase is paired with a closeDatabase.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "rsk.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private int openCounter;
    private SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(SignInDBHelper.CREATE_TABLE);
                db.execSQL(NotificationsDBHelper.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // The first open creates the connection and later opens reuse it. For example: two opens
        // give a count of 2; one close leaves 1 and the connection stays open; the second close
        // reaches 0 and closes it.
        if (++openCounter == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (--openCounter == 0) {
            database.close();
        }
    }
}
