/*
 * Runs the sign-in screen: a tap on the sign-in button checks that both fields are filled, checks
 * the network, then posts the credentials to the verify-login endpoint through Retrofit. A reply
 * whose message matches "Successfully login" and carries a user record is written to the local
 * login table and stored in the session and in AppConstants, and then hands over to registerId.
 * registerId posts the push token only when no token row exists yet for this device id. When that
 * post gets a reply, or when a token row already exists, it opens the dashboard and finishes this
 * activity. The fields imeiNumber, date, time and st_user_name are shared between the click path
 * and the asynchronous callbacks, so sendLoginDetails must run before registerId reads them.
 */
package com.jaldevia.rsk.signin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.dashboard.DashboardActivity;
import com.jaldevia.rsk.notifications.database.NotificationsDBHelper;
import com.jaldevia.rsk.notifications.model.Token;
import com.jaldevia.rsk.server.ApiService;
import com.jaldevia.rsk.server.URLInterface;
import com.jaldevia.rsk.signin.database.SignInDBHelper;
import com.jaldevia.rsk.signin.model.LoginResponse;
import com.jaldevia.rsk.utils.AppConstants;
import com.jaldevia.rsk.utils.BaseActivity;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*******************************************************************************
 * <b>Class Description</b><br>
 * <p>
 * Login activity to verify login details
 * </p>
 ******************************************************************************/

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_error;// error message
    private LinearLayout layout_error;// layout to hold error messages
    private String st_user_name;// username text
    private String st_password;// password text
    private EditText et_user_name;
    private EditText et_password;
    private TextInputLayout etPasswordLayout;
    private ImageView iv_close;// close error message button
    /**
     * Obtained in initViews; getIMEInumber reads the device id from it, so initViews must run
     * before any sign-in attempt.
     */
    TelephonyManager mngr;
    private TextView tv_mobileno_otp;
    /**
     * Device id text set in getIMEInumber, stored in the session, written to the login row and
     * used as the lookup key for the token check in registerId.
     */
    private String imeiNumber;
    /**
     * First set in initViews, then refreshed when the login reply arrives.
     */
    private String date =null,time = null;
    Context mContext;
    String mobile_pattern = "([0,1,2,3,4,5]{1}([0-9]{9}|([9|8|7|6]{9})))";//Mobile number validation

  /*Override OnCreate method to set layout and initialize views*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        initViews();// initialize views
        initListeners();// initialize listeners

        // Calling finish after startActivity keeps the back button from returning to this screen
        // once the dashboard is open.
        if (session.isLoggedIn()) {
            // user is already logged in, redirect to dashboard screen
            Intent i = new Intent(SignInActivity.this, DashboardActivity.class);
            startActivity(i);

            // close this activity
            finish();
        }

        }

    /*Initialize views*/
    private void initViews() {
        initializeActionBar();
        enableBackNavigation(false);
        title.setText(getResources().getString(R.string.tb_signin));
        mContext = this;
        mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        time = getTimeFromDevice();
        date = getDateFromDevice();
        layout_error = findViewById(R.id.layout_error);
        tv_error = findViewById(R.id.tv_error);
        iv_close = findViewById(R.id.iv_close);
        etPasswordLayout = findViewById(R.id.etPasswordLayout);
        et_user_name = findViewById(R.id.et_user_name);
        et_password = findViewById(R.id.et_password);
    }

    /*Initilaize listeners for the buttons*/
    private void initListeners() {

        findViewById(R.id.bt_sign_in).setOnClickListener(this);
        findViewById(R.id.forgot_pwd_btn).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the sign-in and close ids have cases; any other view given this listener, including
        // the forgot-password button, falls to default and does nothing.
        switch (v.getId()) {
            case R.id.bt_sign_in:// on signin method
                doValidations();
                break;

            case R.id.iv_close:// on close button click from error message,close the error message
                layout_error.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /*Validate user name and password*/
    private void doValidations() {
        st_user_name = et_user_name.getText().toString();
        st_password = etPasswordLayout.getEditText().getText().toString();

        // The error panel is shown first and hidden again only when both fields pass, so one panel
        // serves both messages. The username is checked first, so with both fields empty only its
        // message shows.
        layout_error.setVisibility(View.VISIBLE);

        // A value of only spaces is not empty and passes this check.
        if (st_user_name.isEmpty()) {
            tv_error.setText(getResources().getString(R.string.error_username_empty));
        } else if (st_password.isEmpty()) {
            tv_error.setText(getResources().getString(R.string.error_password_empty));
        } else {
            layout_error.setVisibility(View.GONE);
            checkNetworkStatus();
        }
    }

    private void checkNetworkStatus()
    {
        // Without a network nothing is sent and no progress dialog is opened.
        if(isNetworkStatusAvialable (mContext))
        {
            sendLoginDetails();
        }
        else
        {
            Toast.makeText(mContext,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
    }

    /*Call verify login api with the entered credentials*/
    private void sendLoginDetails() {

        // Read and stored before the request, so the id is ready for insertLoginData and
        // registerId when the callbacks run.
        imeiNumber = getIMEInumber();
        session.createIMEISession(imeiNumber);
        final HashMap<String, String> login_details = new HashMap<>();
        login_details.put("username", et_user_name.getText().toString());
        login_details.put("password", et_password.getText().toString());
        // onResponse ends with dismissProgressDialog on all of its paths and onFailure starts with
        // it, so the dialog is closed once the login call ends.
        displayProgressDialog(getResources().getString(R.string.wait));
        Call<LoginResponse> loginResponse = ApiService.getApiService(URLInterface.class).verifyLogin(login_details);
        loginResponse.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Refreshed here so the stored login row records when the reply came rather than
                // when the screen opened.
                date = getDateFromDevice();
                time = getTimeFromDevice();
                if (response != null) {
                    // If body() is null, or its message is null, the NullPointerException lands in
                    // the catch below and shows the generic error toast.
                    try {
                        // The match ignores case, so "SUCCESSFULLY LOGIN" also passes; any other
                        // text is shown as invalid credentials.
                        if (response.body().getMessage().equalsIgnoreCase("Successfully login")) {
                            if(response.body().getResponse()!=null) {
                                // Only successful logins are written; st_user_name is the value
                                // captured in doValidations, the same field text sent in the
                                // request.
                                SignInDBHelper.insertLoginData(st_user_name, date, time, imeiNumber, "Success");
                                String user_id = response.body().getResponse().getUser_id();
                                String user_name = response.body().getResponse().getName();
                                String role = response.body().getResponse().getDesig();
                                String mobile_number = response.body().getResponse().getMobile();
                                session.createLoginSession(user_id, user_name, role, mobile_number);
                                // Kept in static fields so other code can read the id and role
                                // directly.
                                AppConstants.USER_ID = user_id;
                                AppConstants.ROLE = role;

                                // The dashboard is opened from registerId, not here, so leaving
                                // this screen waits for the token step.
                                registerId(user_id);
                                }
                            else
                            {
                                dismissProgressDialog();
                                Toast.makeText(mContext,getResources().getString(R.string.invalidlogins),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dismissProgressDialog();
                            String errorMessage = getResources().getString(R.string.invalidlogins);
                            Toast.makeText(mContext,errorMessage,Toast.LENGTH_SHORT).show();
                      }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        Log.d("exception", e.toString());
                        Toast.makeText(mContext,getResources().getString(R.string.some_thing_went_wrong),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissProgressDialog();
                    String errorMessage = getResources().getString(R.string.some_thing_went_wrong);
                    Toast.makeText(mContext,errorMessage,Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch above, including success, so the dialog is already gone
                // while registerId's request is still pending.
                dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                dismissProgressDialog();

                // Only a message containing "failed to connect" gets a toast; other failures close
                // the dialog with no message.
                if (t.getMessage() != null && t.getMessage().contains("failed to connect")) {

                    String errorMessage = getResources().getString(R.string.server_cant_be_reached);
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();

                }
                if (call != null)
                    call.isCanceled();
            }
        });
    }

    public String getIMEInumber() {

        // On API 23 and above the permission is granted at run time. requestPermissions returns at
        // once, and the answer comes back later with READ_STATE_CODE. Until then the id can't be
        // read, and the sign-in goes on without it.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        READ_STATE_CODE);

            }
        }
        // Stays null when getDeviceId throws a SecurityException, as it does before the permission
        // is granted.
        String deviceId = null;
        try {
            deviceId = mngr.getDeviceId();
        } catch (SecurityException e) {
            Log.d("exception", e.toString());
        }
        // String.valueOf on a null deviceId gives the text "null", so the session, the login row
        // and the token lookup receive that text rather than a null.
        imeiNumber = String.valueOf(deviceId);
        return imeiNumber;
    }

    private void registerId(final String user_id)
    {
        // The lookup is given only imeiNumber, not user_id.
        if(!NotificationsDBHelper.isTokenExists(imeiNumber))
        {
            // Read from the rsk_firebase preferences under regId; when nothing was saved there the
            // token is null and that null is passed on to postRegId.
            String token = getApplicationContext().getSharedPreferences("rsk_firebase",
                    MODE_PRIVATE).getString("regId", null);
            System.out.println("regid" + token);
            final Token tokenData = new Token();
            tokenData.setToken(token);
            tokenData.setUsername(user_id);
            tokenData.setImei(imeiNumber);
            // The local row is written once the server has answered, so a failed call is made
            // again at the next login.
            Call<ResponseBody> regResponse = ApiService.getApiService(URLInterface.class).postRegId(token,imeiNumber,user_id);
            regResponse.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissProgressDialog();
                    // Any reply, including an HTTP error status, counts as done here, since only a
                    // null response is rejected.
                    if (response != null ) {
                        NotificationsDBHelper.insertTokenData(tokenData);
                        session.createLoginSession();
                        startActivity(new Intent(mContext, DashboardActivity.class));
                        finish();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgressDialog();
                    // No row is written and no navigation happens, so the user stays on this
                    // screen.
                    Toast.makeText(mContext, getResources().getString(R.string.server_cant_be_reached), Toast.LENGTH_SHORT).show();
                    if (call != null)
                        call.isCanceled();
                }
            });
        }
        else{
            // With a token row already stored for this device id, the dashboard opens at once with
            // no network call.
            session.createLoginSession();
            startActivity(new Intent(mContext, DashboardActivity.class));
            finish();

        }
    }
}
