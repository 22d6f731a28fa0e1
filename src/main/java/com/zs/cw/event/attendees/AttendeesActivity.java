/*
 * Shows the attendee list stored in the local database and, when it is empty, offers a download
 * button that fills it from the network. A tap on that button runs a chain of steps. First it
 * fetches a JSON array from the URL stored for feature code "103". Then it fetches a second array
 * of update records from the URL for code "126". Then a background task writes the attendees and
 * update rows and reloads the list. The toolbar search filters the full list by name or state, and
 * tapping a row opens the detail screen or, when no "uniqueID" preference is saved, the badge
 * login screen.
 */
package com.zs.cw.event.attendees;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;
import com.zs.cw.event.virtual_badge.BadgeLoginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class AttendeesActivity extends AppCompatActivity {

    private static final String TAG = AttendeesActivity.class.getSimpleName();
    /**
     * Shown when attendees exist; it swaps visibility with layNoDataDownloaded so only one of the
     * two is visible.
     */
    private RecyclerView recyclerView;
    private LinearLayout layNoDataDownloaded;
    private ImageView imgDownload;
    /**
     * Reads the tb_attendees and tb_feature tables for this screen.
     */
    private AttendeesDAO attendeesDAO;
    /**
     * Used by doModifyUpdateTable, which DBProcessingTask calls from its background thread.
     */
    private SplashDAO splashDAO;
    private AttendeesAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Full unfiltered list loaded from the database; every search starts from it, so narrowing the
     * adapter never loses rows for later queries.
     */
    private List<AttendeesPOJO> attendeesPOJOList;
    /**
     * Feature title used for the toolbar and the failure toast; it is null when tb_feature has no
     * row for code "103".
     */
    private String strFeatureName;
    /**
     * Tags under which the two Volley requests are queued.
     */
    private static final String FEATURE_ATTENDEES_REQ = "attendees_req";
    private static final String FEATURE_UPDATE_REQ = "api_update_req";
    private SharedPreferences preferences;
    /**
     * Intent extra key under which getAttendeesDetails passes the tapped attendee.
     */
    public static final String ITEM_PARCEL_FROM_ADAPTER = "AttendeesItemParcel";
    private SearchView searchView;
    /**
     * Kept so onOptionsItemSelected can attach the same listener again.
     */
    private SearchView.OnQueryTextListener queryTextListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initViews();
        // Must run after initViews, which assigns the progressBar this method tints.
        setupProgressCircleTint();
        // Must be assigned before any row tap, because getAttendeesDetails reads "uniqueID" from
        // it.
        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        attendeesDAO = new AttendeesDAO(this);
        splashDAO = new SplashDAO(this);
        strFeatureName = attendeesDAO.getThisFeatureName("103");
        toolbar.setTitle(strFeatureName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getAllAttendees returns an empty list rather than null when the table has no rows, so an
        // empty table shows the download panel.
        attendeesPOJOList = attendeesDAO.getAllAttendees();
        if (attendeesPOJOList != null && !attendeesPOJOList.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);
        }else {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The adapter starts with this same list object; later searches give the adapter a
        // filtered copy instead.
        adapter = new AttendeesAdapter(this,attendeesPOJOList);
        recyclerView.setAdapter(adapter);
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network before hiding the panel, so with no connection the panel
                // stays and only an alert appears.
                if (GlobalClass.isNetworkAvailable(AttendeesActivity.this)){
                    layNoDataDownloaded.setVisibility(View.GONE);
                    setProgressStatus(View.VISIBLE,"Getting "+attendeesDAO.getThisFeatureName("103")+" details...");
                    String url = attendeesDAO.getFeatureUrl("103");
                    JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG,response.toString());
                            // Malformed JSON gives null. An empty array gives an empty, non-null
                            // list, which still goes on to the update request.
                            List<AttendeesPOJO> pojos = parseAttendeesList(String.valueOf(response));
                            if (pojos != null){
                                // The parsed attendees are not stored yet; they travel with the
                                // second request and are written only once the update list
                                // arrives.
                                makeApiUpdateRequest(pojos);
                            }else{
                                setProgressStatus(View.GONE,"");
                                layNoDataDownloaded.setVisibility(View.VISIBLE);
                                showInsertErrorAlert();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Log.d rejects a null message, so the message is logged only when
                            // Volley supplies one.
                            if (error.getMessage() != null){
                                Log.d(TAG,error.getMessage());
                            }
                            setProgressStatus(View.GONE,"");
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    });
                    // Access the RequestQueue through your singleton class.
                    VolleySingleton.getInstance(AttendeesActivity.this).addToRequestQueue(arrayRequest,FEATURE_ATTENDEES_REQ);
                }else {
                    // Alert with an empty title; the download panel stays visible.
                    GlobalClass.showAlertFragment("","No Internet Connection !",getFragmentManager());
                }
            }
        });
    }

    /**
     * Configures the list once; the adapter itself is set later, in onCreate and again in
     * updateRecylerView.
     */
    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.attendees_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        imgDownload = (ImageView) findViewById(R.id.image_btn_download);
    }

    /**
     * Second step of the download. It runs only after the attendee array parsed, and the list it
     * receives is handed to DBProcessingTask as the execute parameter.
     */
    private void makeApiUpdateRequest(final List<AttendeesPOJO> attendeesPOJOList){
        String url = attendeesDAO.getFeatureUrl("126");
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<UpdatePOJO> updatePOJOList;
                updatePOJOList = parseUpdateList(response.toString());
                // With a null or empty update list no task starts, so the downloaded attendees are
                // not stored, and the screen is reset as on a failed request.
                if (updatePOJOList != null && !updatePOJOList.isEmpty()){
                    // Only the feature code is set on the EventPOJO. The task uses it to mark the
                    // feature's status and to pick matching update entries in doModifyUpdateTable.
                    EventPOJO eventPOJO = new EventPOJO();
                    eventPOJO.setFeatureCode("103");
                    new DBProcessingTask(AttendeesActivity.this,eventPOJO,updatePOJOList).execute(attendeesPOJOList);
                }else {
                    setProgressStatus(View.GONE,"");
                    layNoDataDownloaded.setVisibility(View.VISIBLE);
                    showInsertErrorAlert();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null){
                    Log.d(TAG,error.getMessage());
                }
                // Same reset as a failed attendee request: the panel returns so the user can
                // retry.
                layNoDataDownloaded.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE,"");
                showInsertErrorAlert();
            }
        });
        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(this).addToRequestQueue(arrayRequest,FEATURE_UPDATE_REQ);
    }

    /**
     * Stores the downloaded attendees off the main thread and reports "success" or "failure". It
     * holds the activity only through a weak reference, so a finished activity can be collected,
     * and then every step skips its work.
     */
    private static class DBProcessingTask extends AsyncTask<List<AttendeesPOJO>,Void,String> {
        private WeakReference<AttendeesActivity> mParentActivity = null;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;
        /**
         * Created on the main thread in onPreExecute; it is set only if the activity still existed
         * at that point.
         */
        private SplashDAO spDAO;

        DBProcessingTask(AttendeesActivity parentActivity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(parentActivity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AttendeesActivity parentActivity = mParentActivity.get();
            if (parentActivity != null) {
                parentActivity.setProgressBarStatus(View.VISIBLE);
                spDAO = new SplashDAO(parentActivity);
            }
        }

        @Override
        protected String doInBackground(List<AttendeesPOJO>... params) {
            AttendeesActivity parentActivity = mParentActivity.get();
            long success;
            if (parentActivity != null) {
                success = spDAO.insertFeatureAttendeesDetails(params[0]);
                if (success > 0){
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    // Runs on the background thread and writes through the activity's own
                    // splashDAO, not spDAO.
                    parentActivity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "success";
                }else {
                    parentActivity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "failure";
                }
            }
            // Reached only when the activity was collected; onPostExecute then also finds no
            // activity and does nothing.
            return "failure";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            AttendeesActivity parentActivity = mParentActivity.get();
            if (parentActivity != null) {
                parentActivity.setProgressBarStatus(View.GONE);
                if (response.equals("success")) {
                    parentActivity.updateRecylerView();
                } else if (response.equals("failure")) {
                    parentActivity.showFailedToast();
                }
            }
        }
    }

    private void setProgressStatus(int setVisibility, String message){
        progressBar.setVisibility(setVisibility);
    }

    private void setProgressBarStatus(int setVisibility){
        progressBar.setVisibility(setVisibility);
    }

    /**
     * Before Lollipop the indeterminate drawable is wrapped with DrawableCompat to apply a tint;
     * from Lollipop on, a SRC_IN colour filter with the accent colour is applied directly.
     */
    private void setupProgressCircleTint(){

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable progress = progressBar.getIndeterminateDrawable();
            Drawable wrapDrawable = DrawableCompat.wrap(progress);
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.colorAccent));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Shared by every failure path of both network requests.
     */
    private void showInsertErrorAlert(){
        Toast.makeText(this,"Something Went Wrong !",Toast.LENGTH_SHORT).show();
    }

    /**
     * Gson reads the text as an array, and Arrays.asList wraps it in a fixed-size list. Text that
     * is not valid JSON for this type throws JsonSyntaxException, which is turned into a null
     * return.
     */
    public List<UpdatePOJO> parseUpdateList(String json){
        List<UpdatePOJO> updatePOJOList = null;
        Gson gson = new Gson();
        try {
            updatePOJOList = Arrays.asList(gson.fromJson(json, UpdatePOJO[].class));
            Log.d(TAG,"parseUpdateList"+updatePOJOList.toString());
        }catch (JsonSyntaxException e){
            updatePOJOList = null;
        }
        return updatePOJOList;
    }

    /**
     * Failure path of DBProcessingTask: it restores the download panel so the download can be
     * retried.
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(this,"Will download when "+strFeatureName+" are finalized !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reassigns the attendeesPOJOList field and builds a new adapter, so later searches filter the
     * newly stored rows.
     */
    private void updateRecylerView() {
        recyclerView.setVisibility(View.VISIBLE);
        attendeesPOJOList = attendeesDAO.getAllAttendees();
        if (attendeesPOJOList != null && !attendeesPOJOList.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);
        }else {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter = new AttendeesAdapter(this,attendeesPOJOList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Applies every update entry whose feature code equals the event's. For example, entries coded
     * "101", "103", "103" with event code "103" give two modifyUpdateTable calls; a null or empty
     * list gives none.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
        if (updatePOJOList != null && !updatePOJOList.isEmpty()){
            for (int i = 0;i<updatePOJOList.size();i++){
                if (eventPOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())){
                    splashDAO.modifyUpdateTable(eventPOJO,updatePOJOList.get(i));
                }
            }
        }
    }

    /**
     * Same parsing as parseUpdateList, but for attendee objects; invalid JSON gives null.
     */
    public List<AttendeesPOJO> parseAttendeesList(String json){
        List<AttendeesPOJO> attendeesPOJOList = null;
        Gson gson = new Gson();
        try {
            attendeesPOJOList = Arrays.asList(gson.fromJson(json, AttendeesPOJO[].class));
            Log.d(TAG,"parseAttendeesList"+attendeesPOJOList.toString());
        }catch (JsonSyntaxException e){
            attendeesPOJOList = null;
        }
        return attendeesPOJOList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search listener is stored in queryTextListener as it is attached.
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering happens on
                // every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i("onQueryTextChange", newText);
                // Filters from the full list on each keystroke, so deleting characters brings
                // matches back.
                List<AttendeesPOJO> filteredList = filter(attendeesPOJOList, newText);
                adapter.setFilter(filteredList);
                return true;
            }
        });
        return true;
    }

    /**
     * Lowercases both the query and the fields, so "KER" matches a state "Kerala". An empty query
     * is contained in every string, so it returns all rows, in their original order.
     */
    private List<AttendeesPOJO> filter(List<AttendeesPOJO> pojos, String query) {
        query = query.toLowerCase();
        final List<AttendeesPOJO> filteredModelList = new ArrayList<>();
        for (AttendeesPOJO model : pojos) {
            final String name = model.getName().toLowerCase();
            final String state = model.getState().toLowerCase();
            if (name.contains(query) || state.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Called by the adapter when a row is tapped. With no saved "uniqueID" the user is sent to
     * badge login and the attendee is not passed on.
     */
    public void getAttendeesDetails(AttendeesPOJO attendeesPOJO){
        if (preferences.getString("uniqueID", null) == null) {
            Intent in = new Intent(this, BadgeLoginActivity.class);
            startActivity(in);
        }else {
            Intent intent = new Intent(this, AttendeesDetailActivity.class);
            intent.putExtra(ITEM_PARCEL_FROM_ADAPTER, attendeesPOJO);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        // Reattaches the saved search listener on every menu selection.
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);
    }
}
