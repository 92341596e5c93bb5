package com.jaldevia.rsk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.ServerTest;
import com.jaldevia.rsk.dealer.CartListActivityD;
import com.jaldevia.rsk.pastorders.PastOrdersActivity;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

public class DashboardActivityTest extends ServerTest {

    @Test
    public void showsCountsAndTabsAndOpensTheOtherLists() throws Exception {
        signedInAs("11");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        waitFor(() -> text(dashboard, R.id.tv_total_count).equals("Total: 5"));
        assertEquals("Placed: 1", text(dashboard, R.id.tv_placed_count));
        assertEquals("Shipped: 1", text(dashboard, R.id.tv_shipped_count));
        assertEquals("Delivered: 1", text(dashboard, R.id.tv_delivered_count));
        waitFor(() -> orderIds(dashboard).equals("1001,1002"));

        dashboard.findViewById(R.id.bt_tab_placed).performClick();
        waitFor(() -> orderIds(dashboard).equals("1003"));
        dashboard.findViewById(R.id.bt_tab_shipped).performClick();
        waitFor(() -> orderIds(dashboard).equals("1004"));

        dashboard.findViewById(R.id.bt_past_orders).performClick();
        ShadowActivity.IntentForResult past = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(PastOrdersActivity.class.getName(), past.intent.getComponent().getClassName());
        assertEquals(AppConstants.REQ_CODE, past.requestCode);
        dashboard.findViewById(R.id.bt_dealer_orders).performClick();
        ShadowActivity.IntentForResult dealer = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(CartListActivityD.class.getName(), dealer.intent.getComponent().getClassName());

        // The order ships elsewhere; coming back with "refresh" shows the new counts.
        Map<String, String> update = new HashMap<>();
        update.put("id", "1003");
        update.put("supplier_id", "11");
        update.put("status", "Shipped");
        ApiService.getApiService(URLInterface.class).sendOrderStatus(update).execute();
        controller.pause();
        shadowOf(dashboard).receiveResult(dealer.intent, Activity.RESULT_OK, new Intent().putExtra("A", "refresh"));
        controller.resume();
        waitFor(() -> text(dashboard, R.id.tv_shipped_count).equals("Shipped: 2"));
        assertEquals("Placed: 0", text(dashboard, R.id.tv_placed_count));
    }
}
