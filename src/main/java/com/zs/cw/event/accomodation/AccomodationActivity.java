/*
 * Shows two lists of hotels in one sectioned RecyclerView: hotels the user added and hotels
 * downloaded for the event, both read from the local database through AccomodationDAO. Tapping the
 * download image fetches the feature's JSON hotel list and then a second JSON list of update
 * records. Only when both parse does DBProcessingTask write the hotels through SplashDAO on a
 * background thread and rebuild the lists. Adding or editing an own hotel goes through
 * AddMyHotelActivity for a result, and the id it returns is reloaded from the database into the
 * own-hotels section. Long clicks start an action mode whose selection and delete work only on the
 * own-hotels adapter.
 */
package com.zs.cw.event.accomodation;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;
import com.firetrap.permissionhelper.helper.PermissionHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.AccommodationPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the row click listener for both section adapters and as the connection-failure listener
 * of the Google API client it builds in onCreate.
 */
public class AccomodationActivity extends AppCompatActivity implements AccomodationAdapter.ClickAdapterListener, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = AccomodationActivity.class.getSimpleName();
    /**
     * Request code passed to PermissionHelper in runTimePermissionCheck; its results come back
     * through onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 2;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayout layNoDataDownloaded;
    /**
     * Both adapters are rebuilt together with sectionAdapter in onCreate and updateRecylerView;
     * selection, delete and row lookup use only myHotelAdapter.
     */
    private AccomodationAdapter eventHotelAdapter, myHotelAdapter;
    private FloatingActionButton fab;
    private String strFeatureName;
    private AccomodationDAO accomodationDAO;
    /**
     * Extra keys shared with AddMyHotelActivity and GoogleMapActivity; EDIT_MY_HOTEL carries true
     * when an existing hotel is edited and false when a new one is added.
     */
    public static final String PARCEL_MY_HOTEL_DETAILS = "parcel_for_edit_hotel";
    public static final String EDIT_MY_HOTEL = "my_hotel_detail_edit";
    public static final String PARCEL_LOCATION_DETAILS = "LocationDetails";
    /**
     * Volley tags for the two chained download requests, passed to the request queue with each
     * request.
     */
    private static final String FEATURE_ACCOMODATION_REQ = "accomodation_req";
    private static final String FEATURE_UPDATE_REQ = "api_update_req";
    private SectionedRecyclerViewAdapter sectionAdapter;
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while the selection action mode is shown; onRowClicked uses it to choose
     * between toggling a selection and opening the edit screen.
     */
    private ActionMode actionMode;
    private ImageView imgDownload;
    private GoogleApiClient mGoogleApiClient;
    private SplashDAO splashDAO;
    /**
     * Number last given to makePhoneCall; onGrantAction dials this value.
     */
    private String mobileNo;
    /**
     * Set only by runTimePermissionCheck; onRequestPermissionsResult forwards results to it.
     */
    private PermissionHelper.PermissionBuilder permissionRequest;
    private OnDenyAction onDenyAction = new OnDenyAction() {
        @Override
        public void call(int i, boolean b) {
            // The boolean from the helper decides whether the rationale dialog is shown; when it
            // is false a denial does nothing here.
            if(b){
                permissionRequest.showRational(R.string.rationale_title, R.string.permission_call, R.style.DialogTheme);
            }
        }
    };

    private OnGrantAction onGrantAction = new OnGrantAction() {
        @Override
        public void call(int i) {
            // ACTION_DIAL opens the dialer with the number filled in, so the user still places the
            // call; a null number gives a toast instead.
            if(mobileNo != null){
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(callIntent);
            }else{
                Toast.makeText(AccomodationActivity.this, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomodation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Views must be looked up before setupProgressCircleTint, which tints progressBar, and
        // before the lists are bound below.
        initViews();
        initGoogleAPI();
        setupProgressCircleTint();
        //MY DB INITIALIZATIONS
        accomodationDAO = new AccomodationDAO(this);
        splashDAO = new SplashDAO(this);
        // The toolbar title comes from the database row for feature code "108", the same code used
        // to look up the download URL below.
        strFeatureName = accomodationDAO.getThisFeatureName("108");
        toolbar.setTitle(strFeatureName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        actionModeCallback = new ActionModeCallback();

        //FETCHING DATA FROM LOCAL DB
        List<AccommodationPOJO> eventHotelList = accomodationDAO.getAllAccomodation();
        List<AccommodationPOJO> myHotelList = accomodationDAO.getMyAccommodation();
        // Either list being non-empty shows the RecyclerView and add button; with both null or
        // empty only the no-data layout with the download image is shown. Example: 0 event hotels
        // and 2 own hotels still shows the list.
        if((eventHotelList != null && !eventHotelList.isEmpty()) || ((myHotelList != null && !myHotelList.isEmpty()))){
            recyclerView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);

        }else{
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The own-hotels section is added first, under the tag "MySection", so it sits above the
        // event hotels; it is passed true where the event section is passed false.
        myHotelAdapter = new AccomodationAdapter(this,"My Own Hotels",myHotelList,sectionAdapter,this,true);

        sectionAdapter.addSection("MySection",myHotelAdapter);

        eventHotelAdapter = new AccomodationAdapter(this,"Event Hotels",eventHotelList,sectionAdapter,this,false);
        sectionAdapter.addSection(eventHotelAdapter);
        recyclerView.setAdapter(sectionAdapter);
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network only an alert is shown and the screen stays as it was.
                if(GlobalClass.isNetworkAvailable(AccomodationActivity.this)){
                    layNoDataDownloaded.setVisibility(View.GONE);
                    // The no-data layout is hidden while the request runs and shown again by each
                    // failure path below.
                    setProgressStatus(View.VISIBLE);
                    String url = accomodationDAO.getFeatureUrl("108");
                    JsonArrayRequest accommodationReq = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG,response.toString());
                            // The array is turned back into a string so Gson can map it; null
                            // means it did not parse, and nothing is then written.
                            List<AccommodationPOJO> accommodationPOJOList = parseAccommodationList(String.valueOf(response));

                            if(accommodationPOJOList != null){
                                // The parsed hotels are held, unsaved, until the update list
                                // arrives; the database is written only after that second request
                                // succeeds.
                                makeApiUpdateRequest(accommodationPOJOList);
                            }else{
                                setProgressStatus(View.GONE);
                                layNoDataDownloaded.setVisibility(View.VISIBLE);
                                Toast.makeText(AccomodationActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley errors may carry no message, so logging is guarded.
                            if(error.getMessage() != null)
                                Log.d(TAG,error.getMessage());
                            setProgressStatus(View.GONE);
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    });
                    VolleySingleton.getInstance(AccomodationActivity.this).addToRequestQueue(accommodationReq, FEATURE_ACCOMODATION_REQ);
                }else{
                    GlobalClass.showAlertFragment("","No Internet Connection !",getFragmentManager());
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callMyHotelActivity = new Intent(AccomodationActivity.this, AddMyHotelActivity.class);
                callMyHotelActivity.putExtra(EDIT_MY_HOTEL,false);
                startActivityForResult(callMyHotelActivity, Constants.REQ_CODE_ADD_MY_HOTEL);
            }
        });
    }

    /**
     * Second step of the download: fetches the update records from the URL of feature code "126"
     * and, if any arrive, hands them with the already parsed hotels to DBProcessingTask. The
     * EventPOJO built here carries only feature code "108", which the task uses for the status
     * updates and to pick which update records apply.
     */
    private void makeApiUpdateRequest(final List<AccommodationPOJO> accommodationPOJOList) {
        String url = accomodationDAO.getFeatureUrl("126");
        JsonArrayRequest apiUpdateReq = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<UpdatePOJO> updateList = parseUpdateList(response.toString());
                // A null (unparsable) or empty update list ends the chain here, and nothing is
                // written to the database: the screen is reset as on a failed request.
                if(updateList != null && !updateList.isEmpty()){
                    EventPOJO eventPOJO = new EventPOJO();
                    eventPOJO.setFeatureCode("108");
                    // The hotel list is passed to execute, so it arrives as params[0] in
                    // doInBackground; the update list goes in through the constructor.
                    new DBProcessingTask(AccomodationActivity.this,eventPOJO,updateList).execute(accommodationPOJOList);
                }else{
                    setProgressStatus(View.GONE);
                    layNoDataDownloaded.setVisibility(View.VISIBLE);
                    showInsertErrorAlert();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error.getMessage() != null)
                    Log.d(TAG,error.getMessage());
                layNoDataDownloaded.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE);
                showInsertErrorAlert();
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(apiUpdateReq, FEATURE_UPDATE_REQ);
    }

    /**
     * Drives the contextual bar opened by enableActionMode; ending the mode in any way clears the
     * own-hotels selection and resets actionMode.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_memo_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete item is handled: it removes the selected rows, then finish triggers
            // onDestroyActionMode, which clears the selection.
            switch (item.getItemId()) {
                case R.id.action_delete:
                    deleteRows();
                    mode.finish();
                    return false;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            myHotelAdapter.clearSelections();
            actionMode = null;
        }
    }

    /**
     * Writes downloaded hotels to the database off the main thread. The activity is held through a
     * WeakReference, so if it is gone each step skips its work and the result is "failure".
     */
    private static class DBProcessingTask extends AsyncTask<List<AccommodationPOJO>,Void,String> {

        private WeakReference<AccomodationActivity> mParentActivity = null;
        private SplashDAO spDAO;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;

        DBProcessingTask(AccomodationActivity activity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(activity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AccomodationActivity parentActivity = mParentActivity.get();

            if (parentActivity != null) {
                parentActivity.setProgressBarStatus(View.VISIBLE);
                // spDAO is created here on the main thread and used in doInBackground; once the
                // weak reference is cleared it stays cleared, so doInBackground never finds the
                // activity when this step did not.
                spDAO = new SplashDAO(parentActivity);
            }
        }

        @Override
        protected String doInBackground(List<AccommodationPOJO>... params) {

            AccomodationActivity parentActivity = mParentActivity.get();

            if (parentActivity != null) {

                // A positive return counts as success and zero or less as "failure". In both cases
                // the update table rows for the feature are modified, but only on success are the
                // feature's insert and deselect statuses updated.
                long accomodationInsertStatus = spDAO.insertFeatureAccommodationDetails(params[0]);

                if (accomodationInsertStatus > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    parentActivity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "success";
                } else {
                    parentActivity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "failure";
                }
            } else {
                return "failure";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AccomodationActivity parentActivity = mParentActivity.get();

            if(parentActivity != null){
                parentActivity.setProgressBarStatus(View.GONE);
                // On success both sections are reloaded from the database; on failure the no-data
                // layout returns with a toast naming the feature.
                if(result.equals("success")){
                    parentActivity.updateRecylerView();
                }else if(result.equals("failure")){
                    parentActivity.showFailedToast();
                }
            }
        }
    }

    /**
     * Calls modifyUpdateTable once for each update record whose feature code equals the event's;
     * with records for codes "A", "B", "A" and an event code "A" it runs twice. It runs on
     * DBProcessingTask's background thread and uses the activity's splashDAO, not the task's
     * spDAO.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
        if(updatePOJOList != null && !updatePOJOList.isEmpty()){
            for (int i = 0; i < updatePOJOList.size(); i++) {
                if(eventPOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())){
                    splashDAO.modifyUpdateTable(eventPOJO,updatePOJOList.get(i));
                }
            }
        }
    }

    /**
     * Maps a JSON array string to update records with Gson; Arrays.asList wraps the array in a
     * fixed-size list. Only JsonSyntaxException is caught and turned into null.
     */
    public List<UpdatePOJO> parseUpdateList(String data){
        Gson gson = new Gson();
        List<UpdatePOJO> updatePOJOList = null;
        try {
            updatePOJOList = Arrays.asList(gson.fromJson(data, UpdatePOJO[].class));
            Log.d(TAG, "parseUpdateList" + updatePOJOList.toString());
        }catch (JsonSyntaxException e){
            // malformed response: report no data
            updatePOJOList = null;
        }
        return updatePOJOList;
    }

    /**
     * Both this and setProgressBarStatus only set the progress bar's visibility; the network
     * callbacks call this one and DBProcessingTask the other.
     */
    private void setProgressStatus(int progressStatus) {
        progressBar.setVisibility(progressStatus);
    }

    private void setProgressBarStatus(int progressStatus){
        progressBar.setVisibility(progressStatus);
    }

    /**
     * Below Lollipop the indeterminate drawable is wrapped with DrawableCompat so the accent tint
     * applies; from Lollipop on, a SRC_IN color filter recolours it in place.
     */
    private void setupProgressCircleTint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.colorAccent));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        // The message is built from the feature name loaded in onCreate.
        Toast.makeText(this, "Will download when " + strFeatureName + " are finalized !", Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds a fresh SectionedRecyclerViewAdapter and both section adapters from the current
     * database contents, in the same order as onCreate, and swaps it into the RecyclerView. With
     * both lists null or empty the list and add button are hidden and the no-data layout shown.
     */
    private void updateRecylerView() {
        recyclerView.setVisibility(View.VISIBLE);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        List<AccommodationPOJO> eventHotelList = accomodationDAO.getAllAccomodation();
        List<AccommodationPOJO> myHotelList = accomodationDAO.getMyAccommodation();

        if((eventHotelList != null && !eventHotelList.isEmpty()) || ((myHotelList != null && !myHotelList.isEmpty()))){
            fab.setVisibility(View.VISIBLE);

        }else{
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        }

        myHotelAdapter = new AccomodationAdapter(this,"My Own Hotels",myHotelList,sectionAdapter,this,true);

        sectionAdapter.addSection("MySection",myHotelAdapter);

        eventHotelAdapter = new AccomodationAdapter(this,"Event Hotels",eventHotelList,sectionAdapter,this,false);
        sectionAdapter.addSection(eventHotelAdapter);
        recyclerView.setAdapter(sectionAdapter);
    }

    private void showInsertErrorAlert() {
        Toast.makeText(this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same Gson parsing as parseUpdateList but for hotels; an input of "[]" gives an empty,
     * non-null list, which the download path still passes on to the update request.
     */
    public List<AccommodationPOJO> parseAccommodationList(String jsonData){
        Gson gson = new Gson();
        List<AccommodationPOJO> accommodationPOJOList = null;
        try{
            accommodationPOJOList =  Arrays.asList(gson.fromJson(jsonData,AccommodationPOJO[].class));
            Log.d(TAG, "parseAccommodationList" + accommodationPOJOList.toString());
        }catch (JsonSyntaxException e){
            // malformed response: report no data
            accommodationPOJOList = null;
        }
        return accommodationPOJOList;
    }

    /**
     * Layout manager, divider and animator are attached once here, so replacing the adapter later
     * needs no further view setup.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_accomodation);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fab = (FloatingActionButton) findViewById(R.id.fab);
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
        imgDownload = (ImageView) findViewById(R.id.image_btn_download);
    }

    /**
     * enableAutoManage ties the client's connection to this activity and reports failures to
     * onConnectionFailed; onStart and onStop also connect and disconnect it.
     */
    private void initGoogleAPI() {
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .enableAutoManage(this,this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
    }

    /**
     * Stores the number, then opens the dialer at once without asking for a permission; a null
     * number shows a toast.
     */
    public void makePhoneCall(String contactStr) {
        this.mobileNo = contactStr;
        if(mobileNo != null){
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobileNo));
            startActivity(callIntent);
        }else{
            Toast.makeText(this, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the whole hotel object as an extra under PARCEL_LOCATION_DETAILS for the map screen
     * to read.
     */
    public void goToMapView(AccommodationPOJO accommodationPOJO) {
        Intent goToLocationActivity = new Intent(this, GoogleMapActivity.class);
        goToLocationActivity.putExtra(PARCEL_LOCATION_DETAILS,accommodationPOJO);
        startActivity(goToLocationActivity);
    }

    /**
     * Asks for CALL_PHONE through PermissionHelper and keeps the builder so later results can be
     * forwarded to it.
     */
    private void runTimePermissionCheck(){

        // Denied or granted results go to onDenyAction or onGrantAction, using request code
        // REQUEST_CALL_PHONE.
        permissionRequest = PermissionHelper.with(this)
                .build(Manifest.permission.CALL_PHONE)
                .onPermissionsDenied(onDenyAction)
                .onPermissionsGranted(onGrantAction)
                .request(REQUEST_CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper run onGrantAction or onDenyAction; it relies on
        // runTimePermissionCheck having set permissionRequest.
        permissionRequest.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change the list; a cancelled screen leaves it as it was.
        if(resultCode == RESULT_OK){
            AccommodationPOJO addedMyHotelItem = null;
            // Each case reloads the saved hotel by the id the add or edit screen put in the result
            // intent, so the adapter shows what was stored. Adding also reveals the list, which
            // was hidden when both lists were empty.
            switch (requestCode){
                case Constants.REQ_CODE_ADD_MY_HOTEL:
                    addedMyHotelItem = accomodationDAO.getAddedHotelItemById(data.getStringExtra("my_new_hotel_id"));
                    Log.d(TAG,"AccItemIdParcel:::"+addedMyHotelItem.toString());
                    myHotelAdapter.addNewItemToList(addedMyHotelItem);
                    layNoDataDownloaded.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    break;

                case Constants.REQ_CODE_EDIT_MY_HOTEL:
                    addedMyHotelItem = accomodationDAO.getAddedHotelItemById(data.getStringExtra("my_hotel_edit_id"));
                    myHotelAdapter.updateListItem(addedMyHotelItem);
                    break;


            }
        }
    }

    @Override
    public void onRowClicked(int position) {
        // While the action mode is open a tap toggles the row's selection; otherwise it opens the
        // edit screen for that hotel. Positions are looked up only in myHotelAdapter.
        if (actionMode != null) {
            enableActionMode(position);
        } else {
           AccommodationPOJO accommodationPOJO = myHotelAdapter.getItemAtPosition(position);
            startEditMyHotelActivity(accommodationPOJO);
        }
    }

    @Override
    public void onRowLongClicked(int position) {
        // A long click opens the action mode if needed and toggles the row.
        enableActionMode(position);
    }

    /**
     * Reuses AddMyHotelActivity with EDIT_MY_HOTEL true and the hotel as a parcel extra; the
     * result comes back in onActivityResult under REQ_CODE_EDIT_MY_HOTEL.
     */
    public void startEditMyHotelActivity(AccommodationPOJO accommodationPOJO){
        Intent callEditHotelActivity = new Intent(this,AddMyHotelActivity.class);
        callEditHotelActivity.putExtra(EDIT_MY_HOTEL,true);
        callEditHotelActivity.putExtra(PARCEL_MY_HOTEL_DETAILS,accommodationPOJO);
        startActivityForResult(callEditHotelActivity, Constants.REQ_CODE_EDIT_MY_HOTEL);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are only logged; nothing else here reacts to them.
        Log.d(TAG,"onConnectionFailed:"+connectionResult);
    }

    /**
     * The action mode is started only once; later calls just toggle more rows.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * Deselecting the last row closes the mode and clears actionMode, so the next tap opens the
     * edit screen; otherwise the title shows the selected count, for example "3".
     */
    private void toggleSelection(int position) {
        myHotelAdapter.toggleSelection(position);
        int count = myHotelAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
            actionMode = null;
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Selects every own hotel and shows the count, or closes the mode when there are none;
     * actionMode is set to null in both cases.
     */
    private void selectAll() {
        myHotelAdapter.selectAll();
        int count = myHotelAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
        actionMode = null;
    }

    /**
     * Each selected own hotel is deleted from the database by its id and then removed from the
     * adapter; the sectioned adapter is refreshed once at the end.
     */
    private void deleteRows() {
        List<Integer> selectedItemPositions = myHotelAdapter.getSelectedItems();
        // delete from the end so earlier positions stay valid
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
           AccommodationPOJO accommodationPOJO = myHotelAdapter.getItemAtPosition(selectedItemPositions.get(i));
            accomodationDAO.deleteMyHotelById(accommodationPOJO.getId());
            myHotelAdapter.removeData(selectedItemPositions.get(i));
        }
        sectionAdapter.notifyDataSetChanged();
        actionMode = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop keeps the client connected only while the
        // activity is started.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen instead of navigating to a parent screen.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
