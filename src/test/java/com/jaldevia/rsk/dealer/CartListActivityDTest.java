/*
 * Drives the dealer's cart list and its order status screen against the test server as user 11.
 * The list shows four orders, and a row's details icon opens the status screen for a result. That
 * screen's form is refused step by step until a valid date and status go through. The status
 * screen's result is then fed back to the list, and backing out of the list returns RESULT_OK with
 * "refresh" under extra "A".
 */
package com.jaldevia.rsk.dealer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.ServerTest;
import com.jaldevia.rsk.model.CartItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CartListActivityDTest extends ServerTest {

    @Test
    public void openOrderStatusIsCheckedSentAndListReturnsRefresh() throws Exception {
        signedInAs("11");
        CartListActivityD cartList = start(CartListActivityD.class, null);
        // The list loads asynchronously, so the test waits until orderIds reports all four orders,
        // in this order, before touching any row.
        waitFor(() -> orderIds(cartList).equals("1001,1002,1003,1004"));
        ListView list = cartList.findViewById(R.id.listview);
        // Row 0 is built straight from the adapter, so its child views exist without a layout pass
        // of the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_quantity)).getText().toString());
        row.findViewById(R.id.iv_order_details).performClick();
        // The click must have started the status screen for a result; its intent, carrying the
        // order, is used both to start that screen and to deliver the result back to the list.
        ShadowActivity.IntentForResult opened = shadowOf(cartList).getNextStartedActivityForResult();

        OrderStatusActivityD status = start(OrderStatusActivityD.class, opened.intent);
        waitFor(() -> text(status, R.id.tv_name).equals("Anil Rao"));
        // On this screen the landmark comes after the pincode, and every line, the last one
        // included, ends in a newline.
        assertEquals("MG Road\nBengaluru\nKarnataka\n560001\nNear City Mall\nIndia\n", text(status, R.id.tv_address));
        Spinner spinner = status.findViewById(R.id.sp_order_status);
        assertEquals("Placed", spinner.getItemAtPosition(1));

        // The checks run in a fixed order: a missing date is reported first, then a date from
        // pickDate(-1) is refused as invalid, and only with pickDate(2) does the missing status
        // become the complaint.
        send(status);
        assertEquals("Please select estimated delivery date", ShadowToast.getTextOfLatestToast());
        pickDate(status, -1);
        send(status);
        assertEquals("Please select valid delivery date", ShadowToast.getTextOfLatestToast());
        pickDate(status, 2);
        send(status);
        assertEquals("Select Order Status", ShadowToast.getTextOfLatestToast());

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever sendIntoServerError sets up, the send that follows must still end in the
        // success toast for order 1001.
        sendIntoServerError(status);
        send(status);
        waitFor(() -> "Order 1001 is now Placed".equals(ShadowToast.getTextOfLatestToast()));
        // The result code and intent are read only after three seconds of main-looper time have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
        assertEquals("refresh", shadowOf(status).getResultIntent().getStringExtra("A"));
        // The server's copy of order 1001 has changed too, not only what the screen shows.
        assertEquals("Placed", order("1001").getStatus());
        // The list reloads on the result, so the row now carries the new status.
        shadowOf(cartList).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        waitFor(() -> "Placed".equals(((CartItem) list.getAdapter().getItem(0)).getStatus()));

        cartList.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(cartList).getResultCode());
        assertEquals("refresh", shadowOf(cartList).getResultIntent().getStringExtra("A"));
    }
}
