/*
 * Shows one order handed in by the caller and, unless the caller code is 2, lets the user move it
 * to its next status with an estimated delivery date. onCreate reads the order and the caller code
 * from the intent and starts a task that wraps the order in a one-item list for the expandable
 * list. initViews then finds the views, builds the date picker, fills the status spinner and
 * writes the customer's name, phone and address. Tapping the send view checks the date and the
 * chosen status, then posts them with the prior status to the server. A reply with a body closes
 * the screen three seconds later, either back to the dashboard or with a refresh result.
 */
package com.jaldevia.rsk.stockpointorders;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.dashboard.DashboardActivity;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.model.CartResponse;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.stockpointorders.adapter.OrderDetailsAdapter;
import com.jaldevia.rsk.utils.AnimatedExpandableListView;
import com.jaldevia.rsk.utils.BaseActivity;
import com.jaldevia.rsk.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    public ProgressDialog progressDialog;
    Context context;
    AnimatedExpandableListView expandableListView;
    List<CartItem> expandableListDetail;
    private OrderDetailsAdapter orderDetailsAdapter;
    /**
     * -1 means no group has been expanded yet; the expand listener keeps the latest group here so
     * it can collapse it when another one opens.
     */
    private int lastExpandedPosition = -1;
    /**
     * Caller code from the intent: 2 hides the status controls, 3 returns to the dashboard on
     * close, and any other value finishes with a refresh result.
     */
    int activity=0;
    /**
     * status holds the spinner's selected text, set by onItemSelected. previous_status is set by
     * populateSpinner and sent with the update; it stays null when the spinner is never loaded or
     * the order's status matches none of its cases.
     */
    String status,previous_status=null;
    Spinner sp_orderstatus;
    TextView tv_sendstatus,tv_deliverydate,tv_name,tv_mobile,tv_address;
    ImageButton ib_delivery_date;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private Calendar cal;
    private int day,month,year;
    LinearLayout layout_status;
    CartItem cartItem ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // Any exception while reading the extras is caught, so cartItem and activity keep their
        // defaults of null and 0.
        try {
            Intent i = getIntent();
            cartItem = (CartItem) i.getSerializableExtra("orderDetails");
            activity = i.getIntExtra("activity",0);

        }catch (Exception e)
        {
            e.toString();
        }

        expandableListView = findViewById(R.id.expandableListView);
        // The task starts before the listeners and initViews below, but its list only reaches the
        // view in onPostExecute, which runs on the main thread after onCreate returns.
        new AsyncTaskRunner().execute("");

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id) {
                if (expandableListView.isGroupExpanded(groupPosition))
                {
                    expandableListView.collapseGroupWithAnimation(groupPosition);
                }
                else
                {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so the list's own expand or collapse never
                // runs and only the animated calls above take effect.
                return true;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
            @Override
            public void onGroupExpand(int groupPosition){

                // Opening a different group collapses the one opened before it; expanding the same
                // group again leaves it alone.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition)
                {
                    expandableListView.collapseGroupWithAnimation(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;

            }
        });

        initViews();

    }
    private void initViews() {
        // context must be set before initListeners, because the spinner adapter and every toast in
        // this class use it.
        context = OrderDetailsActivity.this;

        initializeActionBar();

        enableBackNavigation(true);
        title.setText(getResources().getString(R.string.orderstatus));


        sp_orderstatus =findViewById(R.id.sp_order_status);
        tv_sendstatus =findViewById(R.id.tv_order_status);
        layout_status = findViewById(R.id.layout_status);
        tv_name = findViewById(R.id.tv_name);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_address = findViewById(R.id.tv_address);
        ib_delivery_date = findViewById(R.id.imgbtn_calendar);
        tv_deliverydate = findViewById(R.id.tv_deliverydate);

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        // The picker's month index starts at zero, so month index 2 and day 5 format as 05-03
        // followed by the four-digit year; this text is what checkDeliveryDate validates and
        // sendStatus posts.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        initListeners();

        // The calendar button's click shows fromDatePickerDialog, so the dialog is built here
        // during setup, before any tap can reach onClick.
        showCalendar();

    }

    private void initListeners() {

        tv_sendstatus.setOnClickListener(this);
        sp_orderstatus.setOnItemSelectedListener(this);
        ib_delivery_date.setOnClickListener(this);

            // With code 2 the spinner gets no adapter, so onItemSelected never runs and status
            // stays null.
            if (activity == 2) {

                layout_status.setVisibility(View.GONE);
            } else {

                layout_status.setVisibility(View.VISIBLE);
                LoadSpinnerData();
            }

            // The address text is built on a background thread and only set on the view in
            // onPostExecute.
            AsyncsetData asyncsetData = new AsyncsetData();
            asyncsetData.execute("");

    }

    private void LoadSpinnerData() {
        // populateSpinner also sets previous_status as a side effect, so loading the spinner
        // decides what prior status is sent later.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, populateSpinner());
        sp_orderstatus.setAdapter(adapter);
    }

    private void orderData() {

        // The adapter takes the one-item list built by AsyncTaskRunner.
        orderDetailsAdapter = new OrderDetailsAdapter(context,expandableListDetail);
        expandableListView.setAdapter(orderDetailsAdapter);

    }
    @Override
    public void displayProgressDialog(String message)
    {
        progressDialog  =  new ProgressDialog(OrderDetailsActivity.this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog()
    {
        if(progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onClick(View view) {
        // The case labels are the resource ids of the two clickable views; any other view falls
        // through doing nothing.
        switch (view.getId()){
            case R.id.tv_order_status:
                    checkDeliveryDate();

                break;

            case R.id.imgbtn_calendar:
                fromDatePickerDialog.show();
                break;
        }
    }

    /**
     * The checks run in a fixed order: an empty date, a date that deliveryDate reports as invalid,
     * network availability, then the placeholder status. sendStatus runs only when all of them
     * pass, and each failure shows its own message.
     */
    private void checkDeliveryDate() {

        boolean invalidDate = false;

        if (tv_deliverydate.getText().toString().isEmpty()){
            Toast.makeText(context,"Please select Estimated delivery date",Toast.LENGTH_SHORT).show();
        }else {

            invalidDate = deliveryDate(tv_deliverydate.getText().toString());
            if (invalidDate){
                Toast.makeText(context,"Please select valid delivery date",Toast.LENGTH_SHORT).show();
            }else {

                if (Utils.isNetworkStatusAvialable(context)) {


                    // The spinner's first entry is the placeholder, so its text means no real
                    // status has been picked yet.
                    if (!status.equalsIgnoreCase(getResources().getString(R.string.selectorderstatus)))
                        sendStatus(cartItem.getOrder_id(), status);
                    else {
                        Toast.makeText(context, "Select Order Status", Toast.LENGTH_SHORT).show();
                    }


                } else {

                    new InternetErrorDialog(context, context.getResources().getString(R.string.network_error)).show();
                }
            }
        }

    }


    public void showCalendar(){

        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date, and onDateSet writes the chosen date through
        // dateFormatter into tv_deliverydate.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // set changes only the date fields; the time of day left over from getInstance
                // does not matter, because the format shows only day, month and year.
                newDate.set(year, monthOfYear, dayOfMonth);
                tv_deliverydate.setText(dateFormatter.format(newDate.getTime()));

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The selected entry's display text is the value that sendStatus posts as the new status.
        status=null;
        status = adapterView.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Wraps cartItem in a one-item list only when it has a product list; otherwise
     * expandableListDetail stays null and onPostExecute sets no adapter.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {



        @Override
        protected void onPreExecute() {
            displayProgressDialog(getResources().getString(R.string.loading));
        }

        @Override
        protected String doInBackground(String... params) {

            dismissProgressDialog();
            if (cartItem.getProduct_list() != null) {

                List<CartItem> orderlist = new ArrayList<>();
                orderlist.add(cartItem);
                expandableListDetail = orderlist;

                dismissProgressDialog();

            }else{
                dismissProgressDialog();
            }
            dismissProgressDialog();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgressDialog();
            // The adapter is built here on the main thread, after initViews has set context.
            if (expandableListDetail != null)
                orderData();

        }
    }
    /**
     * Posts a form map holding the purchase id, the new status, the item's mnf order id, the
     * supplier id from the session, the delivery date text and previous_status. The progress
     * dialog here is the one in Utils, not the activity's own.
     */
    private void sendStatus(String order_id, String status) {

        Utils.displayProgressDialog(context.getResources().getString(R.string.loading),context);

        HashMap<String, String> params = new HashMap<>();
        params.put("purchase_id", order_id);
        params.put("status", status);
        params.put("id",cartItem.getMnf_order_id());
        params.put("supplier_id",session.getUserIdFromSession());
        params.put("date",tv_deliverydate.getText().toString());
        params.put("previous_status",previous_status);

        Call<CartResponse> call = ApiService.getApiService(URLInterface.class).sendOrderStatus(params);
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                Utils.dismissProgressDialog();
                // Both outcomes show the server's message and then close the screen. An HTTP
                // error, which has no body, says so and leaves the screen open, as onFailure does.
                if (response.body() == null) {
                    Toast.makeText(context, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
                closeActivity();
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(context, getResources().getString(R.string.server_cant_be_reached), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Offers the next status after the order's current one and remembers the current one. Any
    // other status, such as delivered, has no next one and offers the placeholder alone.
    private String[] populateSpinner(){
        String[] statusList = new String[]{getResources().getString(R.string.selectorderstatus)};


        // Code "0" maps to previous_status "New", while the next two cases compare status text,
        // ignoring case. Each case tests a different value, so at most one applies; for example
        // "placed" offers the placeholder and shipped, with previous_status "Placed".
        if (cartItem.getStatus().equalsIgnoreCase("0")) {
            statusList = new String[]{
                    getResources().getString(R.string.selectorderstatus),
                    getResources().getString(R.string.placed)
            };
            previous_status = "New";
        }

        if (cartItem.getStatus().equalsIgnoreCase("Placed")){

            statusList = new String[]{
                    getResources().getString(R.string.selectorderstatus),
                    getResources().getString(R.string.shipped)
            };
            previous_status = "Placed";

        }

        if (cartItem.getStatus().equalsIgnoreCase("Shipped")) {

            statusList = new String[]{
                    getResources().getString(R.string.selectorderstatus),
                    getResources().getString(R.string.delivered)
            };
            previous_status = "Shipped";

        }


        return statusList;
    }

    /**
     * Each address part that is non-null and non-empty is appended with a trailing newline, except
     * country, which gets none. For example, locality and city alone give "Locality\nCity\n".
     */
    private class AsyncsetData extends AsyncTask<String,Void,Void>{

        String address ="";
        @Override
        protected Void doInBackground(String... strings) {

            if (cartItem.getLocality() != null && !cartItem.getLocality().isEmpty())
                address +=  cartItem.getLocality() + "\n";

            if (cartItem.getLandmark() != null && !cartItem.getLandmark().isEmpty())
                address += cartItem.getLandmark()+"\n";

            if (cartItem.getCity() != null &&!cartItem.getCity().isEmpty())
                address += cartItem.getCity()+"\n";

            if(cartItem.getState() != null && !cartItem.getState().isEmpty())
                address += cartItem.getState()+"\n" ;

            if (cartItem.getPincode() != null && !cartItem.getPincode().isEmpty())
                address += cartItem.getPincode()+"\n";

            if (cartItem.getCountry() != null && !cartItem.getCountry().isEmpty())
                address += cartItem.getCountry();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The name and phone are set only when present; otherwise the views keep their layout
            // text.
            if (cartItem.getFull_name() != null)
            tv_name.setText(cartItem.getFull_name());
            if (cartItem.getPhone_number() != null)
            tv_mobile.setText(cartItem.getPhone_number());

            tv_address.setText(address);
        }
    }
    /**
     * After 3000 ms on a main-thread Handler, code 3 opens the dashboard with CLEAR_TOP and
     * finishes. Any other code finishes with RESULT_OK and the extra "A" set to "refresh".
     */
    private void closeActivity() {


        tv_sendstatus.setFocusableInTouchMode(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (activity == 3) {

                    Intent newIntent = new Intent(context, DashboardActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                    finish();
                }else{

                    Bundle bundle = new Bundle();
                    bundle.putString("A","refresh");

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        },3000);



    }


}
