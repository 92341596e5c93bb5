/*
 * Shows the logged-in supplier's orders, fetched from the server, and lets each row open an
 * order-status screen. onCreate sets up the views and, if the network is up, calls getCartDetails.
 * That call posts the session's supplier id and, on a success status, fills the list through
 * CartListBaseAdapterD or shows the empty-orders text. The pay button, a result from the status
 * screen and the first load all run this same fetch, so the list is rebuilt from scratch each
 * time. Leaving with back hands a refresh result to whatever started this screen.
 */
package com.jaldevia.rsk.dealer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.model.CartResponse;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.BaseActivity;
import com.jaldevia.rsk.utils.ExpandableHeightListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartListActivityD extends BaseActivity implements View.OnClickListener {
    private ExpandableHeightListView listview;
    private TextView pay, noResult;
    private List<CartItem> Bean;
    private CartListBaseAdapterD baseAdapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartlist);
        initView();
    }

    private void initView() {
        context = this;
        initializeActionBar();
        enableBackNavigation(true);
        title.setText(getResources().getString(R.string.tv_new_orders));
        listview = findViewById(R.id.listview);
        noResult = findViewById(R.id.noresult);
        pay = findViewById(R.id.pay);
        // Start with the list shown, the empty text hidden and pay hidden; pay becomes visible
        // only after a load returns at least one order.
        noResult.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        noResult.setText(getResources().getString(R.string.empty_orders));
        pay.setOnClickListener(this);
        pay.setVisibility(View.GONE);
        // Without a network no request is made, so the list stays empty until a result from the
        // status screen triggers a reload.
        if (isNetworkStatusAvialable(this)) {
            getCartDetails();
        } else {
            new InternetErrorDialog(this, getResources().getString(R.string.network_error)).show();
        }
    }

    private void getCartDetails() {
        // The progress dialog is dismissed in both Retrofit callbacks, so every path that shows it
        // also closes it.
        displayProgressDialog(getResources().getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        // Only the session's user id is sent, under the key supplier_id.
        map.put("supplier_id", session.getUserIdFromSession());
        ApiService.getApiService(URLInterface.class).getSupplierOrderDetails(map).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                dismissProgressDialog();
                CartResponse cartResponse = response.body();
                // Status "1", compared ignoring case, marks success. Any other status shows the
                // server message, and an HTTP error, which has no body, a message of its own; both
                // leave the views unchanged.
                if (cartResponse == null) {
                    Toast.makeText(CartListActivityD.this, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                } else if (cartResponse.getStatus().equalsIgnoreCase("1")) {
                    if (cartResponse.getOrder_list().size() > 0) {
                        // Each successful non-empty load builds a new adapter over the returned
                        // list rather than updating the old one, so the rows match the latest
                        // response.
                        Bean = cartResponse.getOrder_list();
                        baseAdapter = new CartListBaseAdapterD(context, Bean);
                        listview.setAdapter(baseAdapter);
                        noResult.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        pay.setVisibility(View.VISIBLE);
                    } else {
                        noResult.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        pay.setVisibility(View.GONE);
                        noResult.setText(getResources().getString(R.string.empty_orders));
                    }
                } else {
                    Toast.makeText(CartListActivityD.this, cartResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                // On failure the dialog is closed and a message shown; whatever was shown before
                // stays.
                dismissProgressDialog();
                Toast.makeText(CartListActivityD.this, getResources().getString(R.string.server_cant_be_reached), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pay re-runs the same fetch as onCreate; it is visible only while the list holds
            // orders.
            case R.id.pay:
                if (isNetworkStatusAvialable(context)) {
                    getCartDetails();
                } else {
                    new InternetErrorDialog(context, getResources().getString(R.string.network_error)).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OrderStatusActivityD returns "A" = "refresh" after an update, so the list reloads and
        // its rows carry the new status.
        if (requestCode == AppConstants.REQ_CODE && resultCode == Activity.RESULT_OK
                && "refresh".equalsIgnoreCase(data.getStringExtra("A"))) {
            if (isNetworkStatusAvialable(context)) {
                getCartDetails();
            } else {
                new InternetErrorDialog(context, getResources().getString(R.string.network_error)).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish ends the screen after setting RESULT_OK with
        // "A" = "refresh", the same extra this screen checks in its own onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("A", "refresh");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
