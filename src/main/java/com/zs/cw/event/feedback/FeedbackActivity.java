/*
 * Collects a name, e-mail and feedback text and posts them with Volley as form fields to the URL
 * stored for feature 118. A tap on submit first checks the network, then runs validForm, and sends
 * only if both pass. The reply's status then decides the outcome: a success toast that closes the
 * screen, or an alert that keeps the form filled so the user can try again. The toolbar title is
 * the stored name of the same feature.
 */
package com.zs.cw.event.feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.todays_program.TodayDAO;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form (feature 118): name, e-mail and feedback are posted as a form to the feature's URL,
 * which answers {"status":"success"} or {"status":"failed"}.
 */
public class FeedbackActivity extends AppCompatActivity {

    private EditText edtName, edtEmail, edtFeedback;
    private TodayDAO todayDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_feedback);
        todayDAO = new TodayDAO(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(todayDAO.getThisFeatureName("118"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtName = (EditText) findViewById(R.id.schedule_edt_feedback_name);
        edtEmail = (EditText) findViewById(R.id.schedule_edt_feedback_email);
        edtFeedback = (EditText) findViewById(R.id.schedule_edt_feedback_text);
        findViewById(R.id.schedule_btn_feedback_submit).setOnClickListener(v -> {
            // Without a connection, nothing is validated or sent.
            if (!GlobalClass.isNetworkAvailable(FeedbackActivity.this)) {
                GlobalClass.showAlertFragment("", Constants.ERR_INTERNET_FAILURE_MSG, getFragmentManager());
                return;
            }
            if (validForm()) {
                sendFeedback();
            }
        });
    }

    /**
     * Every field is required; each empty one is marked.
     */
    private boolean validForm() {
        boolean valid = true;
        // Every empty field gets an error mark, not only the first. The last field that requests
        // focus keeps it, so with name and feedback both empty the focus ends on name.
        for (EditText editText : new EditText[]{edtFeedback, edtEmail, edtName}) {
            if (TextUtils.isEmpty(editText.getText())) {
                editText.requestFocus();
                editText.setError(Constants.ERR_FIELD_REQUIRED);
                valid = false;
            }
        }
        return valid;
    }

    private void sendFeedback() {
        StringRequest request = new StringRequest(Request.Method.POST, todayDAO.getFeatureUrl("118"), response -> {
            String status = null;
            try {
                // A reply that is not JSON, or has no "status", leaves status null, and the code
                // below treats that as a failure.
                status = new JSONObject(response).getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The constant comes first, so a null status compares false instead of throwing.
            if (Constants.RESPONSE_SUCCESS_SMALL.equals(status)) {
                Toast.makeText(FeedbackActivity.this, Constants.ERR_FEED_SUCCESS, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                GlobalClass.showAlertFragment("", Constants.ERR_FEED_FAILED, getFragmentManager());
            }
        }, error -> GlobalClass.showAlertFragment("", Constants.ERR_FEED_FAILED, getFragmentManager())) {
            // The fields are read when Volley builds the request body, not when the request object
            // is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", edtName.getText().toString());
                params.put("email", edtEmail.getText().toString());
                params.put("feedback", edtFeedback.getText().toString());
                return params;
            }
        };
        // The request goes into the shared queue under the tag "feedback_req".
        VolleySingleton.getInstance(this).addToRequestQueue(request, "feedback_req");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
