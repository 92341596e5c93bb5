/*
 * Sets up the shared database manager once each time the process starts, before any activity is
 * created.
 */
package com.jaldevia.rsk;

import android.app.Application;

import com.jaldevia.rsk.utils.DatabaseManager;

public class RskApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.initializeInstance(this);
    }
}
