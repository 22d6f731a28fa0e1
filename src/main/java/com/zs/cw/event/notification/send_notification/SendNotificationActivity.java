/*
 * Lets a user write a title and message and broadcast them as push notifications to the current
 * event's topics. It sends to the Android topic first and, only if that reply carries a message
 * id, to the iOS topic. The send button checks both fields, then starts the Android request, or
 * opens badge login when no notification status is saved. Each request posts a Gson-serialized
 * body to the send URL with an authorization key from the same preferences and reads message_id
 * from the reply. The progress bar stays up while the chain runs, and a successful iOS send closes
 * the screen.
 */
package com.zs.cw.event.notification.send_notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.notification.NotificationDAO;
import com.zs.cw.event.notification.send_notification.ios_send_notification_model.Data;
import com.zs.cw.event.notification.send_notification.ios_send_notification_model.IosPostDataPOJO;
import com.zs.cw.event.notification.send_notification.ios_send_notification_model.Msg;
import com.zs.cw.event.notification.send_notification.ios_send_notification_model.Notification;
import com.zs.cw.event.virtual_badge.BadgeLoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNotificationActivity extends AppCompatActivity {

    private FloatingActionButton btnSubmit;
    private EditText edtTitle, edtMsg;
    private ProgressBar progressBar;
    private NotificationDAO notificationDAO;
    private static final String TAG = SendNotificationActivity.class.getSimpleName();
    private SharedPreferences preferences;
    /**
     * Tags passed with the Android and iOS requests when they are added to the shared Volley
     * queue.
     */
    private static final String SEND_NOTIFICATION_REQUEST_ANDROID = "100";
    private static final String SEND_NOTIFICATION_REQUEST_IOS = "101";
    private TextView txtProgressMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_noti);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        notificationDAO = new NotificationDAO(this);

        // The toolbar title is the feature name stored under this code, or null when no row
        // matches.
        toolbar.setTitle(notificationDAO.getThisFeatureName("130"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

        // Holds the notification status, event id and authorization key that the send path reads.
        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);

        // Kept so the click lambda can pass this activity as a context for the network check and
        // the login intent.
        final SendNotificationActivity sendNotificationActivity = this;

        btnSubmit.setOnClickListener(view -> {

            //validate title
            if (!validTitle()) {
                return;
            }
            //validate message
            if (!validMessage()) {
                return;
            }

            // A saved status is needed to send. Without one the user goes to badge login, with an
            // extra marking that the request came from this screen.
            String notificationStatus = preferences.getString("notification_status", null);
            if (notificationStatus != null) {
                PostDataPOJO postDataPOJO = new PostDataPOJO();
                PostDataPOJO.DataPOJO data = postDataPOJO.new DataPOJO();

                data.setTitle(edtTitle.getText().toString());
                data.setMessage(edtMsg.getText().toString());

                // The Android topic is the event id plus "_Android", so with no stored id it
                // becomes "/topics/_Android". This payload uses the text untrimmed, while the iOS
                // payload trims it.
                postDataPOJO.setTo("/topics/" + preferences.getString("event_id", "") + "_Android");
                postDataPOJO.setData(data);
                // Without a connection only an alert is shown, no request is queued, and the
                // button stays enabled.
                if (GlobalClass.isNetworkAvailable(sendNotificationActivity)) {
                    doSendAndroidNotification(postDataPOJO);
                } else {
                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
                }
            } else {
                Intent intent = new Intent(sendNotificationActivity, BadgeLoginActivity.class);
                intent.putExtra("sendNotificationId", "sendNotification");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows or hides the progress bar and sets the text under it in one call. Failure paths pass
     * GONE and an empty string.
     */
    private void setProgressBarStatus(int visibility, String msg) {
        progressBar.setVisibility(visibility);
        txtProgressMsg.setText(msg);
    }


    private boolean validTitle() {
        // Whitespace-only input counts as empty because the text is trimmed before the check.
        if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
            edtTitle.setError("Field Required !");
            return false;
        }
        return true;
    }

    private boolean validMessage() {
        if (TextUtils.isEmpty(edtMsg.getText().toString().trim())) {
            edtMsg.setError("Field Required !");
            return false;
        }
        return true;
    }

    private void initViews() {
        btnSubmit = (FloatingActionButton) findViewById(R.id.fab_send_notification);
        edtTitle = (EditText) findViewById(R.id.edt_notification_title);
        edtMsg = (EditText) findViewById(R.id.edt_notification_message);
        progressBar = (ProgressBar) findViewById(R.id.notification_progress);
        txtProgressMsg = (TextView) findViewById(R.id.txt_notify_progress_msg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the Android payload. The button is disabled before queuing so another tap cannot start
     * a second send while this one is pending.
     */
    private void doSendAndroidNotification(final PostDataPOJO postDataPOJO) {

        setProgressBarStatus(View.VISIBLE, "This may take a few seconds...");
        btnSubmit.setEnabled(false);
        btnSubmit.setClickable(false);

        final String URL = getString(R.string.fcm_send_url);
        // The JSON body argument is null because getBody below supplies the serialized POJO
        // instead.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String messageId;
                        try {
                            // A reply without message_id throws JSONException and goes to the
                            // catch. A non-empty id continues with the iOS send, keeping the
                            // progress visible and the button disabled.
                            messageId = response.getString("message_id");
                            if (!messageId.isEmpty()) {
                                doSendIosNotification();
                            } else {
                                setProgressBarStatus(View.GONE, "");
                                Toast.makeText(SendNotificationActivity.this, "Notification send failed !", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setProgressBarStatus(View.GONE, "");
                            btnSubmit.setEnabled(true);
                            btnSubmit.setClickable(true);
                            Toast.makeText(SendNotificationActivity.this, "Notification send failed !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setProgressBarStatus(View.GONE, "");
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                Toast.makeText(SendNotificationActivity.this, "Notification send failed !", Toast.LENGTH_SHORT).show();
            }
        }) {


            @Override
            public byte[] getBody() {
                Gson gson = new Gson();
                // Gson turns the POJO and its nested data object into the JSON body, and getBytes
                // encodes it with the platform default charset.
                String request = gson.toJson(postDataPOJO);
                Log.d(TAG, "Request " + request);
                return request.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // The stored key is prefixed with "key=" to form the Authorization header on each
                // request.
                header.put("Authorization", "key=" + preferences.getString("notification_key", ""));
                return header;
            }


            @Override
            public String getBodyContentType() {
                // Declares the body as JSON so it matches what getBody produces.
                return "application/json";
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request, SEND_NOTIFICATION_REQUEST_ANDROID);
    }

    /**
     * Runs only after the Android send returned a message id. It builds the iOS payload from the
     * current field text and posts it to the same URL with the same header.
     */
    private void doSendIosNotification() {
        final IosPostDataPOJO iosPostDataPOJO = makeJsonData();
        Log.d(TAG, "ReqIOS:::" + iosPostDataPOJO.toString());
        final String URL = getString(R.string.fcm_send_url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Log.d(TAG, "ResponseIOS:::" + response.toString());
                            String messageId = response.getString("message_id");
                            // Success here completes both sends, so the activity closes itself.
                            if (!messageId.isEmpty()) {
                                setProgressBarStatus(View.GONE, "");
                                Toast.makeText(SendNotificationActivity.this, "Success !", Toast.LENGTH_SHORT).show();
                                SendNotificationActivity.this.finish();
                            } else {
                                setProgressBarStatus(View.GONE, "");
                                Toast.makeText(SendNotificationActivity.this, "Notification send failed !", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setProgressBarStatus(View.GONE, "");
                            btnSubmit.setEnabled(true);
                            btnSubmit.setClickable(true);
                            Toast.makeText(SendNotificationActivity.this, "Notification send failed !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setProgressBarStatus(View.GONE, "");
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                Toast.makeText(SendNotificationActivity.this, "Notification send failed !", Toast.LENGTH_SHORT).show();
            }
        }) {

            /**
             * override this to generate custom body
             *
             * @return array of byte
             */
            @Override
            public byte[] getBody() {
                Gson gson = new Gson();
                String request = gson.toJson(iosPostDataPOJO);
                Log.d(TAG, "RequestIOS::: " + request);
                return request.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "key=" + preferences.getString("notification_key", ""));
                return header;
            }


            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request, SEND_NOTIFICATION_REQUEST_IOS);
    }

    /**
     * Builds the iOS payload. The notification block has the trimmed title and body, the default
     * sound, the icon name "myicon" and an empty tag. The data block is keyed "event_notification"
     * and carries the same title and body. The payload is marked content-available and addressed
     * to the event's "_IOS" topic.
     */
    private IosPostDataPOJO makeJsonData() {
        IosPostDataPOJO iosPostDataPOJO = new IosPostDataPOJO();

        Notification notification = new Notification();
        Data data = new Data();
        Msg msg = new Msg();

        iosPostDataPOJO.setContentAvailable(true);

        notification.setTitle(edtTitle.getText().toString().trim());
        notification.setBody(edtMsg.getText().toString().trim());
        notification.setSound("default");
        notification.setIcon("myicon");
        notification.setTag("");

        data.setKey("event_notification");
        msg.setTitle(edtTitle.getText().toString().trim());
        msg.setBody(edtMsg.getText().toString().trim());
        data.setMsg(msg);

        iosPostDataPOJO.setNotification(notification);
        iosPostDataPOJO.setData(data);
        // With no stored event id the topic becomes "/topics/_IOS".
        iosPostDataPOJO.setTo("/topics/" + preferences.getString("event_id", "") + "_IOS");
        return iosPostDataPOJO;
    }

}
