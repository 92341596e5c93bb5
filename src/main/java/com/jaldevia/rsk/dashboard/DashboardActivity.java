/*
 * Shows the supplier's order counts and keeps one order-list tab in fragment_container at a time.
 * onCreate wires the views and buttons, and on a fresh start only it shows the New tab. onResume
 * asks the server for the counts each time the screen comes back, or shows the network dialog when
 * offline. The counts reply fills four text views. Tab buttons swap the fragment, and the Past
 * orders and dealer buttons start their screens for a result under AppConstants.REQ_CODE. The
 * supplier id sent with the request comes from the session that BaseActivity creates in onCreate.
 */
package com.jaldevia.rsk.dashboard;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.dashboard.model.CountsResponse;
import com.jaldevia.rsk.dealer.CartListActivityD;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.pastorders.PastOrdersActivity;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.stockpointorders.fragments.NewOrdersFragment;
import com.jaldevia.rsk.stockpointorders.fragments.PlacedOrdersFragment;
import com.jaldevia.rsk.stockpointorders.fragments.ShippedOrdersFragment;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.BaseActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in supplier's home: order counts, the New, Placed and Shipped order tabs, and the ways
 * to past orders and the dealer order list.
 */
public class DashboardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only a counts reply with status "1" writes these views; until one arrives they keep whatever
     * the layout gave them.
     */
    private TextView tv_placed_count, tv_shipped_count, tv_delivered_count, tv_total_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Must come before the title line, because initializeActionBar is what assigns title, and
        // title stays null until it runs.
        initializeActionBar();
        enableBackNavigation(false);
        title.setText(getResources().getString(R.string.tb_dashboard));

        tv_placed_count = findViewById(R.id.tv_placed_count);
        tv_shipped_count = findViewById(R.id.tv_shipped_count);
        tv_delivered_count = findViewById(R.id.tv_delivered_count);
        tv_total_count = findViewById(R.id.tv_total_count);
        findViewById(R.id.bt_tab_new).setOnClickListener(this);
        findViewById(R.id.bt_tab_placed).setOnClickListener(this);
        findViewById(R.id.bt_tab_shipped).setOnClickListener(this);
        findViewById(R.id.bt_past_orders).setOnClickListener(this);
        findViewById(R.id.bt_dealer_orders).setOnClickListener(this);

        // On recreation the fragment manager restores the tab that was showing, and adding a New
        // tab here would replace it.
        if (savedInstanceState == null) {
            showTab(new NewOrdersFragment());
        }
    }

    /*The counts load whenever the dashboard comes back: after a "refresh" result from Past orders
    or the dealer list, and after a tab's status change, whose result goes to the tab itself*/
    @Override
    protected void onResume() {
        super.onResume();
        // Offline, no request is made, so the counts keep their previous text; the next onResume
        // tries again.
        if (isNetworkStatusAvialable(this)) {
            getOrderCounts();
        } else {
            new InternetErrorDialog(this, getResources().getString(R.string.network_error)).show();
        }
    }

    /**
     * Posts the session's user id as supplier_id. The reply arrives on the main thread, where the
     * views can be written directly. A null body, any status other than "1" (case ignored) or a
     * failed call leaves all four views untouched.
     */
    private void getOrderCounts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("supplier_id", session.getUserIdFromSession());
        ApiService.getApiService(URLInterface.class).getOrderCountss(params).enqueue(new Callback<CountsResponse>() {
            @Override
            public void onResponse(Call<CountsResponse> call, Response<CountsResponse> response) {
                CountsResponse counts = response.body();
                // The label and number go into the shared count format. For example, a
                // placed_count of 1 with the placed label gives text such as "Placed: 1", which is
                // what the dashboard test expects.
                if (counts != null && "1".equalsIgnoreCase(counts.getStatus())) {
                    tv_placed_count.setText(getString(R.string.count, getString(R.string.placed), counts.getPlaced_count()));
                    tv_shipped_count.setText(getString(R.string.count, getString(R.string.shipped), counts.getShipped_count()));
                    tv_delivered_count.setText(getString(R.string.count, getString(R.string.delivered), counts.getDelivered_count()));
                    tv_total_count.setText(getString(R.string.count, getString(R.string.total), counts.getTotal_count()));
                }
            }

            @Override
            public void onFailure(Call<CountsResponse> call, Throwable t) {
            }
        });
    }

    /**
     * replace removes whatever tab is in the container first, so only one list is attached. commit
     * is asynchronous, so the new tab appears on a later main-loop pass, not on return.
     */
    private void showTab(Fragment tab) {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, tab).commit();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.bt_tab_new:
                showTab(new NewOrdersFragment());
                break;
            case R.id.bt_tab_placed:
                showTab(new PlacedOrdersFragment());
                break;
            case R.id.bt_tab_shipped:
                showTab(new ShippedOrdersFragment());
                break;
            case R.id.bt_past_orders:
                // No onActivityResult here reads the reply. Coming back runs onResume, which
                // reloads the counts whatever the result was.
                startActivityForResult(new Intent(this, PastOrdersActivity.class), AppConstants.REQ_CODE);
                break;
            case R.id.bt_dealer_orders:
                startActivityForResult(new Intent(this, CartListActivityD.class), AppConstants.REQ_CODE);
                break;
        }
    }
}
