/*
 * Opens the notification screen as user 11, with an order id in extra "MESSAGE". A known order is
 * listed, and updating it through details sends the app to the dashboard. An unknown order shows
 * the server's message, and both back and the home item start the dashboard with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.jaldevia.rsk.stockpointorders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.ServerTest;
import com.jaldevia.rsk.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class OrderNotificationActivityTest extends ServerTest {

    static OrderNotificationActivity open(String orderId) {
        return start(OrderNotificationActivity.class, new Intent(app(), OrderNotificationActivity.class).putExtra("MESSAGE", orderId));
    }

    /**
     * Masks the flags so that only CLEAR_TOP is compared, whatever other flags the intent carries.
     */
    static void assertOpensDashboard(OrderNotificationActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void notifiedOrderOpensDetailsWhoseUpdateReturnsToDashboard() {
        signedInAs("11");
        OrderNotificationActivity notified = open("1003");
        waitFor(() -> orderIds(notified).equals("1003"));
        ListView list = notified.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_order_details).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(notified).getNextStartedActivityForResult();
        // Extra "activity" is 3 when details are opened from a notification.
        assertEquals(3, opened.intent.getIntExtra("activity", 0));

        OrderDetailsActivity details = start(OrderDetailsActivity.class, opened.intent);
        // A date from pickDate(0) passes the date check here.
        pickDate(details, 0);
        Spinner spinner = details.findViewById(R.id.sp_order_status);
        assertEquals("Shipped", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        send(details);
        waitFor(() -> "Order 1003 is now Shipped".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Opened from a notification, details start the dashboard after the update, so the test
        // checks the started intent rather than a result.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownOrderShowsServerMessageAndBackOrHomeGoToDashboard() {
        signedInAs("11");
        OrderNotificationActivity notified = open("9999");
        // For an unknown id the noresult view becomes visible and carries the server's text.
        waitFor(() -> notified.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        assertEquals("No order found with id 9999", text(notified, R.id.noresult));

        notified.onBackPressed();
        assertOpensDashboard(notified);
        OrderNotificationActivity again = open("1003");
        // Selecting the home item must lead to the dashboard the same way back does.
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertOpensDashboard(again);
    }
}
