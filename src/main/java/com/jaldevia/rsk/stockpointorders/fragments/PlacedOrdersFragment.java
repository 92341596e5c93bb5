/*
 * Fetches a supplier's placed orders and shows them as a list, or shows an empty-state message,
 * with a spinner during the request. onCreateView sets up the fields and views and runs the first
 * fetch. Later fetches come from the pay button, from a refresh result returned to
 * onActivityResult, and from the tab becoming visible. Each path checks connectivity and either
 * shows an error dialog or calls getCartDetails. The callback there replaces the adapter or
 * switches to the empty message, and it skips replies that arrive after the fragment is detached.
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
import com.jaldevia.rsk.stockpointorders.adapter.PlacedOrdersAdapter;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.BaseFragment;
import com.jaldevia.rsk.utils.ExpandableHeightListView;
import com.jaldevia.rsk.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlacedOrdersFragment extends BaseFragment implements View.OnClickListener {
	
	private ExpandableHeightListView listview;
	SessionManager session;
	
	/**
	 * Set in onCreateView and reused by the dialogs, toast and adapter, so these need the view to
	 * have been created first.
	 */
	private Context context;
	private TextView noResult;
	private TextView pay;
	/**
	 * Keeps the list from the latest status-1, non-empty reply; the empty and error branches only
	 * detach the adapter.
	 */
	private List<CartItem> Bean;
	private PlacedOrdersAdapter baseAdapter;

	private ProgressBar progressBar_cyclic;

    /**
     * Gives the anonymous Callback a reference to the fragment itself to hand to the adapter,
     * since this there is the callback.
     */
    PlacedOrdersFragment pof;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getContext();
		session = new SessionManager(context);

		pof = this;

		View rootview = inflater.inflate(R.layout.recyclerview_layout,
				container, false);
		listview = rootview.findViewById(R.id.listview);
		noResult = rootview.findViewById(R.id.noresult);
		pay = rootview.findViewById(R.id.pay);
		progressBar_cyclic = rootview.findViewById(R.id.progressBar_cyclic);
		// Starting state: the list is visible but empty, and the message and pay button are hidden
		// until a reply decides which to show.
		noResult.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		noResult.setText(getResources().getString(R.string.empty_orders));
		pay.setOnClickListener(this);
		pay.setVisibility(View.GONE);

		// Offline at creation, only the dialog appears; a later tab switch or pay click retries.
		if (isNetworkStatusAvialable(context)) {
			getCartDetails();
		} else {
			new InternetErrorDialog(context, getResources().getString(
					R.string.network_error)).show();

		}

		return rootview;
	}
	
	
	
public void displayToast() {
	        Toast.makeText(context, "Placed Order", Toast.LENGTH_SHORT).show();
	    
	}
	 

	private void getCartDetails() {
		progressBar_cyclic.setVisibility(View.VISIBLE);





		// The request carries only the session user id as supplier_id.
		HashMap<String, String> params = new HashMap<>();
		params.put("supplier_id", session.getUserIdFromSession());



		URLInterface apiService =
				ApiService.getApiService(URLInterface.class);
		Call<CartResponse> call = apiService.getSupplierPlacedOrderDetails(params);
		call.enqueue(new Callback<CartResponse>() {
			@Override
			public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
				progressBar_cyclic.setVisibility(View.GONE);
				// A tab already left, or an HTTP error with no body, keeps the last state, as a
				// failed call does.
				if (!isAdded() || response.body() == null) {
					return;
				}
				// Status "1" (any case) with, say, two orders binds a two-row adapter and shows
				// pay; status "1" with no orders and any other status share the same empty-message
				// state.
				if (response.body().getStatus().equalsIgnoreCase("1")) {
					if (response.body()
							.getOrder_list().size() > 0) {
						Bean = response.body().getOrder_list();
						baseAdapter = new PlacedOrdersAdapter(pof,context,
                                Bean);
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
					pay.setVisibility(View.GONE);
                    listview.setAdapter(null);
					noResult.setText(getResources().getString(R.string.empty_orders));


				}

			}

			@Override
			public void onFailure(Call<CartResponse> call, Throwable t) {
				// Failure hides the spinner and leaves the previous list or message in place.
				progressBar_cyclic.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicking pay, the only view wired to this listener, reloads the list.
		switch (v.getId()) {

		case R.id.pay:
			if (isNetworkStatusAvialable(context)) {
				getCartDetails();
			} else {
				new InternetErrorDialog(context, getResources().getString(
						R.string.network_error)).show();
			}
			break;


		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for a REQ_CODE result with RESULT_OK whose extra "A" reads refresh in any
        // case.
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


    /**
     * Fetches again every time the tab becomes visible once its view exists; before that,
     * onCreateView fetches. Becoming hidden does nothing.
     */
    @Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // A non-null view also means onCreateView has run, so context, session and the views used by
    // getCartDetails are set.
    if (isVisibleToUser && getView() != null) {

        if (isNetworkStatusAvialable(context)) {
            getCartDetails();
        } else {
            new InternetErrorDialog(context, getResources().getString(
                    R.string.network_error)).show();

        }

		
    } 
}




}
