/*
 * Lets a supplier move one order to its next status with an estimated delivery date and report
 * that change to the server. onCreate takes the CartItem passed under orderDetails, binds the
 * views, and prepares a dd-MM-yyyy formatter and a date picker. It then starts AsyncsetData, which
 * builds the address text off the main thread and afterwards fills the customer fields and the
 * status spinner. The spinner choice is kept in status and the picked date in tv_deliverydate's
 * text; tapping the send view validates both and calls sendStatus. After any server reply the
 * screen closes with RESULT_OK and "A" = "refresh" following a three-second delay.
 */
package com.jaldevia.rsk.dealer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.model.CartResponse;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.utils.BaseActivity;
import com.jaldevia.rsk.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderStatusActivityD extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    Spinner sp_orderstatus;
    TextView tv_sendstatus, tv_product_name, tv_quantity, tv_est_delivery_date, tv_name, tv_mobile, tv_address, tv_deliverydate;
    ImageButton ib_delivery_date;
    Context context;
    CartItem cartItem;
    String status;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private int day, month, year;
    private Calendar cal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        // The extra is read and cast inside a try; if either step throws, cartItem keeps its
        // default of null.
        try{cartItem = (CartItem) getIntent().getSerializableExtra("orderDetails");}catch(Exception e){e.toString();}
        initViews();
    }

    private void initViews() {
        context = this;
        initializeActionBar();
        enableBackNavigation(true);
        title.setText(getResources().getString(R.string.orderstatus));
        sp_orderstatus = findViewById(R.id.sp_order_status);
        tv_sendstatus = findViewById(R.id.tv_order_status);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_quantity = findViewById(R.id.tv_quantity);
        tv_est_delivery_date = findViewById(R.id.tv_est_del_date);
        tv_name = findViewById(R.id.tv_name);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_address = findViewById(R.id.tv_address);
        ib_delivery_date=findViewById(R.id.imgbtn_calendar);
        tv_deliverydate = findViewById(R.id.tv_deliverydate);
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        // Day and month are zero-padded to two digits and the year is written in four, with
        // US-locale digits; a picked monthOfYear of 0 prints as "01".
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        initListeners();
        showCalendar();
    }

    private void initListeners() {
        tv_sendstatus.setOnClickListener(this);
        sp_orderstatus.setOnItemSelectedListener(this);
        ib_delivery_date.setOnClickListener(this);
        // The spinner gets its adapter only when this task finishes, and status is first set when
        // the spinner reports its initial selection, the placeholder, through onItemSelected.
        new AsyncsetData().execute("");
    }

    private void LoadSpinnerData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, populateSpinner());
        sp_orderstatus.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_calendar:
                // The dialog already exists, because showCalendar builds it during initViews.
                fromDatePickerDialog.show();
                break;
            case R.id.tv_order_status:
                checkDeliveryDate();
                break;
        }
    }

    private void checkDeliveryDate() {
        // Checks run in order: date present, date accepted by deliveryDate, network up, then a
        // real status chosen; the first one that fails shows its message and nothing is sent.
        if (tv_deliverydate.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please select estimated delivery date", Toast.LENGTH_SHORT).show();
        } else if (deliveryDate(tv_deliverydate.getText().toString())) {
            Toast.makeText(context, "Please select valid delivery date", Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.isNetworkStatusAvialable(context)) {
                // This literal must equal the text of R.string.selectorderstatus, the first
                // spinner entry, for the placeholder to be caught here rather than sent as a
                // status.
                if(!status.equalsIgnoreCase("-- Order Status --")) {
                    sendStatus(cartItem.getOrder_id(), status);
                }else{
                    Toast.makeText(context,"Select Order Status",Toast.LENGTH_SHORT).show();
                }
            } else {
                new InternetErrorDialog(context, context.getResources().getString(R.string.network_error)).show();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        status = null;
        // Stores the chosen entry's text, which sendStatus sends as the new status.
        status = parent.getSelectedItem().toString();

    }

    public void showCalendar() {
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date; each pick overwrites tv_deliverydate, the text that
        // checkDeliveryDate validates and sendStatus posts as the date.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar dt = Calendar.getInstance();
                dt.set(year, monthOfYear, dayOfMonth);
                tv_deliverydate.setText(dateFormatter.format(dt.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * doInBackground only concatenates strings; every view is touched in onPostExecute, which runs
     * on the main thread.
     */
    private class AsyncsetData extends AsyncTask<String, Void, Void> {
        String address = "";

        @Override
        protected Void doInBackground(String... params) {
            // Each address part that is neither null nor empty is appended with a trailing
            // newline, in the order locality, city, state, pincode, landmark, country; with only
            // city and country set, the text is the city, a newline, the country and a newline.
            if (cartItem.getLocality() != null && !cartItem.getLocality().isEmpty()) {
                address = address + cartItem.getLocality() + "\n";
            }
            if (cartItem.getCity() != null && !cartItem.getCity().isEmpty()) {
                address = address + cartItem.getCity() + "\n";
            }
            if (cartItem.getState() != null && !cartItem.getState().isEmpty()) {
                address = address + cartItem.getState() + "\n";
            }
            if (cartItem.getPincode() != null && !cartItem.getPincode().isEmpty()) {
                address = address + cartItem.getPincode() + "\n";
            }
            if (cartItem.getLandmark() != null && !cartItem.getLandmark().isEmpty()) {
                address = address + cartItem.getLandmark() + "\n";
            }
            if (cartItem.getCountry() != null && !cartItem.getCountry().isEmpty()) {
                address = address + cartItem.getCountry() + "\n";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Name and mobile are written only when non-null, so the layout's own text stays
            // otherwise, while the address is always written, even as an empty string.
            if (cartItem.getFull_name() != null) {
                tv_name.setText(cartItem.getFull_name());
            }
            if (cartItem.getPhone_number() != null) {
                tv_mobile.setText(cartItem.getPhone_number());
            }
            tv_address.setText(address);
            LoadSpinnerData();
        }
    }

    private void sendStatus(String order_id, String status) {
        // Shown through Utils and closed through Utils.dismissProgressDialog in both callbacks.
        Utils.displayProgressDialog(context.getResources().getString(R.string.loading), context);
        Map<String, String> map = new HashMap<>();
        // The request carries the order id, the CartItem's mnf_order_id, the session user as
        // supplier_id, the spinner text as status and the dd-MM-yyyy text as date.
        map.put("id", order_id);
        map.put("mnf_order_id", cartItem.getMnf_order_id());
        map.put("supplier_id", session.getUserIdFromSession());
        map.put("status", status);
        map.put("date", tv_deliverydate.getText().toString());
        Call<CartResponse> call = ApiService.getApiService(URLInterface.class).sendOrderStatus(map);
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                Utils.dismissProgressDialog();
                CartResponse cartResponse = response.body();
                // Both outcomes show the server message and then close. An HTTP error, which has
                // no body, says so and leaves the screen open, as a network failure does.
                if (cartResponse == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                if (cartResponse.getStatus().equalsIgnoreCase("1")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
                closeActivity();
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(context, context.getResources().getString(R.string.server_cant_be_reached), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offers the placeholder plus only the next step: "0" leads to placed, "Placed" to shipped,
     * "Shipped" to delivered. Comparisons ignore case. Any other status, such as delivered, has no
     * next step and offers the placeholder alone.
     */
    private String[] populateSpinner() {
        String[] status = new String[]{getResources().getString(R.string.selectorderstatus)};
        if (cartItem.getStatus().equalsIgnoreCase("0")) {
            status = new String[]{getResources().getString(R.string.selectorderstatus), getResources().getString(R.string.placed)};
        }else if (cartItem.getStatus().equalsIgnoreCase("Placed")) {
            status = new String[]{getResources().getString(R.string.selectorderstatus), getResources().getString(R.string.shipped)};
        }else if (cartItem.getStatus().equalsIgnoreCase("Shipped")) {
            status = new String[]{getResources().getString(R.string.selectorderstatus), getResources().getString(R.string.delivered)};
        }
        return status;
    }

    private void closeActivity() {
        // Handler() binds to the calling thread's looper, here the main thread that runs the
        // Retrofit callback, so the delayed runnable runs there too.
        Handler handler = new Handler();
        // After 3000 ms the result is set to RESULT_OK with "A" = "refresh" and the screen
        // finishes; CartListActivityD checks that same extra in onActivityResult before reloading.
        handler.postDelayed(new Runnable() {
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("A", "refresh");
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, 3000);
    }

}
