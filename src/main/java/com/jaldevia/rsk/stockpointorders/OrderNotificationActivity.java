/*
 * Fetches the orders for one order id received in the "MESSAGE" extra and lists them, or shows an
 * empty-list or server message in their place. onCreate reads the id, and initViews sets up the
 * bar, the session and the views. It then calls getOrderDetails when the network is available and
 * shows the network error dialog otherwise. Both the up button and back go to the dashboard with
 * CLEAR_TOP instead of returning to the previous screen.
 */
package com.jaldevia.rsk.stockpointorders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.dashboard.DashboardActivity;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.model.CartResponse;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.stockpointorders.adapter.NotificationOrderAdapter;
import com.jaldevia.rsk.utils.BaseActivity;
import com.jaldevia.rsk.utils.ExpandableHeightListView;
import com.jaldevia.rsk.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderNotificationActivity extends BaseActivity {

    /**
     * Holds the last order list returned by the server, which backs the adapter.
     */
    private List<CartItem> Bean;
    private Context context;
    private ExpandableHeightListView listview;
    private NotificationOrderAdapter baseAdapter;
    private TextView noResult;

    /**
     * Stays null when the intent carries no "MESSAGE" extra.
     */
    String order_id = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_notification);

        try {
            Intent i = getIntent();
            order_id = i.getStringExtra("MESSAGE");

        }catch (Exception e)
        {
            e.toString();
        }
        initViews();
    }

    private void initViews() {
        initializeActionBar();

        title.setText(getResources().getString(R.string.tv_new_order));
        enableBackNavigation(true);
        context  = OrderNotificationActivity.this;
        // Assigns the session field inherited from BaseActivity.
        session = new SessionManager(context);
        listview = findViewById(R.id.listview);
        noResult = findViewById(R.id.noresult);
        // The list starts visible with the empty text hidden, until the reply decides which one to
        // show.
        noResult.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        noResult.setText(getResources().getString(R.string.empty_orders));

        if (isNetworkStatusAvialable(context)){
            getOrderDetails(order_id);
        }else{
            new InternetErrorDialog(context,getResources().getString(R.string.network_error)).show();
        }
    }

    private void getOrderDetails(String order_id) {
        displayProgressDialog(getResources().getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        Log.d("order_id",order_id);
        // The server looks up the orders by this single "order_id" form field.
        params.put("order_id", order_id);
        Call<CartResponse> call = ApiService.getApiService(URLInterface.class).getNotificationOrderDetails(params);
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                dismissProgressDialog();
                // Status "1" with orders shows the list. Status "1" with an empty list shows the
                // empty-orders text. Status "0" shows the server's own message. An HTTP error, which
                // has no body, shows a message of its own. Any other status leaves the views
                // unchanged.
                if (response.body() == null) {
                    Toast.makeText(context, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus().equalsIgnoreCase("1")) {

                    if (response.body().getOrder_list().size() > 0) {

                        Bean = response.body().getOrder_list();

                        baseAdapter = new NotificationOrderAdapter(context, Bean);

                        listview.setAdapter(baseAdapter);



                        noResult.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }  else {

                        noResult.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        // Clearing the adapter drops any rows from an earlier reply along with
                        // hiding the list.
                        listview.setAdapter(null);
                        noResult.setText(getResources().getString(R.string.empty_orders));
                    }

                } else if (response.body().getStatus().equalsIgnoreCase("0")) {

                    noResult.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    // A status of "0" reuses the empty view to show the server's message instead
                    // of the fixed empty text.
                    listview.setAdapter(null);
                    noResult.setText(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {

                dismissProgressDialog();
                Toast.makeText(context, getResources().getString(R.string.server_cant_be_reached), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // The up button goes to the dashboard; CLEAR_TOP reuses an existing dashboard in
                // the task and removes the screens above it.
                Intent newIntent = new Intent(context, DashboardActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // Back follows the same dashboard route as the up button, so leaving this screen never
        // returns to the screen that opened it.
        Intent newIntent = new Intent(context, DashboardActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
        finish();
    }
}
