/*
 * Exercises sign-in against the test server: the launcher entry, empty-field errors, wrong and
 * right passwords, token registration and what is stored locally. Before each test the app holds
 * READ_PHONE_STATE and reports a fixed device id, which becomes the key of the server's token
 * entry. The tests read the server's token map, where index 1 of each entry holds the user id, and
 * count local tables through the shared DatabaseManager. Two tests change shared state by hand,
 * either clearing the session preferences or pointing AppConstants.baseUrl elsewhere and back.
 */
package com.jaldevia.rsk.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.ServerTest;
import com.jaldevia.rsk.dashboard.DashboardActivity;
import com.jaldevia.rsk.notifications.database.NotificationsDBHelper;
import com.jaldevia.rsk.signin.database.SignInDBHelper;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.DatabaseManager;
import com.jaldevia.rsk.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import orderserver.OrderServer;

public class SignInActivityTest extends ServerTest {
    /**
     * Device id that the telephony service reports, and the key under which the server should
     * store this device's token.
     */
    private static final String DEVICE_ID = "356938035643809";

    @Before
    public void grantPhoneState() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /**
     * Resolves whichever activity the manifest marks as this package's launcher and starts it with
     * the launcher intent, so the tests follow the real entry point instead of naming
     * SignInActivity.
     */
    private static Activity launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jaldevia.rsk");
        ResolveInfo info = app().getPackageManager().resolveActivity(launch, 0);
        return start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch);
    }

    private static void signIn(Activity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_sign_in).performClick();
    }

    /**
     * Opens the shared database only for one count query and closes it again before returning.
     */
    private static long rows(String table) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        long count = DatabaseUtils.queryNumEntries(db, table);
        DatabaseManager.getInstance().closeDatabase();
        return count;
    }

    @Test
    public void launcherStartsSignInAndEmptyFieldsShowTheirMessages() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof SignInActivity);
        TextView error = activity.findViewById(R.id.tv_error);

        // With both fields empty the username message wins; filling only the username then brings
        // the password message into the same error view.
        signIn(activity, "", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
        assertEquals(activity.getString(R.string.error_username_empty), error.getText().toString());

        signIn(activity, "ravi", "");
        assertEquals(activity.getString(R.string.error_password_empty), error.getText().toString());

        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void goodLoginFillsSessionRegistersTokenOnceAndOpensDashboard() throws Exception {
        Activity activity = launch();
        signIn(activity, "ravi", "wrong");
        // The login reply arrives asynchronously, so the test waits for any toast before checking
        // it is the invalid-login one; a failed login writes no sign-in row.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.invalidlogins), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, rows(SignInDBHelper.TABLE_NAME));

        signIn(activity, "ravi", "ravi@123");
        waitFor(activity::isFinishing);
        next(activity, DashboardActivity.class);
        SessionManager session = new SessionManager(app());
        assertTrue(session.isLoggedIn());
        assertEquals("11", session.getUserIdFromSession());
        // One good login leaves one sign-in row, one notifications row, and a server token for
        // DEVICE_ID mapped to user 11.
        assertEquals(1, rows(SignInDBHelper.TABLE_NAME));
        assertEquals(1, rows(NotificationsDBHelper.TABLE_NAME));
        assertEquals("11", server.getTokens().get(DEVICE_ID)[1]);

        // Signed in: the launcher goes straight on to the dashboard.
        Activity again = launch();
        // Started while a session exists, the launcher finishes at once and starts the dashboard.
        assertTrue(again.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // A later login on this device keeps its one token row.
        app().getSharedPreferences("rsk_session", Context.MODE_PRIVATE).edit().clear().commit();
        // With the session preferences cleared, the user signs in afresh, and each good login adds
        // a sign-in row, so that table grows to 2.
        Activity later = launch();
        signIn(later, "ravi", "ravi@123");
        waitFor(later::isFinishing);
        assertEquals(2, rows(SignInDBHelper.TABLE_NAME));
        assertEquals(1, rows(NotificationsDBHelper.TABLE_NAME));
    }

    @Test
    public void firstSignInBeforePhoneStateIsGrantedStillOpensTheDashboard() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Activity activity = launch();
        signIn(activity, "ravi", "ravi@123");
        waitFor(activity::isFinishing);
        next(activity, DashboardActivity.class);
        // Without the permission the token is stored under the four-letter key "null", and sign-in
        // still completes.
        assertEquals("11", server.getTokens().get("null")[1]);
    }

    @Test
    public void failedTokenRegistrationSaysSoAndIsSentAgainAtTheNextSignIn() throws Exception {
        Activity activity = launch();
        signIn(activity, "ravi", "ravi@123");
        // The login is sent; the token goes to a server that is gone.
        OrderServer gone = new OrderServer("127.0.0.1", 0);
        AppConstants.baseUrl = gone.getBaseUrl();
        gone.stop();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.server_cant_be_reached), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The screen stays open and no notifications row is stored.
        assertEquals(0, rows(NotificationsDBHelper.TABLE_NAME));

        // Restores the live server's URL so the retry can reach it.
        AppConstants.baseUrl = server.getBaseUrl();
        signIn(activity, "ravi", "ravi@123");
        waitFor(activity::isFinishing);
        assertEquals(1, rows(NotificationsDBHelper.TABLE_NAME));
        assertEquals("11", server.getTokens().get(DEVICE_ID)[1]);
    }

    @Test
    public void withoutNetworkSignInShowsTheNetworkToast() throws Exception {
        Activity activity = launch();
        networkOff();
        signIn(activity, "ravi", "ravi@123");
        // There is no waitFor here: the network message must already be showing when the click
        // returns.
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
