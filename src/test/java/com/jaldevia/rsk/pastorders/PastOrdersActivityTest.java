/*
 * Opens the past orders list as user 11, where only the delivered order 1005 appears. It follows
 * that row's details icon into the order details screen, which keeps its status controls hidden in
 * this case. Backing out of the list returns RESULT_OK with "refresh".
 */
package com.jaldevia.rsk.pastorders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.ServerTest;
import com.jaldevia.rsk.stockpointorders.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PastOrdersActivityTest extends ServerTest {

    @Test
    public void listsDeliveredOrdersWhoseDetailsAreReadOnly() {
        signedInAs("11");
        PastOrdersActivity past = start(PastOrdersActivity.class, null);
        waitFor(() -> orderIds(past).equals("1005"));
        ListView list = past.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("14-11-2026", ((TextView) row.findViewById(R.id.tv_delivered_date)).getText().toString());

        row.findViewById(R.id.iv_order_details).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(past).getNextStartedActivityForResult();
        // Extra "activity" is 2 from this list, where the dashboard passes 1 and a notification
        // passes 3. With this value the details screen starts with its status layout gone.
        assertEquals(2, opened.intent.getIntExtra("activity", 0));
        OrderDetailsActivity details = start(OrderDetailsActivity.class, opened.intent);
        assertEquals(View.GONE, details.findViewById(R.id.layout_status).getVisibility());
        waitFor(() -> text(details, R.id.tv_name).equals("Mohan Pai"));

        past.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(past).getResultCode());
        assertEquals("refresh", shadowOf(past).getResultIntent().getStringExtra("A"));
    }
}
