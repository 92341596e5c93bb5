/*
 * Checks the dashboard and its related screens end to end against the server that ServerTest
 * starts. The tests cover the count labels and tab lists, the counts reloading after another
 * screen returns, a tab reloading after pay, and HTTP error replies. They also cover tabs switched
 * before their reply arrives and the no-network dialog on four screens. Each test signs in as a
 * supplier whose orders on the server match what that test expects.
 */
package com.jaldevia.rsk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.ServerTest;
import com.jaldevia.rsk.dealer.CartListActivityD;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.pastorders.PastOrdersActivity;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.stockpointorders.OrderNotificationActivity;
import com.jaldevia.rsk.stockpointorders.fragments.PlacedOrdersFragment;
import com.jaldevia.rsk.stockpointorders.fragments.ShippedOrdersFragment;
import com.jaldevia.rsk.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DashboardActivityTest extends ServerTest {

    /** Changes an order's status on the server, as another device would. */
    static void update(String orderId, String supplierId, String status) throws Exception {
        Map<String, String> update = new HashMap<>();
        update.put("id", orderId);
        update.put("supplier_id", supplierId);
        update.put("status", status);
        // Runs synchronously through the same client the app uses, so the change is on the server
        // before the next step. The reply is not checked.
        ApiService.getApiService(URLInterface.class).sendOrderStatus(update).execute();
    }

    @Test
    public void showsCountsAndTabsAndOpensTheOtherLists() throws Exception {
        signedInAs("11");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        // Total is written last in the counts handler, so once it shows, the other three views are
        // already set by the same callback.
        waitFor(() -> text(dashboard, R.id.tv_total_count).equals("Total: 5"));
        assertEquals("Placed: 1", text(dashboard, R.id.tv_placed_count));
        assertEquals("Shipped: 1", text(dashboard, R.id.tv_shipped_count));
        assertEquals("Delivered: 1", text(dashboard, R.id.tv_delivered_count));
        // The New tab loads on its own at start, with no click needed.
        waitFor(() -> orderIds(dashboard).equals("1001,1002"));

        dashboard.findViewById(R.id.bt_tab_placed).performClick();
        waitFor(() -> orderIds(dashboard).equals("1003"));
        dashboard.findViewById(R.id.bt_tab_shipped).performClick();
        waitFor(() -> orderIds(dashboard).equals("1004"));

        dashboard.findViewById(R.id.bt_past_orders).performClick();
        // Reading the record removes it, so the dealer click below is read as a fresh record.
        ShadowActivity.IntentForResult past = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(PastOrdersActivity.class.getName(), past.intent.getComponent().getClassName());
        assertEquals(AppConstants.REQ_CODE, past.requestCode);
        dashboard.findViewById(R.id.bt_dealer_orders).performClick();
        ShadowActivity.IntentForResult dealer = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(CartListActivityD.class.getName(), dealer.intent.getComponent().getClassName());

        // The order ships elsewhere; coming back with "refresh" shows the new counts.
        update("1003", "11", "Shipped");
        // Pause, deliver the result, then resume, in the order Android uses when a screen returns,
        // so onResume runs and reloads the counts.
        controller.pause();
        shadowOf(dashboard).receiveResult(dealer.intent, Activity.RESULT_OK, new Intent().putExtra("A", "refresh"));
        controller.resume();
        waitFor(() -> text(dashboard, R.id.tv_shipped_count).equals("Shipped: 2"));
        assertEquals("Placed: 0", text(dashboard, R.id.tv_placed_count));
    }

    @Test
    public void payReloadsTheTabAndAnEmptyTabShowsTheEmptyText() throws Exception {
        signedInAs("12");
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        waitFor(() -> orderIds(dashboard).equals("2001"));
        // The order leaves the New list on the server first, so the reload that pay triggers
        // returns nothing and the tab must switch to its empty text.
        update("2001", "12", "Placed");
        dashboard.findViewById(R.id.pay).performClick();
        waitFor(() -> dashboard.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        assertEquals(dashboard.getString(R.string.empty_orders), text(dashboard, R.id.noresult));
        assertEquals(View.GONE, dashboard.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void anHttpErrorReplyLeavesEachListStandingAndSaysSo() {
        signedInAs("11");
        // Every request now gets an HTTP error. Each list must end with its progress bar hidden
        // and no rows.
        serverErrors(true);
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        waitFor(() -> dashboard.findViewById(R.id.progressBar_cyclic).getVisibility() == View.GONE);
        dashboard.findViewById(R.id.bt_tab_placed).performClick();
        waitFor(() -> dashboard.findViewById(R.id.progressBar_cyclic).getVisibility() == View.GONE);
        assertEquals("", orderIds(dashboard));
        for (Class<? extends Activity> type : Arrays.asList(CartListActivityD.class, OrderNotificationActivity.class)) {
            ShadowToast.reset();
            // Both screens get the same intent, with MESSAGE set to order 1001.
            Activity screen = start(type, new Intent(app(), type).putExtra("MESSAGE", "1001"));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(screen.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
            assertEquals("", orderIds(screen));
        }
    }

    @Test
    public void tabsLeftBeforeTheirReplyOrHintedVisibleBeforeTheirViewKeepWorking() throws Exception {
        signedInAs("13");
        // Only create and start run, with no resume, so the counts request from onResume is not
        // sent. Each tab is committed at once so the earlier one is left before its reply.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).create().start().get();
        for (int tab : new int[]{R.id.bt_tab_placed, R.id.bt_tab_shipped}) {
            dashboard.findViewById(tab).performClick();
            dashboard.getFragmentManager().executePendingTransactions();
        }
        waitFor(() -> dashboard.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        // The sleep lets late replies for the tabs that were left arrive, and idling runs them.
        // The shown tab must still read the empty text afterwards.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dashboard.getString(R.string.empty_orders), text(dashboard, R.id.noresult));

        // A pager hints its first page visible before the page has a view.
        for (Fragment tab : new Fragment[]{new PlacedOrdersFragment(), new ShippedOrdersFragment()}) {
            // These fragments are never attached. Setting the hint must not throw and must stick.
            tab.setUserVisibleHint(true);
            assertTrue(tab.getUserVisibleHint());
        }
    }

    @Test
    public void withoutNetworkEachScreenShowsTheErrorDialogInsteadOfLoading() {
        signedInAs("11");
        // Offline is set before any screen starts, so each screen's own check sees no network.
        networkOff();
        for (Class<? extends Activity> type : Arrays.asList(DashboardActivity.class, PastOrdersActivity.class,
                CartListActivityD.class, OrderNotificationActivity.class)) {
            Activity screen = start(type, new Intent(app(), type).putExtra("MESSAGE", "1001"));
            // The latest alert dialog must be the InternetErrorDialog showing network_error, with
            // no rows loaded. Dismissing it keeps it from being counted for the next screen.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(screen.getClass().getName(), dialog instanceof InternetErrorDialog && dialog.isShowing());
            assertEquals(screen.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
            assertEquals("", orderIds(screen));
            dialog.dismiss();
        }
    }
}
