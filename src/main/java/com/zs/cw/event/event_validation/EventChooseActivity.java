/*
 * Lets a user whose registered flag is not set enter an event id, fetches that event's feature
 * list from the server with Volley, and stores it before handing off to SplashActivity. onCreate
 * first reads the registered flag from the "event_wizard_pref" preferences and, when it is set,
 * forwards straight to SplashActivity without building this screen; otherwise it inflates the
 * layout, requests storage-write permission and wires the fetch button. A click must pass a
 * network check and validEventId, which stores the trimmed id in strEventId for
 * makeEventDetailsGetRequest to build the URL from. On a "Success" reply the stored feature rows
 * are replaced through EventDAO, the event fields are saved to preferences, and SplashActivity is
 * started with PARCEL_FROM_EVENT_VALIDATION set to true.
 */
package com.zs.cw.event.event_validation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;
import com.firetrap.permissionhelper.helper.PermissionHelper;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashActivity;

import java.util.List;

import org.json.JSONObject;

public class EventChooseActivity extends AppCompatActivity {

    /**
     * Log tag for the debug output of the registered flag, the request URL and the reply.
     */
    private static final String TAG = EventChooseActivity.class.getSimpleName();

    /**
     * Intent extra key that this screen sets to true on the SplashActivity intent, and only after
     * a successful fetch and insert.
     */
    public static final String PARCEL_FROM_EVENT_VALIDATION = "parcel_event_validation";

    /**
     * The "event_wizard_pref" file: key_isRegistered is read from it in onCreate, and the event
     * fields are written to it after a successful fetch.
     */
    private SharedPreferences preferences;

    private FrameLayout btnEventDetailsGet;
    private EditText edtEventId;

    /**
     * Set in runTimePermissionCheck; onDenyAction and onRequestPermissionsResult both dereference
     * it, so it has to be built before either runs.
     */
    private PermissionHelper.PermissionBuilder permissionRequest;
    /**
     * Request code handed to PermissionHelper and returned with the permission result.
     */
    private static final int REQUEST_WRITE_STORAGE = 2;

    private EventDAO eventDAO;

    private ProgressDialog progressDialog;
    /**
     * Filled only by validEventId, so it holds a checked id when makeEventDetailsGetRequest reads
     * it for the URL and for the event_id_for_directory preference.
     */
    private String strEventId;
    /**
     * Tag under which the fetch is added to the shared Volley queue.
     */
    private static final String EVENT_VALIDATION_REQUEST_TAG = "event_validation_request";

    /**
     * On denial, the rationale dialog appears only when showRationale is true; otherwise the
     * denial is dropped without a message.
     */
    private OnDenyAction onDenyAction = new OnDenyAction() {
        @Override
        public void call(int requestCode, boolean showRationale) {
            if (showRationale) {
                /** show rationale */
                permissionRequest.showRational(R.string.rationale_title, R.string.permission_description, R.style.DialogTheme);
            }
        }
    };

    // Implements a functor listener class for taking action in case permission has been granted.
    private OnGrantAction onGrantAction = new OnGrantAction() {
        @Override
        public void call(int requestCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);

        // Defaults to false, so on a first run with no stored value the event id screen is shown.
        boolean isRegistered = preferences.getBoolean("key_isRegistered", false);
        Log.d(TAG, String.valueOf(isRegistered));
        if (isRegistered) {
            jumpToInitialActivity();
            // Returning here skips setContentView, so no views, DAO or permission request are set
            // up for a registered user.
            return;
        }

        setContentView(R.layout.activity_event_choose);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initViews();

        // Created only on the unregistered path, before any click can reach the success branch
        // that uses it.
        eventDAO = new EventDAO(this);

        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);

        // Runs each time this screen is created for an unregistered user.
        runTimePermissionCheck();

        btnEventDetailsGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before validation, so an offline user sees only the
                // connection alert and no field error.
                if (!GlobalClass.isNetworkAvailable(EventChooseActivity.this)) {
                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
                    return;
                }
                if (!validEventId())
                    return;

                makeEventDetailsGetRequest();
            }
        });
    }

    private void initViews() {
        btnEventDetailsGet = findViewById(R.id.btn_event_details_get);
        edtEventId = findViewById(R.id.edt_event_id);
    }

    /**
     * Trims the input, stores it in strEventId and marks the field on failure. Example: "  Ab 12 "
     * becomes "Ab 12" and passes, because letters, digits and spaces are allowed; "ab-1" fails the
     * pattern; an all-space entry trims to "" and gets "Field Required !".
     */
    private boolean validEventId() {
        strEventId = edtEventId.getText().toString().trim();

        if (TextUtils.isEmpty(strEventId)) {
            edtEventId.requestFocus();
            edtEventId.setError("Field Required !");
            return false;
        }
        if (!strEventId.matches("[a-zA-Z0-9 ]+")) {
            edtEventId.requestFocus();
            edtEventId.setError("Please Enter Valid Event Id !");
            return false;
        }
        return true;
    }

    /**
     * Marks the intent with feature_choose_activity false, and finish() drops this screen so Back
     * does not return to it.
     */
    private void jumpToInitialActivity() {
        Intent i = new Intent(EventChooseActivity.this, SplashActivity.class);
        i.putExtra("feature_choose_activity", false);
        startActivity(i);
        finish();
    }

    /**
     * Builds the request for WRITE_EXTERNAL_STORAGE, attaches both callbacks and fires the request
     * in one chain.
     */
    private void runTimePermissionCheck() {
        permissionRequest = PermissionHelper.with(this)
                .build("android.permission.WRITE_EXTERNAL_STORAGE")
                .onPermissionsDenied(onDenyAction)
                .onPermissionsGranted(onGrantAction)
                .request(REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /** Constantly monitor the request responses of the embedded instance of PermissionHelp**/
        this.permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void makeEventDetailsGetRequest() {
        // A new dialog is made for each request; it cannot be cancelled by Back or by touching
        // outside, so no second request can start while one is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Appends the checked id to the configured server URL; for id "ABC1" the path ends in
        // "events/api/feature/ABC1".
        String EVENT_DETAILS_URL = getString(R.string.event_server_url) + "events/api/feature/" + strEventId;
        Log.d(TAG, EVENT_DETAILS_URL);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, EVENT_DETAILS_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Both listeners dismiss the dialog only if it is still showing.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        Log.d(TAG, response.toString());

                        // A null result from parsing is reported the same way as a network
                        // failure.
                        FeatureResponsePOJO responsePOJO = GlobalClass.deserializeFromJson(response.toString(), FeatureResponsePOJO.class);
                        if (responsePOJO != null) {
                            Log.d(TAG, responsePOJO.toString());

                            // A missing or empty status gets its own generic alert, so the switch
                            // below never sees null.
                            if (responsePOJO.getStatus() != null && !responsePOJO.getStatus().isEmpty()) {

                                // Matches exact, case-sensitive strings; any other status falls to
                                // default.
                                switch (responsePOJO.getStatus()) {
                                    case "Success":

                                        List<FeatureMainGroupPOJO> featureMainGroups = responsePOJO.getMainGroups();

                                        if (featureMainGroups != null && !featureMainGroups.isEmpty()) {

                                            // The old rows are cleared before inserting, so
                                            // features from an earlier event do not remain next to
                                            // the new ones.
                                            eventDAO.removeAllFeatures();

                                            // The result is the row id of the last insert, so it
                                            // is positive only when that last insert succeeds.
                                            // When it is not, nothing is saved, no alert is shown
                                            // and the screen stays open with the dialog already
                                            // dismissed.
                                            if (eventDAO.addEventDetails(featureMainGroups) > 0) {
                                                SharedPreferences.Editor editor = preferences.edit();
                                                // The key names are the ones SplashActivity and
                                                // later screens read, so they are written exactly as
                                                // they stand, including "start_name" for the start
                                                // date.
                                                editor.putBoolean("key_initial_login", true);
                                                editor.putString("common_app_url", responsePOJO.getBaseURL());
                                                editor.putString("notification_key", responsePOJO.getNotificationKey());
                                                editor.putString("event_id", responsePOJO.getEventID());
                                                editor.putString("event_name", responsePOJO.getEventName());
                                                editor.putString("start_name", responsePOJO.getEventStartDate());
                                                editor.putString("end_date", responsePOJO.getEventEndDate());
                                                editor.putString("location", responsePOJO.getLocation());
                                                editor.putString("icon_url", responsePOJO.getEventIcon());
                                                // Saves the id the user typed, which can differ from
                                                // the server's eventID saved under event_id.
                                                editor.putString("event_id_for_directory", strEventId);
                                                // apply() writes in the background; the in-memory
                                                // values are visible right away to code that reads
                                                // this preferences file.
                                                editor.apply();

                                                Intent i = new Intent(EventChooseActivity.this, SplashActivity.class);
                                                i.putExtra(PARCEL_FROM_EVENT_VALIDATION, true);
                                                startActivity(i);
                                                // finish() removes this screen, so Back from the
                                                // splash flow does not return to the id entry.
                                                finish();
                                            }
                                        } else GlobalClass.showAlertFragment("", "No Data Found !", getFragmentManager());
                                        break;

                                    // Both server statuses lead to the same "Invalid Event !"
                                    // alert.
                                    case "Failed":
                                    case "Invalid event":
                                        GlobalClass.showAlertFragment("", "Invalid Event !", getFragmentManager());
                                        break;

                                    default:
                                        GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());
                                        break;
                                }
                            } else GlobalClass.showAlertFragment("", "Something Went Wrong. Try Again Later !", getFragmentManager());
                        } else GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Some Volley errors carry no message, so logging is skipped in that case.
                if (error.getMessage() != null)
                    Log.d(TAG, error.getMessage());

                // Every transport, HTTP or parse error from Volley ends in this one alert.
                GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());

            }
        });
        // The singleton is built from the application context, and the tag lets the queue's
        // requests be found by name.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, EVENT_VALIDATION_REQUEST_TAG);
    }
}
