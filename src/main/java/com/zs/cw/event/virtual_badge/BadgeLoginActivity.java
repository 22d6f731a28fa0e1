/*
 * Runs a two-step sign-in for the virtual badge: the user enters a registration number and a
 * mobile number, the server sends an OTP, and the OTP is checked once it is typed in or read from
 * an incoming SMS. After the OTP passes, a launch extra picks the next step. A notification sender
 * is checked against an attendee list and recorded in shared preferences. Everyone else is logged
 * in, their badge details are fetched, the barcode image is saved to private storage, and
 * VirtualBadgeActivity opens. Every server URL is built from feature records read through
 * SplashDAO, and each Volley request shows a blocking progress dialog that both the success and
 * the error callbacks dismiss. The login button's label records which step the screen is on.
 */
package com.zs.cw.event.virtual_badge;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;
import com.firetrap.permissionhelper.helper.PermissionHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.cw.event.R;
import com.zs.cw.event.attendees.LoginPOJO;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.InputStreamVolleyRequest;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SmsReceiver.SmsListener so that messageReceived can take an incoming SMS body;
 * onCreate binds this activity to the receiver through a static call.
 */
public class BadgeLoginActivity extends AppCompatActivity implements SmsReceiver.SmsListener {
    private static final String TAG = "BadgeLoginActivity";
    /**
     * These tags label the Volley requests that go through the shared VolleySingleton queue, one
     * tag for each kind of call.
     */
    private static final String BADGE_DETAILS_GET_TAG = "BadgeDetailsRequest";
    private static final String LOGIN_REQUEST_TAG = "MemberLoginRequest";
    private static final String LOGIN_NOTIFICATION_REQUEST_TAG = "NotificationLoginRequest";
    /**
     * Intent extra key under which goToBadge and goToBadgeWithoutSuccessLogin pass the
     * AttendeesPOJO to VirtualBadgeActivity; it is public, so other classes can use the same key.
     */
    public static final String PARCEL_BADGE_DETAILS = "BadgeDetailsParcel";

    //OTP Login
    private static final String OTP_VARIFICATION_REQUEST_TAG = "OtpVarificationRequest";
    /**
     * Registered for SMS_RECEIVED in onResume and unregistered in onPause, so messages are
     * delivered only while this screen is in the foreground.
     */
    private SmsReceiver smsReceiver;
    /**
     * Request code given to the permission helper; onRequestPermissionsResult forwards results to
     * the helper so it can match them to this code.
     */
    private static final int REQUEST_SMS_PERMISSION = 2;
    /**
     * Holds only the most recently started OTP countdown; messageReceived cancels this one when an
     * SMS arrives.
     */
    private CountDownTimer countDownTimer;
    private static final String LOGIN_OTP_REQUEST = "login_otp_request";


    /**
     * Kept as a field because onRequestPermissionsResult and onDenyAction both use it after the
     * first request in onCreate.
     */
    private PermissionHelper.PermissionBuilder permissionRequestSms;
    private EditText edtLoginRegNo, edtLoginMobNo, edtOtp;
    private SharedPreferences preferences;
    private SplashDAO splashDAO;
    /**
     * Set from the launch extra "sendNotificationId" and left null when there are no extras;
     * doLogin takes the notification path only when it equals "sendNotification".
     */
    String strFromSendNotification;
    /**
     * txtLoginBtn's text also serves as the step state: "Login now" means the OTP has not been
     * requested yet, and "Continue" means the next tap checks the OTP.
     */
    private TextView txtLoginBtn, resendOtp, otpTimerMessage, loginTitle, loginTitleAd;
    private FrameLayout layLoginFrame;
    private LinearLayout otpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //To display or show backbutton at top
        setSupportActionBar(toolbar);
        // Safe to call because setSupportActionBar has just installed the toolbar; taps on the
        // home arrow reach onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Must run before the listeners below are attached, because setOnClickListener is called
        // on fields that initViews fills.
        initViews();
        smsReceiver = new SmsReceiver();
        // The binding is static, so the receiver created above sends each SMS it reads to this
        // activity's messageReceived.
        SmsReceiver.bindListener(this);
        // Asks for RECEIVE_SMS on every create; if it is denied, the flow still works, but the OTP
        // has to be typed by hand.
        runTimeSmsPermissionCheck();

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            strFromSendNotification = mBundle.getString("sendNotificationId");
        }

        // This file receives the badge fields written by goToBadge and the notification_status key
        // written by NotificationLoginRequest.
        preferences = getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);
        splashDAO = new SplashDAO(this);

        // One tap target drives both steps; nothing is sent while the device reports no network,
        // and an alert is shown instead.
        layLoginFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GlobalClass.isNetworkAvailable(BadgeLoginActivity.this)) {
                    GlobalClass.showAlertFragment("", "No Internet Connection !",
                            getFragmentManager());
                } else {

                    // Step one: once both fields pass validation, an OTP request is sent. The
                    // label switches to "Continue" and the OTP row appears right away, before the
                    // server replies, so the next tap goes to the verify branch.
                    if (txtLoginBtn.getText().equals("Login now")) {
                        if (validateLoginCredential()) {
                            LoginPOJO loginPOJO = new LoginPOJO();
                            loginPOJO.setRegNo(edtLoginRegNo.getText().toString().trim());
                            loginPOJO.setMobNo(edtLoginMobNo.getText().toString().trim());
                            doGetOtpRequest(loginPOJO);
                            txtLoginBtn.setText("Continue");
                            otpLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (txtLoginBtn.getText().equals("Continue")) {
                        if (validoTP()) {
                            LoginPOJO loginPOJO = new LoginPOJO();
                            loginPOJO.setRegNo(edtLoginRegNo.getText().toString().trim());
                            loginPOJO.setMobNo(edtLoginMobNo.getText().toString().trim());
                            loginPOJO.setOtp_number(edtOtp.getText().toString().trim());
                            doOtpVarification(loginPOJO);
                        }
                    }
                }
            }
        });

        // Sends a new OTP request using whatever the two fields hold at the time of the tap; on
        // success, doMessageVisible starts a fresh countdown.
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginPOJO loginPOJO = new LoginPOJO();
                loginPOJO.setRegNo(edtLoginRegNo.getText().toString().trim());
                loginPOJO.setMobNo(edtLoginMobNo.getText().toString().trim());
                doGetOtpRequest(loginPOJO);

            }
        });

    }

    /**
     * Looks up every view this activity reads later; the OTP row starts in whatever visibility the
     * layout gives it until step one makes it visible.
     */
    private void initViews() {
        edtLoginRegNo = (EditText) findViewById(R.id.edt_reg_no);
        edtLoginMobNo = (EditText) findViewById(R.id.edt_mob_no);
        layLoginFrame = (FrameLayout) findViewById(R.id.layout_badge_login_frame);
        otpLayout = findViewById(R.id.linear_otp);
        edtOtp = findViewById(R.id.edt_otp);
        resendOtp = findViewById(R.id.txt_resend);
        otpTimerMessage = findViewById(R.id.txt_registrationOtpTextMessage);
        txtLoginBtn = findViewById(R.id.btn_login);
        loginTitle = findViewById(R.id.loginTitle);
        loginTitleAd = findViewById(R.id.loginTitleAdmin);

    }

    /**
     * Builds and fires the RECEIVE_SMS request at once; the deny and grant callbacks are the field
     * objects declared further down.
     */
    private void runTimeSmsPermissionCheck() {
        permissionRequestSms = PermissionHelper.with(this)
                .build(Manifest.permission.RECEIVE_SMS)
                .onPermissionsDenied(onDenyAction)
                .onPermissionsGranted(onGrantAction)
                .request(REQUEST_SMS_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the result first, so its deny or grant callback runs before the
        // framework's default handling.
        permissionRequestSms.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called only after the OTP has been accepted; it checks the network again because time may
     * have passed since the tap.
     */
    private void doLogin(LoginPOJO loginPOJO) {
        if (!GlobalClass.isNetworkAvailable(this)) {
            GlobalClass.showAlertFragment("", "No Internet Connection !",
                    getFragmentManager());
        } else {
            // The null check comes first because the field stays null when the activity was
            // started without extras.
            if (strFromSendNotification != null && strFromSendNotification.equals("sendNotification")) {
                NotificationLoginRequest(loginPOJO);
            } else {
                makeLoginRequest(loginPOJO);
            }
        }
    }

    /**
     * Checks the registration number before the mobile number and stops at the first failure, so
     * at most one field shows an error and takes focus.
     */
    private boolean validateLoginCredential() {
        if (!validRegNo()) {
            return false;
        } else if (!validMobNo()) {
            return false;
        }
        return true;
    }

    /**
     * Returns exactly what validoTP returns.
     */
    private boolean validateOtp() {
        if (!validoTP()) {
            return false;
        }
        return true;
    }

    /**
     * The value is trimmed first, so an entry of only spaces counts as empty and gets the "Field
     * Required !" error.
     */
    private boolean validRegNo() {
        String regNo = edtLoginRegNo.getText().toString().trim();
        if (TextUtils.isEmpty(regNo)) {
            edtLoginRegNo.setError("Field Required !");
            requestFocus(edtLoginRegNo);
            return false;
        }
        return true;
    }

    /**
     * Accepts any non-blank OTP; its length and characters are left for the server to judge.
     */
    private boolean validoTP() {
        String otp = edtOtp.getText().toString().trim();
        if (TextUtils.isEmpty(otp)) {
            edtOtp.setError("Field Required !");
            requestFocus(edtOtp);
            return false;
        }
        return true;
    }


    /**
     * After trimming, an empty value fails as required, and fewer than 10 characters fails as
     * invalid. For example, "98765" has length 5 and fails, while any value of 10 or more
     * characters passes.
     */
    private boolean validMobNo() {
        String mobNo = edtLoginMobNo.getText().toString().trim();
        if (TextUtils.isEmpty(mobNo)) {
            edtLoginMobNo.setError("Field Required !");
            requestFocus(edtLoginMobNo);
            return false;
        } else if (mobNo.length() < 10) {
            edtLoginMobNo.setError("Invalid Mobile Number !");
            requestFocus(edtLoginMobNo);
            return false;
        }
        return true;
    }


    /**
     * Forces the soft keyboard to stay visible, but only when the view actually took focus, so the
     * field the user must fix is ready for typing.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Asks the server to send an OTP to the given mobile number. A "success" status starts the OTP
     * wait, and "false" reports an invalid user.
     */
    private void doGetOtpRequest(LoginPOJO loginPOJO) {

        Log.d(TAG, "doGetOtpRequest");
        final ProgressDialog progressDialog = new ProgressDialog(BadgeLoginActivity.this);
        progressDialog.setMessage("Requesting OTP...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // makeOTPRequestUrl builds a URL only when the feature's link status is "1".
        String url = makeOTPRequestUrl(loginPOJO);
        Log.d(TAG, url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "OtpResponse received");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A null result means the body did not map to OtpPOJO, and a generic error
                        // alert is shown. Statuses other than "success" and "false" close the
                        // dialog and show nothing.
                        OtpPOJO otpPOJO = GlobalClass.deserializeFromJson(response.toString(), OtpPOJO.class);
                        if (otpPOJO != null) {
                            Log.d(TAG, "OtpResponse:::" + otpPOJO.getStatus());
                            if (otpPOJO.getStatus().equals("success")) {
                                doMessageVisible(otpPOJO.getOtp_number());
                            } else if (otpPOJO.getStatus().equals("false")) {
                                GlobalClass.showAlertFragment("", "Invalid User !", getFragmentManager());
                            }
                        } else {
                            GlobalClass.showAlertFragment("", "Something Went Wrong. Try Again Later !",
                                    getFragmentManager());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                        getFragmentManager());
                if (error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }
            }
        });
        // Goes through the shared queue under LOGIN_OTP_REQUEST, unlike the barcode download,
        // which uses its own queue.
        VolleySingleton.getInstance(BadgeLoginActivity.this).addToRequestQueue(jsonObjectRequest, LOGIN_OTP_REQUEST);

    }


    /**
     * Shows the OTP row, starts the auto-read countdown and moves focus and the keyboard to the
     * OTP field.
     */
    private void doMessageVisible(String otpLength) {


        Toast.makeText(this, "OTP Sent", Toast.LENGTH_SHORT).show();
        otpLayout.setVisibility(View.VISIBLE);
        startOTPAutoReadTimer();

        requestFocus(edtOtp);
    }

    private void startOTPAutoReadTimer() {
        // Runs for 120000 ms and ticks every 1000 ms, so the message counts down in whole seconds
        // from about 120 to 1. When it finishes, the user is told to type the code.
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                otpTimerMessage.setText("OTP will be detected in: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                otpTimerMessage.setText("Failed to detect OTP, Type here!");
            }
        }.start();

    }

    /**
     * Sends the registration number, mobile number and OTP for checking. On success it continues
     * to doLogin with the same request object.
     */
    private void doOtpVarification(final LoginPOJO loginPOJO) {
        final ProgressDialog progressDialog = new ProgressDialog(BadgeLoginActivity.this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Log.d(TAG, "doOtpVarification");
        String url = makeOTPVarificationRequestUrl(loginPOJO);

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Log.d(TAG, response.toString());
                                LoginPOJO memberLogin = GlobalClass.deserializeFromJson(response.toString(), LoginPOJO.class);
                                if (memberLogin == null) {
                                    GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                                            getFragmentManager());
                                } else {
                                    // Both capitalisations of success are accepted. "Failed" means
                                    // an unknown user, and "false" means a wrong OTP. Any other
                                    // status only closes the dialog.
                                    switch (memberLogin.getStatus()) {
                                        case "success":
                                        case "Success":
                                            Log.d(TAG + "pojodata", String.valueOf(memberLogin));

                                            // Passes the locally built loginPOJO on, not the
                                            // server reply, so doLogin sees exactly what the user
                                            // entered.
                                            doLogin(loginPOJO);

                                            break;
                                        case "Failed":
                                            GlobalClass.showAlertFragment("", "Invalid User !", getFragmentManager());
                                            break;
                                        case "false":
                                            // Clears the OTP field so the next "Continue" tap
                                            // fails validation until a new code is entered.
                                            edtOtp.setText(null);
                                            GlobalClass.showAlertFragment("", "Invalid OTP !", getFragmentManager());
                                            break;

                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                                getFragmentManager());
                        if (error.getMessage() != null) {
                            Log.d(TAG, error.getMessage());
                        }
                    }
                });
        VolleySingleton.getInstance(BadgeLoginActivity.this).addToRequestQueue(jsonObjectRequest,
                OTP_VARIFICATION_REQUEST_TAG);

    }

    /**
     * Notification path: downloads the attendee list from the URL of the feature record with id
     * "130". If the first attendee matches the entered credentials, their registration number is
     * stored and the screen closes.
     */
    private void NotificationLoginRequest(final LoginPOJO loginPOJO) {
        final ProgressDialog progressDialog = new ProgressDialog(BadgeLoginActivity.this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String downLoadUrl = splashDAO.getThisFeature("130").getFeatureURL();
        Log.d(TAG, "DownloadURL::::" + downLoadUrl);

        JsonArrayRequest jsonArrayRequest =
                new JsonArrayRequest(Request.Method.GET, downLoadUrl, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // The list is parsed before the dialog is dismissed. A parse
                                // failure gives null, and then no message is shown at all.
                                final List<AttendeesPOJO> allAttendees = parseNotificationList(response.toString());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Log.d(TAG, response.toString());

                                // Only the first element of the list is compared with the entered
                                // values.
                                if (allAttendees != null && !allAttendees.isEmpty()) {
                                    String mobNo = allAttendees.get(0).getMobilenumber();
                                    String regNo = allAttendees.get(0).getRegister_number();
                                    // A match on either value is enough. For example, entering
                                    // mobile 9876543210 passes when the first attendee has that
                                    // mobile number, even if the registration numbers differ.
                                    if (mobNo.equals(loginPOJO.getMobNo()) || regNo.equals(loginPOJO.getRegNo())) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Stores the first attendee's registration number, not the
                                        // typed one, under notification_status.
                                        editor.putString("notification_status", regNo);
                                        editor.apply();
                                        finish();
                                    } else {
                                        Toast.makeText(BadgeLoginActivity.this, "Not allow to send notification", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                                getFragmentManager());
                        if (error.getMessage() != null) {
                            Log.d(TAG, error.getMessage());
                        }
                    }
                });
        VolleySingleton.getInstance(BadgeLoginActivity.this).addToRequestQueue(jsonArrayRequest,
                LOGIN_NOTIFICATION_REQUEST_TAG);
    }

    /**
     * Parses a JSON array into AttendeesPOJO objects with Gson. Malformed JSON gives null instead
     * of throwing, and callers check for that null.
     */
    public List<AttendeesPOJO> parseNotificationList(String body) {
        Gson gson = new Gson();
        try {
            List<AttendeesPOJO> attendeesList = Arrays.asList(gson.fromJson(body, AttendeesPOJO[].class));
            Log.d(TAG, "parseNotificationDetailsList" + attendeesList.toString());
            return attendeesList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Normal login: sends the credentials and, on a success status, moves on to fetching badge
     * details using the server's reply.
     */
    private void makeLoginRequest(final LoginPOJO loginPOJO) {

        final ProgressDialog progressDialog = new ProgressDialog(BadgeLoginActivity.this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Log.d(TAG, loginPOJO.toString());
        String url = makeLoginRequestUrl(loginPOJO);
        Log.d(TAG, url);

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Log.d(TAG, response.toString());
                                LoginPOJO memberLogin = GlobalClass.deserializeFromJson(response.toString(), LoginPOJO.class);
                                if (memberLogin == null) {
                                    GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                                            getFragmentManager());
                                } else {
                                    switch (memberLogin.getStatus()) {
                                        case "success":
                                        case "Success":
                                            Log.d(TAG + "pojodata", String.valueOf(memberLogin));

                                            // The server's reply is passed on because
                                            // makeBadgeRequestUrl and goToBadge both read its
                                            // unique id, which the typed credentials do not carry.
                                            doGetBadgeDetails(memberLogin);

                                            break;
                                        case "Failed":
                                            GlobalClass.showAlertFragment("", "Invalid User !", getFragmentManager());
                                            break;
                                        // A "false" status gets the same invalid-user alert as
                                        // "Failed"; unlike the OTP check, it does not clear any
                                        // field.
                                        case "false":
                                            GlobalClass.showAlertFragment("", "Invalid User !", getFragmentManager());
                                            break;
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                                getFragmentManager());
                        if (error.getMessage() != null) {
                            Log.d(TAG, error.getMessage());
                        }
                    }
                });
        VolleySingleton.getInstance(BadgeLoginActivity.this).addToRequestQueue(jsonObjectRequest,
                LOGIN_REQUEST_TAG);
    }

    /**
     * Fetches the attendee records for the logged-in user's unique id. For each record with a
     * barcode URL, it starts a barcode download.
     */
    private void doGetBadgeDetails(final LoginPOJO loginPOJO) {
        final ProgressDialog progressDialog = new ProgressDialog(BadgeLoginActivity.this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String url = makeBadgeRequestUrl(loginPOJO);
        Log.d(TAG + "BadgeUrl::", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (progressDialog.isShowing()) {
                            // cancel() also dismisses the dialog, so this matches the dismiss()
                            // calls in the other callbacks.
                            progressDialog.cancel();
                        }
                        Log.d(TAG, response.toString());
                        List<AttendeesPOJO> pojos = parseAttendeesList(response.toString());
                        if (pojos == null) {
                            GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                                    getFragmentManager());

                        } else {
                            // Each record is handled in turn: one with a non-empty barcode URL
                            // starts its own download, and one without it shows a failure alert.
                            // An empty list does nothing.
                            if (!pojos.isEmpty()) {
                                for (int i = 0; i < pojos.size(); i++) {
                                    if (pojos.get(i).getBarcode() != null && !pojos.get(i).getBarcode().isEmpty()) {
                                        doBarcodeDownloadProcess(pojos.get(i), loginPOJO);
                                    } else {
                                        GlobalClass.showAlertFragment("", "Barcode Download Failed !",
                                                getFragmentManager());
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later",
                        getFragmentManager());
            }
        });
        VolleySingleton.getInstance(BadgeLoginActivity.this).addToRequestQueue(jsonArrayRequest, BADGE_DETAILS_GET_TAG);
    }

    /**
     * Downloads the barcode image bytes and writes them to app-private storage, then opens the
     * badge screen.
     */
    private void doBarcodeDownloadProcess(final AttendeesPOJO attendeesPOJO, final LoginPOJO loginPOJO) {

        Log.d(TAG, "BarcodeUrl" + attendeesPOJO.getBarcode());
        final ProgressDialog progressDialog = new ProgressDialog(BadgeLoginActivity.this);
        progressDialog.setMessage("Downloading badge details...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Spaces in the barcode URL are encoded before the request, so "a b.jpg" becomes
        // "a%20b.jpg".
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET,
                attendeesPOJO.getBarcode().replace(" ", "%20"),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // ---create an image directory---
                            ContextWrapper cw = new ContextWrapper(getApplicationContext());
                            // getDir returns the app-private "imageDir" directory under a fixed
                            // name.
                            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                            // The file name is fixed, so each download overwrites the barcode
                            // saved by the one before.
                            File imagePath = new File(directory, "member_barcode.jpg");
                            OutputStream fos;
                            try {
                                // ---sets the byte array response as a file output stream---
                                fos = new FileOutputStream(imagePath);
                                fos.write(response);
                                Toast.makeText(BadgeLoginActivity.this, "Download complete.", Toast.LENGTH_LONG).show();
                                // The stream is closed before goToBadge, so the image file is
                                // fully written when the badge screen opens.
                                fos.close();
                                goToBadge(attendeesPOJO, loginPOJO);
                            } catch (IOException e) {
                                // A write failure is only logged; the badge screen does not open
                                // from this branch.
                                Log.w("ExternalStorage", "Error writing " + imagePath, e);
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(BadgeLoginActivity.this, "Unable to download file", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        NetworkResponse response = error.networkResponse;
                        // A 404 adds a "not available" toast. The general failure toast below
                        // still follows, so a 404 shows two toasts.
                        if (response != null && response.statusCode == 404) {
                            Toast.makeText(BadgeLoginActivity.this, "Virtual Badge not available", Toast.LENGTH_SHORT).show();
                        }
                        if (error.getMessage() != null) {
                            Log.d(TAG, error.getMessage());
                        }
                        Toast.makeText(BadgeLoginActivity.this, "Unable to download file", Toast.LENGTH_SHORT).show();
                        // The badge screen opens even when the download fails, using whatever
                        // barcode file was saved earlier, if any.
                        goToBadge(attendeesPOJO, loginPOJO);
                    }
                }, null);
        // Unlike the other calls, this request goes to a newly created queue backed by HurlStack
        // rather than through VolleySingleton.
        Volley.newRequestQueue(this, new HurlStack()).add(request);
    }


    /**
     * Saves the attendee's display fields and the login's unique id to preferences, then opens
     * VirtualBadgeActivity with the attendee as an extra.
     */
    private void goToBadge(AttendeesPOJO attendeesPOJO, LoginPOJO loginPOJO) {
        Intent mIntent = new Intent(BadgeLoginActivity.this, VirtualBadgeActivity.class);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", attendeesPOJO.getName());
        editor.putString("image", attendeesPOJO.getPhoto());
        editor.putString("reg_no", attendeesPOJO.getRegister_number());
        editor.putString("category_name", attendeesPOJO.getCategory_name());
        // uniqueID comes from the server's login reply, the object that makeLoginRequest passed
        // on.
        editor.putString("uniqueID", loginPOJO.getUnique_id());

        editor.apply();
        mIntent.putExtra(PARCEL_BADGE_DETAILS, attendeesPOJO);
        startActivity(mIntent);
        // finish() removes the login screen, so pressing back from the badge does not return here.
        finish();
    }

    /**
     * Does the same as goToBadge except that no uniqueID is written, so any value already stored
     * under that key stays as it was.
     */
    private void goToBadgeWithoutSuccessLogin(AttendeesPOJO attendeesPOJO, LoginPOJO loginPOJO) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", attendeesPOJO.getName());
        editor.putString("image", attendeesPOJO.getPhoto());
        editor.putString("reg_no", attendeesPOJO.getRegister_number());
        editor.putString("category_name", attendeesPOJO.getCategory_name());

        editor.apply();
        Intent mIntent = new Intent(BadgeLoginActivity.this, VirtualBadgeActivity.class);
        mIntent.putExtra(PARCEL_BADGE_DETAILS, attendeesPOJO);
        startActivity(mIntent);
        finish();
    }


    /**
     * Parses an attendee array with Gson and returns null on malformed JSON; doGetBadgeDetails
     * shows a server error alert for that null.
     */
    public List<AttendeesPOJO> parseAttendeesList(String body) {
        Gson gson = new Gson();
        try {
            List<AttendeesPOJO> attendeesList = Arrays.asList(gson.fromJson(body, AttendeesPOJO[].class));
            Log.d(TAG, "parseParkingList" + attendeesList.toString());
            return attendeesList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }


    /**
     * When the helper reports a denial with isOnceDenied set, it shows the rationale dialog;
     * otherwise nothing happens and the OTP must be typed.
     */
    private OnDenyAction onDenyAction = new OnDenyAction() {
        @Override
        public void call(int requestCode, boolean isOnceDenied) {
            if (isOnceDenied) {
                permissionRequestSms.showRational(
                        R.string.rationale_title,
                        R.string.permission_description,
                        R.style.DialogTheme
                );
            }
        }
    };
    /**
     * Granting needs no extra step, because the receiver is registered in onResume whether or not
     * the permission is held.
     */
    private OnGrantAction onGrantAction = new OnGrantAction() {
        @Override
        public void call(int requestCode) {
        }
    };


    /**
     * The base URL and link status come from the feature record with id "131". With base B,
     * registration R1 and mobile 9876543210, status "0" gives B + "reg/users/R1/9876543210" and
     * status "1" gives B + "=users&regNo=R1&mobile=9876543210". Any other status returns null.
     */
    private String makeLoginRequestUrl(LoginPOJO loginPOJO) {
        EventPOJO eventSplash = splashDAO.getThisFeature("131");
        String url = eventSplash.getFeatureURL();
        if (eventSplash.getLinkStatus().equals("0")) {
            String fUrl = url + "reg/users/" + loginPOJO.getRegNo()
                    + "/" + loginPOJO.getMobNo();
            Log.d(TAG, "LoginURL:::" + fUrl);
            return fUrl;
        } else if (eventSplash.getLinkStatus().equals("1")) {
            String fUrl = url + "=users&regNo=" + loginPOJO.getRegNo()
                    + "&" + "mobile=" + loginPOJO.getMobNo();
            return fUrl;
        }
        return null;
    }

    /**
     * Uses the same feature record as login. With unique id U, status "0" gives B +
     * "badge/user_details/U" and status "1" gives B + "=user_details&uniqueID=U"; any other status
     * returns null.
     */
    private String makeBadgeRequestUrl(LoginPOJO loginPOJO) {
        EventPOJO eventSplash = splashDAO.getThisFeature("131");
        String url = eventSplash.getFeatureURL();
        if (eventSplash.getLinkStatus().equals("0")) {
            String fUrl = url + "badge/user_details/" + loginPOJO.getUnique_id();
            Log.d(TAG, "LoginURL:::" + fUrl);
            return fUrl;
        } else if (eventSplash.getLinkStatus().equals("1")) {
            String fUrl = url + "=user_details&uniqueID=" + loginPOJO.getUnique_id();
            return fUrl;
        }
        return null;
    }


    /**
     * Only the query-style form exists here: status "1" gives B +
     * "=sms&regNo=R1&mobile=9876543210", and every other status returns null.
     */
    private String makeOTPRequestUrl(LoginPOJO loginPOJO) {
        EventPOJO eventSplash = splashDAO.getThisFeature("131");
        String url = eventSplash.getFeatureURL();
        if (eventSplash.getLinkStatus().equals("1")) {
            String fUrl = url + "=sms&regNo=" + loginPOJO.getRegNo()
                    + "&" + "mobile=" + loginPOJO.getMobNo();
            return fUrl;
        }
        return null;
    }

    /**
     * Same as the OTP request URL with an otp_number parameter added, such as "&otp_number=1234";
     * it returns null unless the link status is "1".
     */
    private String makeOTPVarificationRequestUrl(LoginPOJO loginPOJO) {
        EventPOJO eventSplash = splashDAO.getThisFeature("131");
        String url = eventSplash.getFeatureURL();
        if (eventSplash.getLinkStatus().equals("1")) {
            String fUrl = url + "=otp_check&regNo=" + loginPOJO.getRegNo()
                    + "&" + "mobile=" + loginPOJO.getMobNo() + "&" + "otp_number=" + loginPOJO.getOtp_number();
            return fUrl;
        }
        return null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The toolbar's home arrow closes the screen; every item still goes on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the receiver with the SMS body. It fills the OTP field, stops the countdown, hides
     * the timer text and verifies at once if a code was found.
     */
    @Override
    public void messageReceived(String message) {

        Log.d(TAG, "messageReceived");
        // getVerificationCode returns null when it finds no code, and setText(null) leaves the
        // field empty, so the check below skips verification.
        edtOtp.setText(getVerificationCode(message));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        otpTimerMessage.setVisibility(View.GONE);
        if (!edtOtp.getText().toString().isEmpty()) {
            LoginPOJO loginPOJO = new LoginPOJO();
            loginPOJO.setRegNo(edtLoginRegNo.getText().toString().trim());
            loginPOJO.setMobNo(edtLoginMobNo.getText().toString().trim());
            loginPOJO.setOtp_number(edtOtp.getText().toString().trim());
            doOtpVarification(loginPOJO);
        }
    }

    // The code is the 4 characters starting 3 positions after the first '-', if the message has them
    private String getVerificationCode(String message) {
        // For example, if '-' is at index 10, the message needs at least 17 characters, and the
        // code is the substring from index 13 to 17.
        String code = null;
        int index = message.indexOf("-");
        if (index != -1 && index + 7 <= message.length()) {
            int start = index + 3;
            int length = 4;
            code = message.substring(start, start + length);
            return code;
        }
        return code;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause; SMS broadcasts reach this screen only while
        // it is resumed.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay matched with onResume; unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(smsReceiver);
    }
}
