/*
 * Gives each screen that extends it a SessionManager created in onCreate, an action-bar title view
 * and up navigation. It also offers thin wrappers over Utils for the network check and the
 * progress dialog, device date and time strings, and a delivery-date check. Subclasses must call
 * super.onCreate before using session and initializeActionBar before using title; both fields stay
 * null until then.
 */
package com.jaldevia.rsk.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.jaldevia.rsk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Common base of the screens: session, action bar title, progress dialog, network and date checks.
 */
public class BaseActivity extends Activity {

    public static final int READ_STATE_CODE = 101;

    protected SessionManager session;
    protected TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
    }

    /*Shows the custom title view in the action bar*/
    public void initializeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_title);
        // The custom layout's root view must be a TextView, or this cast throws.
        title = (TextView) actionBar.getCustomView();
    }

    public void enableBackNavigation(boolean enable) {
        getActionBar().setDisplayHomeAsUpEnabled(enable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow, shown only after enableBackNavigation(true); it acts like
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isNetworkStatusAvialable(Context context) {
        return Utils.isNetworkStatusAvialable(context);
    }

    public void displayProgressDialog(String message) {
        Utils.displayProgressDialog(message, this);
    }

    public void dismissProgressDialog() {
        Utils.dismissProgressDialog();
    }

    /**
     * Uses the device clock and time zone, in the same dd-MM-yyyy pattern that deliveryDate
     * parses.
     */
    public String getDateFromDevice() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    public String getTimeFromDevice() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Returns true when the dd-MM-yyyy date is rejected: unreadable or before today.
     */
    public boolean deliveryDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Strict parsing rejects impossible days, such as 31 in a 30-day month, instead of rolling
        // them into the next month, so the method returns true for them.
        format.setLenient(false);
        // Today is cut back to midnight. Today's own date parses to midnight, which is not before
        // it, so it is accepted; yesterday is rejected.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        try {
            // parse(String) reads from the start and may ignore text after a valid date. It throws
            // ParseException when nothing at the start parses.
            return format.parse(date).before(today.getTime());
        } catch (ParseException e) {
            return true;
        }
    }
}
