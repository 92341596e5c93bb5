/*
 * Covers the stock point order details screen. The dashboard lists user 11's orders, and a row
 * opens details, whose product list, image, address and status form are checked. An update then
 * moves order 1001 from the dashboard's first tab to the placed tab. A second test runs this
 * screen and the dealer's OrderStatusActivityD over orders at different stages and checks that
 * each offers only the status after the current one. The dashboard is kept in an
 * ActivityController so that it can later be paused and resumed.
 */
package com.jaldevia.rsk.stockpointorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.ServerTest;
import com.jaldevia.rsk.dashboard.DashboardActivity;
import com.jaldevia.rsk.dealer.OrderStatusActivityD;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class OrderDetailsActivityTest extends ServerTest {

    @Test
    public void tabRowOpensDetailsWhoseUpdateMovesTheOrderOn() throws Exception {
        signedInAs("11");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        waitFor(() -> orderIds(dashboard).equals("1001,1002"));
        ListView list = dashboard.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_quantity)).getText().toString());
        // Row 0 is order 1001, with its date written day-month-year and its price prefixed "Rs. ".
        assertEquals("02-12-2026", ((TextView) row.findViewById(R.id.tv_order_date)).getText().toString());
        assertEquals("Cash on delivery", ((TextView) row.findViewById(R.id.tv_payment_type)).getText().toString());
        assertEquals("Rs. 450", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

        row.findViewById(R.id.iv_order_details).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
        // Extra "activity" is 1 when details are opened from the dashboard.
        assertEquals(1, opened.intent.getIntExtra("activity", 0));
        OrderDetailsActivity details = start(OrderDetailsActivity.class, opened.intent);
        ExpandableListView products = details.findViewById(R.id.expandableListView);
        // The adapter appears only after the order's products have loaded, so the clicks wait for
        // it.
        waitFor(() -> products.getExpandableListAdapter() != null);
        // Clicking group position 0 expands it; the same click further down collapses it again.
        products.performItemClick(null, 0, 0);
        assertTrue(products.isGroupExpanded(0));
        View child = products.getExpandableListAdapter().getChildView(0, 1, true, null, products);
        assertEquals("Toor Dal 1kg", ((TextView) child.findViewById(R.id.tv_product_name)).getText().toString());
        ImageView image = child.findViewById(R.id.image);
        // The product image loads off the main thread, so the check passes only once a bitmap 32
        // pixels wide has replaced what was shown first.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);
        products.performItemClick(null, 0, 0);
        // Lets 300 ms of main-looper time pass before checking that the group has collapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(!products.isGroupExpanded(0));
        assertEquals("Anil Rao", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        // Unlike the dealer status screen, this one puts the landmark second and has no trailing
        // newline.
        assertEquals("MG Road\nNear City Mall\nBengaluru\nKarnataka\n560001\nIndia",
                ((TextView) details.findViewById(R.id.tv_address)).getText().toString());
        Spinner spinner = details.findViewById(R.id.sp_order_status);
        // There are two entries: the placeholder and the single next status.
        assertEquals(2, spinner.getCount());
        assertEquals("Placed", spinner.getItemAtPosition(1));

        send(details);
        // The checks run in the same order as on the dealer screen, but this message capitalises
        // "Estimated", and a date from pickDate(1) already passes the date check.
        assertEquals("Please select Estimated delivery date", ShadowToast.getTextOfLatestToast());
        pickDate(details, -1);
        send(details);
        assertEquals("Please select valid delivery date", ShadowToast.getTextOfLatestToast());
        pickDate(details, 1);
        send(details);
        assertEquals("Select Order Status", ShadowToast.getTextOfLatestToast());

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        sendIntoServerError(details);
        send(details);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Order 1001 is now Placed", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds the screen is finishing and has left RESULT_OK with "refresh".
        assertTrue(details.isFinishing());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals("refresh", result.getStringExtra("A"));

        // Once the result is fed back, the dashboard reloads: 1001 leaves its first tab, and the
        // placed tab then lists it beside 1003.
        shadowOf(dashboard).receiveResult(opened.intent, Activity.RESULT_OK, result);
        waitFor(() -> orderIds(dashboard).equals("1002"));
        dashboard.findViewById(R.id.bt_tab_placed).performClick();
        waitFor(() -> orderIds(dashboard).equals("1001,1003"));
        // Pausing and resuming the dashboard must bring the placed count up to 2.
        controller.pause().resume();
        waitFor(() -> text(dashboard, R.id.tv_placed_count).equals("Placed: 2"));
    }

    @Test
    public void bothStatusScreensOfferOnlyTheStatusAfterTheCurrentOne() throws Exception {
        signedInAs("11");
        // A delivered order has no next status: only the placeholder is offered.
        String[][] cases = {{"1003", "Shipped"}, {"1004", "Delivered"}, {"1005"}};
        for (String[] c : cases) {
            Intent order = new Intent().putExtra("orderDetails", order(c[0])).putExtra("activity", 1);
            for (Class<? extends Activity> screen : Arrays.asList(OrderDetailsActivity.class, OrderStatusActivityD.class)) {
                // A copy of the intent is retargeted at each screen, so both screens get the same
                // order and the same "activity" extra.
                Spinner spinner = start(screen, new Intent(order).setClass(app(), screen)).findViewById(R.id.sp_order_status);
                waitFor(() -> spinner.getAdapter() != null);
                assertEquals(c.length, spinner.getCount());
                assertEquals("-- Order Status --", spinner.getItemAtPosition(0));
                if (c.length > 1) {
                    assertEquals(c[1], spinner.getItemAtPosition(1));
                }
            }
        }
    }
}
