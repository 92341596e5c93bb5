/*
 * Fetches a supplier's shipped orders and shows them as a list, or shows an empty-state message,
 * with a spinner during the request. onCreateView fills the fields and runs the first fetch. The
 * pay button, a refresh result in onActivityResult and the tab becoming visible fetch again after
 * a connectivity check. getCartDetails sends the session user id and, in its callback, binds a new
 * adapter or shows the empty message. Any exception while handling the reply is caught, so the
 * views keep their last state.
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
import com.jaldevia.rsk.stockpointorders.adapter.ShippedOrdersAdapter;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.BaseFragment;
import com.jaldevia.rsk.utils.ExpandableHeightListView;
import com.jaldevia.rsk.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippedOrdersFragment extends BaseFragment implements View.OnClickListener {

	int flag = 0;
	private ExpandableHeightListView listview;
	SessionManager session;

	/**
	 * Captured in onCreateView for the toast, dialogs and adapter; unset before the view exists.
	 */
	private Context context;
	private TextView noResult;
	private TextView pay;
	/**
	 * Set only by a status-1, non-empty reply; the empty branches do not clear it.
	 */
	private List<CartItem> Bean;
	private ShippedOrdersAdapter baseAdapter;
	private ProgressBar progressBar_cyclic;

	/**
	 * Gives the anonymous Callback the fragment to pass to the adapter, since this inside it is
	 * the callback.
	 */
	ShippedOrdersFragment sof;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getContext();
		session = new SessionManager(context);


		sof = this;


		View rootview = inflater.inflate(R.layout.recyclerview_layout,
				container, false);
		listview = rootview.findViewById(R.id.listview);
		noResult = rootview.findViewById(R.id.noresult);
		progressBar_cyclic = rootview.findViewById(R.id.progressBar_cyclic);
		pay = rootview.findViewById(R.id.pay);
		// Before the first reply, the list shows empty and the message and pay button stay hidden.
		noResult.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		noResult.setText(getResources().getString(R.string.empty_orders));
		pay.setOnClickListener(this);
		pay.setVisibility(View.GONE);


		// Without a network the first load is skipped and only the dialog shows; becoming visible
		// or pressing pay tries again.
		if (isNetworkStatusAvialable(context)) {
			getCartDetails();
		} else {
			new InternetErrorDialog(context, getResources().getString(
					R.string.network_error)).show();

		}


		return rootview;
	}



	public void displayToast() {
		Toast.makeText(context, "Shipped Order", Toast.LENGTH_SHORT).show();

	}


	/**
	 * Shows the spinner, then sends supplier_id from the session through Retrofit's enqueue, whose
	 * callbacks run on the main thread.
	 */
	private void getCartDetails() {
		progressBar_cyclic.setVisibility(View.VISIBLE);
		HashMap<String, String> params = new HashMap<>();
		params.put("supplier_id", session.getUserIdFromSession());

		URLInterface apiService =
				ApiService.getApiService(URLInterface.class);
		Call<CartResponse> call = apiService.getSupplierShippedOrderDetails(params);
		call.enqueue(new Callback<CartResponse>() {
			@Override
			public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
				// The spinner is hidden first, so an exception later in this block, such as a
				// missing body or status, still clears it and leaves the list as it was.
				try {
					progressBar_cyclic.setVisibility(View.GONE);
					// Status "1" (any case) with, say, four orders shows a four-row adapter and
					// pay; status "1" with none or any other status shows the empty message and
					// detaches the adapter.
					if (response.body().getStatus().equalsIgnoreCase("1")) {
						if (response.body()
								.getOrder_list().size() > 0) {
							Bean = response.body().getOrder_list();
							baseAdapter = new ShippedOrdersAdapter(sof,context,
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

				}catch (Exception e){
					// a malformed response is ignored
				}

			}

			@Override
			public void onFailure(Call<CartResponse> call, Throwable t) {
				// On failure only the spinner is hidden; the earlier list or message stays
				// visible.
				progressBar_cyclic.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the pay view uses this listener, and pressing it fetches again.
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
        // Refetches only for a REQ_CODE result with RESULT_OK and extra "A" equal to refresh,
        // ignoring case.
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
 * Refetches whenever the tab becomes visible once its view exists; before that, onCreateView
 * fetches.
 */
@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // getView being non-null also means onCreateView has set context, session and the views that
    // the fetch uses.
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
