/*
 * Fetches a supplier's new orders from the server and shows them in a list, with a spinner while
 * loading and a message when there are none. onCreateView stores the context, session and views in
 * fields, sets the starting visibility and starts the first fetch. The pay button and a refresh
 * result from another activity fetch again. Callers check connectivity and show an error dialog
 * when offline; otherwise they call getCartDetails. Its callback either binds a new adapter or
 * shows the empty message, so no fetch may start before onCreateView has set the fields.
 */
package com.jaldevia.rsk.stockpointorders.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.model.CartResponse;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.stockpointorders.adapter.NewOrdersAdapter;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.BaseFragment;
import com.jaldevia.rsk.utils.ExpandableHeightListView;
import com.jaldevia.rsk.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOrdersFragment extends BaseFragment implements View.OnClickListener {

    private ExpandableHeightListView listview;
    SessionManager session;

    private Context context;
    private TextView noResult, pay;
    /**
     * Holds the list from the latest status-1, non-empty reply; the empty branches detach the
     * adapter but leave this field as it was.
     */
    private List<CartItem> Bean;
    private NewOrdersAdapter baseAdapter;
    private ProgressBar progressBar_cyclic;

    /**
     * Set to this fragment in onCreateView; inside the anonymous Callback, this means the
     * callback, so the adapter gets the fragment through this field.
     */
    NewOrdersFragment nof;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        context = getContext();
        session = new SessionManager(context);

        nof = this;


        View rootview = inflater.inflate(R.layout.recyclerview_layout, container, false);
        listview = rootview.findViewById(R.id.listview);
        noResult = rootview.findViewById(R.id.noresult);
        pay = rootview.findViewById(R.id.pay);
        progressBar_cyclic = rootview.findViewById(R.id.progressBar_cyclic);

        // Starting state before any reply: the list is visible but empty, and the message and pay
        // button stay hidden until the server answers.
        noResult.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        noResult.setText(getResources().getString(R.string.empty_orders));
        pay.setOnClickListener(this);
        pay.setVisibility(View.GONE);



        // The first fetch runs only with a network; offline, only the dialog is shown and the
        // views keep their starting state.
        if (isNetworkStatusAvialable(context)) {
            getCartDetails();
        } else {
            new InternetErrorDialog(context, getResources().getString(R.string.network_error)).show();
        }



        return rootview;
    }




    public void displayToast() {
        Toast.makeText(context, "New Order", Toast.LENGTH_SHORT).show();

    }


    /**
     * Shows the spinner, sends supplier_id from the session and lets Retrofit's enqueue deliver
     * the reply to the callback below on the main thread.
     */
    private void getCartDetails() {
        progressBar_cyclic.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("supplier_id", session.getUserIdFromSession());

        URLInterface apiService = ApiService.getApiService(URLInterface.class);
        Call<CartResponse> call = apiService.getSupplierNewOrderDetails(params);
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                progressBar_cyclic.setVisibility(View.GONE);
                // A tab already left, or an HTTP error with no body, keeps the last state, as a
                // failed call does.
                if (!isAdded() || response.body() == null) {
                    return;
                }
                // Only status "1" (any case) with at least one order fills the list: status "1"
                // with three orders binds a three-row adapter and shows pay, while status "1" with
                // none or any other status shows the empty message and detaches the adapter.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    if (response.body().getOrder_list().size() > 0) {
                        Bean = response.body().getOrder_list();
                        // A fresh adapter per reply means the rows come only from the latest
                        // response.
                        baseAdapter = new NewOrdersAdapter(nof,context, Bean);
                        listview.setAdapter(baseAdapter);
                        noResult.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                        pay.setVisibility(View.VISIBLE);

                    } else {
                        noResult.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);

                        pay.setVisibility(View.GONE);
                        listview.setAdapter(null);
                        noResult.setText(getResources().getString(R.string.empty_orders));

                    }
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    listview.setAdapter(null);



                    pay.setVisibility(View.GONE);
                    noResult.setText(getResources().getString(R.string.empty_orders));


                }

            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                // A failed call only hides the spinner, so whatever list or message was showing
                // stays.
                progressBar_cyclic.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the pay view is wired to this listener, and clicking it fetches the orders again.
        switch (v.getId()) {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches only when a REQ_CODE result comes back OK with extra "A" equal to refresh,
        // ignoring case; any other result leaves the list unchanged.
        if (requestCode == AppConstants.REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String A = data.getExtras().getString("A");
                if (A.equalsIgnoreCase("refresh")) {
                    if (isNetworkStatusAvialable(context)) {
                        getCartDetails();
                    } else {
                        new InternetErrorDialog(context, getResources().getString(R.string.network_error)).show();
                    }
                }
            }
        }
    }
}
