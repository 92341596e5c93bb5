/*
 * Loads the signed-in supplier's past orders from the server and shows them in a list, or shows an
 * empty-orders message when there are none or the reply is unusable. onCreate sets up the action
 * bar and views, then fetches only if the network is available. The fetch posts supplier_id from
 * the session to getPastOrderDetails and handles the reply asynchronously. The pay view stays
 * hidden until a non-empty list arrives, and clicking it reruns the same fetch. Leaving with back
 * returns RESULT_OK with a refresh extra to the caller.
 */
package com.jaldevia.rsk.pastorders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.model.CartResponse;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.utils.BaseActivity;
import com.jaldevia.rsk.utils.ExpandableHeightListView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastOrdersActivity extends BaseActivity implements View.OnClickListener
{
    Context context;
    private TextView noResult, pay;
    private List<CartItem> Bean;
    private ProgressBar progressBar_cyclic;
    private ExpandableHeightListView listview;
    private PastOrderBaseAdapter baseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_orders);
        initView();
    }

    private void initView()
    {
        context = this;
        initializeActionBar();
        enableBackNavigation(true);
        title.setText(getResources().getString(R.string.tv_past_orders));

        listview = findViewById(R.id.listview);
        noResult = findViewById(R.id.noresult);
        pay = findViewById(R.id.pay);
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);

        // Starting state before any reply: the list is shown but empty and the message is hidden;
        // the reply callbacks switch these.
        noResult.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        noResult.setText(getResources().getString(R.string.empty_orders));

        pay.setOnClickListener(this);

        pay.setVisibility(View.GONE);

        if (isNetworkStatusAvialable(context))
        {
            // Without network nothing is requested, so the list stays empty and the spinner never
            // appears.
            getCartDetails();
        }
        else
        {
            new InternetErrorDialog(context, getResources().getString(R.string.network_error)).show();
        }
    }

    private void getCartDetails()
    {
        progressBar_cyclic.setVisibility(View.VISIBLE);

        HashMap<String, String> map = new HashMap<>();
        // supplier_id is the only field sent; Gson turns the map into the JSON body of the POST.
        map.put("supplier_id", session.getUserIdFromSession());

        URLInterface apiService = ApiService.getApiService(URLInterface.class);
        Call<CartResponse> call = apiService.getPastOrderDetails(map);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, which lets them touch views directly.
        call.enqueue(new Callback<CartResponse>()
        {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response)
            {
                progressBar_cyclic.setVisibility(View.GONE);

                // A null body, such as from an unsuccessful HTTP code, and any status other than
                // "1" (compared ignoring case) both end in the empty-orders message.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("1"))
                {
                    if (response.body().getOrder_list().size() > 0)
                    {
                        Bean = response.body().getOrder_list();

                        // Each successful load builds a fresh adapter over the new list instead of
                        // calling setData, so a refresh through pay replaces all the rows.
                        baseAdapter = new PastOrderBaseAdapter(context, Bean);
                        listview.setAdapter(baseAdapter);

                        noResult.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        pay.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // An empty list keeps whatever adapter was set before, only hidden; the
                        // error branch below detaches it.
                        noResult.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        pay.setVisibility(View.GONE);
                        noResult.setText(getResources().getString(R.string.empty_orders));
                    }
                }
                else
                {
                    noResult.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    pay.setVisibility(View.GONE);
                    listview.setAdapter(null);
                    noResult.setText(getResources().getString(R.string.empty_orders));
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t)
            {
                // On failure the spinner is hidden and a message shown. Whatever the list or
                // message showed before stays on screen.
                progressBar_cyclic.setVisibility(View.GONE);
                Toast.makeText(context, getResources().getString(R.string.server_cant_be_reached), Toast.LENGTH_SHORT).show();
            }


        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.pay:

                // Only the pay view is registered with this listener, so this is the one case
                // handled.
                if (isNetworkStatusAvialable(context))
                {
                    getCartDetails();
                }
                else
                {
                    new InternetErrorDialog(context, getResources().getString(R.string.network_error)).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The caller that started this screen for a result gets RESULT_OK with key A set to
        // refresh; finish() closes the screen in place of the default back handling.
        Bundle extras = new Bundle();
        extras.putString("A", "refresh");
        Intent returnIntent = new Intent();
        returnIntent.putExtras(extras);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
