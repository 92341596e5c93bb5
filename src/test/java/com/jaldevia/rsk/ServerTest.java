/*
 * Base for Robolectric tests that drive the app's screens against a local OrderServer. Before each
 * test it starts a server on the loopback address and points AppConstants.baseUrl at it, and after
 * each test it stops the server. Because baseUrl is static, any change a test makes is reset by
 * the next startServer. The helpers handle the app's asynchronous flow: waitFor runs the main
 * looper until callbacks have arrived. Others sign in a user, cut the network, start activities,
 * read views and order ids, pick a date and send a status update.
 */
package com.jaldevia.rsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import orderserver.OrderServer;

/**
 * Runs each test against its own in-process order server stand-in, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected OrderServer server;

    @Before
    public void startServer() throws Exception {
        server = new OrderServer("127.0.0.1", 0);
        AppConstants.baseUrl = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls in 100 ms steps for up to 5 seconds, idling the looper after each poll so posted
        // callbacks run. The final assert fails the test with "timed out" if the condition never
        // held.
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        // Idles once first so work already queued runs before the first check.
        main.idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            main.poll(100);
            main.idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The order ids the shown tab lists. */
    protected static String orderIds(Activity activity) {
        // The screen must contain a listview. A null adapter gives an empty string rather than an
        // error.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The comma goes before every id but the first, so items 1001 and 1002 give
            // "1001,1002".
            ids.append(ids.length() == 0 ? "" : ",").append(((CartItem) adapter.getItem(i)).getOrder_id());
        }
        return ids.toString();
    }

    protected static void pickDate(Activity activity, int daysFromToday) {
        // Opens the screen's calendar and sets the picker to today plus the given days, so -1
        // picks yesterday. It then confirms the date and idles the looper so the date listener
        // runs.
        activity.findViewById(R.id.imgbtn_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void send(Activity activity) {
        // Clearing toasts first lets callers wait for the toast this send produces, not an older
        // one.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_order_status).performClick();
    }

    /** Points the app at a path the server doesn't serve, so each reply is an HTTP error with no body. */
    protected void serverErrors(boolean on) {
        // Adds a path segment to the server's base URL; false restores the plain base.
        AppConstants.baseUrl = server.getBaseUrl() + (on ? "missing/" : "");
    }

    /** Sends the status update into an HTTP error reply: the screen says so and stays open. */
    protected void sendIntoServerError(Activity activity) {
        serverErrors(true);
        send(activity);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
        // Advances the looper 3 seconds so that any delayed close would have run before the screen
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        serverErrors(false);
    }

    /** An order as the server sends it, through the app's own interface. */
    protected static CartItem order(String orderId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // Runs synchronously on the test thread. It expects a body with at least one order and
        // throws otherwise.
        return ApiService.getApiService(URLInterface.class).getNotificationOrderDetails(params).execute().body().getOrder_list().get(0);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void signedInAs(String userId) {
        SessionManager session = new SessionManager(app());
        // Both calls are needed: the first saves the user, and the second sets the logged-in flag.
        session.createLoginSession(userId, "Test", "Supplier", "9000000000");
        session.createLoginSession();
    }

    protected static void networkOff() {
        // A null active network makes Utils report offline on every later check.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Throws if nothing was started, since the intent is then null. Otherwise the assert fails
        // with the started class name as its message when the class differs.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }
}
