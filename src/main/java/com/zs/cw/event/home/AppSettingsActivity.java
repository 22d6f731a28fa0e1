/*
 * Holds the settings actions shown in a list built from GlobalClass.appSettingsOptions(): leaving
 * the event, logging the badge user out, and updating features. Leaving wipes every table through
 * HomeDAO and clears the "event_wizard_pref" preferences, then finishes with RESULT_OK. An update
 * fetches the server's update list and keeps the features HomeDAO reports as changed. It passes
 * them to FeatureChooseOptionActivity and, when that returns RESULT_OK, restarts at SplashActivity
 * in a fresh task.
 */
package com.zs.cw.event.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.FeatureChooseOptionActivity;
import com.zs.cw.event.splash.SplashActivity;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Settings of the app: leave the event, log the badge user out, or update features. HomeActivity2
 * reads RESULT_OK as "left the event".
 */
public class AppSettingsActivity extends AppCompatActivity {

    /**
     * Tag under which the update request goes into the shared Volley queue.
     */
    private static final String FEATURE_UPDATE_REQUEST = "settings_feature_update_request";
    private SharedPreferences preferences;
    private HomeDAO homeDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        // The same preferences file that doExitEvent clears and exitUserLogin edits.
        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        homeDAO = new HomeDAO(this);

        RecyclerView recyclerView = findViewById(R.id.app_settings_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppSettingsAdapter(this, GlobalClass.appSettingsOptions()));
    }

    /**
     * Wipes the event's data and preferences, so that the app starts again at the event choice.
     */
    public void doExitEvent() {
        homeDAO.truncateAllTables();
        // clear() removes every key, including the badge login keys that exitUserLogin removes one
        // by one.
        preferences.edit().clear().apply();
        // The result is set before finish(), so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Forgets the badge login: the preferences BadgeLoginActivity writes.
     */
    public void exitUserLogin() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : new String[]{Constants.PREF_UNIQUE_ID, Constants.PREF_USER_NAME, Constants.PREF_IMAGE,
                Constants.PREF_REG_NO, Constants.PREF_CATEGORY_NAME, Constants.PREF_SEND_NOTIFICATION}) {
            // Only these keys are removed; all other preferences stay, so the user remains in the
            // event.
            editor.remove(key);
        }
        editor.apply();
        Toast.makeText(this, "Logged Out !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the features whose data is newer on the server, as the splash update check finds
     * them, beside those not downloaded, in FeatureChooseOptionActivity.
     */
    public void doFeatureUpdate() {
        String updateUrl = homeDAO.getAppUpdateUrl();
        // The network check runs before the URL check, so an offline user sees the connection
        // message even when no update URL is stored.
        if (!GlobalClass.isNetworkAvailable(this)) {
            GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
            return;
        }
        if (updateUrl == null) {
            GlobalClass.showAlertFragment("", "Something Went Wrong. Try Again Later !", getFragmentManager());
            return;
        }
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, updateUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // If deserializing yields null, the user gets the generic error and no chooser
                // opens.
                UpdatePOJO[] serverList = GlobalClass.deserializeFromJson(response.toString(), UpdatePOJO[].class);
                if (serverList == null) {
                    GlobalClass.showAlertFragment("", "Something Went Wrong. Try Again Later !", getFragmentManager());
                    return;
                }
                SplashDAO splashDAO = new SplashDAO(AppSettingsActivity.this);
                ArrayList<EventPOJO> updateFoundList = new ArrayList<>();
                // HomeDAO matches the server entries against the stored update records and returns
                // the ones that changed. Features on the not-downloaded list are left out here.
                for (UpdatePOJO update : homeDAO.compareFeatureListWithUpdateDb(Arrays.asList(serverList))) {
                    if (!GlobalClass.notDownloadedList().contains(update.getFeature_code())) {
                        // Each kept feature code becomes its full EventPOJO from the splash
                        // tables, which the parcelable list extra below carries.
                        updateFoundList.add(splashDAO.getThisFeature(update.getFeature_code()));
                    }
                }
                // The chooser opens even when no changed feature was found and the list is empty.
                Intent intent = new Intent(AppSettingsActivity.this, FeatureChooseOptionActivity.class);
                // The chooser reads these two extras, and its result comes back under
                // REQ_SETTINGS_UPDATE_CODE.
                intent.putExtra("from_app_settings_activity", true);
                intent.putParcelableArrayListExtra("feature_update_found_list", updateFoundList);
                startActivityForResult(intent, Constants.REQ_SETTINGS_UPDATE_CODE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(request, FEATURE_UPDATE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser has already cleared the chosen features' tables: the splash downloads them
        // and opens a new home, so the old screens are cleared away.
        if (requestCode == Constants.REQ_SETTINGS_UPDATE_CODE && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra(FeatureChooseOptionActivity.PARCEL_FROM_ACTIVITY, true);
            // NEW_TASK together with CLEAR_TASK removes every activity of the task, the home
            // screen included, so the splash becomes the only screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
