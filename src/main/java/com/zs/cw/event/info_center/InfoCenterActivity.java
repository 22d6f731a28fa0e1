/*
 * Shows the info-center entries stored in the local table and lets the user download them again.
 * onCreate loads the rows through InfoCenterDAO and shows either the list or the empty prompt.
 * When a network is available, tapping the download image starts getInfoDetails. That method
 * fetches the info array from the URL stored for feature code 116, and makeApiUpdateRequest then
 * fetches the update list from the URL for 126. Only when both lists parse does DBProcessingTask
 * write the rows off the main thread; on success updateInfoList reloads the table, and any failure
 * brings back the prompt with a toast.
 */
package com.zs.cw.event.info_center;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.RecyclerTouchListener;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.InfoPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class InfoCenterActivity extends AppCompatActivity {

    private static final String TAG = InfoCenterActivity.class.getName();

    /**
     * Rows shown by mAdapter and indexed by the click handler. Reloading replaces this list
     * instead of changing it, and the adapter is swapped at the same moment so both keep pointing
     * at the same list.
     */
    private List<InfoCenterResponseModel> infoCenterResponseModelList = new ArrayList<>();
    private InfoCenterResponseModel infoCenterResponseModel;
    private InfoCenterAdapter mAdapter;
    private InfoCenterDAO infoCenterDAO;
    private SplashDAO splashDAO;
    private LinearLayout layNoDataDownloaded;
    private ImageView imgDowload;
    private RecyclerView recyclerView_infocenter;
    private TextView txtMsg;
    private ProgressBar progressBar;
    /**
     * Read from tb_feature for code 116; used as the toolbar title and also spliced into the
     * failure toast.
     */
    private String strFeatureName;

    /**
     * Tags under which the two Volley requests are queued through VolleySingleton.
     */
    private static final String FEATURE_INFO_REQUEST = "info_req";
    private static final String FEATURE_UPDATE_REQ = "info_update_req";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_center);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        infoCenterDAO = new InfoCenterDAO(this);
        splashDAO = new SplashDAO(this);
        // The feature name is looked up before the toolbar is installed, so the title comes from
        // the table rather than the activity label.
        strFeatureName = infoCenterDAO.getThisFeatureName("116");
        toolbar.setTitle(strFeatureName);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        infoCenterResponseModelList = infoCenterDAO.getAllInfoCenter();

        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
        recyclerView_infocenter = (RecyclerView) findViewById(R.id.my_recycler_view_infocenter);
        imgDowload = (ImageView) findViewById(R.id.image_btn_download);
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        mAdapter = new InfoCenterAdapter(this, infoCenterResponseModelList);
        // Both null and empty are checked; with no stored rows the download prompt takes the
        // list's place.
        if (infoCenterResponseModelList == null || infoCenterResponseModelList.isEmpty()) {
            recyclerView_infocenter.setVisibility(View.GONE);
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        } else {
            recyclerView_infocenter.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);
        }


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_infocenter.setItemAnimator(new DefaultItemAnimator());
        recyclerView_infocenter.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


        recyclerView_infocenter.setAdapter(mAdapter);
        recyclerView_infocenter.setLayoutManager(mLayoutManager);
        recyclerView_infocenter.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView_infocenter, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {


                // position indexes whatever list the field holds at tap time. After a reload this
                // is the list the new adapter renders, so indices line up.
                InfoCenterResponseModel clickedDataItem = infoCenterResponseModelList.get(position);


                Intent intentDeatils;
                intentDeatils = new Intent(InfoCenterActivity.this, InfoCenterDetailActivity.class);
                // The keys "tittle" and "desc" must match the ones InfoCenterDetailActivity reads.
                intentDeatils.putExtra("tittle", clickedDataItem.getTitle());
                intentDeatils.putExtra("desc", clickedDataItem.getDescription());
                InfoCenterActivity.this.startActivity(intentDeatils);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        imgDowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs only on tap; without a connection no request is queued
                // and the prompt stays visible.
                if (GlobalClass.isNetworkAvailable(InfoCenterActivity.this)) {
                    getInfoDetails();
                } else {
                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
                }
            }
        });


    }

    /**
     * First step of the download. Its only follow-up is makeApiUpdateRequest, and no database
     * write happens here.
     */
    private void getInfoDetails() {
        // The empty prompt is hidden while loading. showFailedToast and the error paths bring it
        // back, so the download can be tried again.
        layNoDataDownloaded.setVisibility(View.GONE);
        setProgressStatus(View.VISIBLE, "");
        // The URL is read from tb_feature on every download, so the request always uses the
        // table's current value.
        String featureUrl = infoCenterDAO.getFeatureUrl("116");
        JsonArrayRequest infoCenterRequest = new JsonArrayRequest(Request.Method.GET, featureUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The spinner is hidden before parsing; makeApiUpdateRequest shows it
                        // again for the second request.
                        setProgressStatus(View.GONE, "");
                        Log.d(TAG, response.toString());
                        // Malformed JSON gives null, the prompt and a toast. An empty array still
                        // goes on to the update request.
                        List<InfoPOJO> infoPOJOList = parseInfoList(response.toString());
                        if (infoPOJOList != null) {
                            makeApiUpdateRequest(infoPOJOList);
                        } else {
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            Toast.makeText(InfoCenterActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null)
                    Log.d(TAG, error.getMessage());
                setProgressStatus(View.GONE, "");
                layNoDataDownloaded.setVisibility(View.VISIBLE);
                Toast.makeText(InfoCenterActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
            }
        });

        // Queued on the shared Volley queue, so the response listener runs on the main thread and
        // may touch views directly.
        VolleySingleton.getInstance(InfoCenterActivity.this).addToRequestQueue(infoCenterRequest, FEATURE_INFO_REQUEST);

    }

    /**
     * Second step of the download. The parsed info list is captured by the listener and held until
     * the update list arrives, so the info rows are written only if both requests succeed.
     */
    private void makeApiUpdateRequest(final List<InfoPOJO> infoPOJOList) {

        setProgressStatus(View.VISIBLE, "");
        String featureUrl = infoCenterDAO.getFeatureUrl("126");
        JsonArrayRequest updateRequest = new JsonArrayRequest(Request.Method.GET, featureUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());
                        // With no parsable or non-empty update list, the downloaded info list is
                        // never stored, and the screen is reset as on a failed request.
                        if (updatePOJOList == null || updatePOJOList.isEmpty()) {
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            setProgressStatus(View.GONE, "");
                            Toast.makeText(InfoCenterActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The EventPOJO carries only the feature code. The task uses it to mark
                        // this feature's insert and deselect status and to pick the matching
                        // update entries.
                        EventPOJO eventPOJO = new EventPOJO();
                        eventPOJO.setFeatureCode("116");
                        // The write goes to an AsyncTask so database work stays off the main
                        // thread; the task shows and hides the spinner itself.
                        new DBProcessingTask(InfoCenterActivity.this, eventPOJO, updatePOJOList).execute(infoPOJOList);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null)
                    Log.d(TAG, error.getMessage());
                layNoDataDownloaded.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE, "");
                Toast.makeText(InfoCenterActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
            }
        });

        VolleySingleton.getInstance(InfoCenterActivity.this).addToRequestQueue(updateRequest, FEATURE_UPDATE_REQ);

    }

    /**
     * Gson maps the whole JSON array to InfoPOJO objects. Arrays.asList returns a fixed-size view,
     * so callers can read it but must not add or remove elements. Only JsonSyntaxException is
     * turned into null; an empty array "[]" yields an empty list.
     */
    List<InfoPOJO> parseInfoList(String jsonString) {
        Gson gson = new Gson();
        try {
            InfoPOJO[] infoPOJOs = gson.fromJson(jsonString, InfoPOJO[].class);
            List<InfoPOJO> infoPOJOList = Arrays.asList(infoPOJOs);
            Log.d(TAG, "parseInfoList" + infoPOJOList.toString());
            return infoPOJOList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Shown when the task reports failure, meaning no info rows were inserted or the activity was
     * gone while it ran.
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Will download when " + strFeatureName + " are finalized !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rereads the whole table and installs a fresh adapter instead of notifying the old one. The
     * empty prompt stays hidden here because getInfoDetails hid it when the download started.
     */
    private void updateInfoList() {
        recyclerView_infocenter.setVisibility(View.VISIBLE);
        infoCenterResponseModelList = infoCenterDAO.getAllInfoCenter();
        mAdapter = new InfoCenterAdapter(this, infoCenterResponseModelList);
        recyclerView_infocenter.setAdapter(mAdapter);
    }

    /**
     * Hands each update entry whose feature_code equals the event's code to
     * splashDAO.modifyUpdateTable. For example, with entries for 116, 126 and 116, the first and
     * third are applied and 126 is skipped. It is called from the task's background thread.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
        if (updatePOJOList == null || updatePOJOList.isEmpty()) {
            return;
        }

        for (int i = 0; i < updatePOJOList.size(); i++) {
            if (eventPOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())) {
                splashDAO.modifyUpdateTable(eventPOJO, updatePOJOList.get(i));
            }
        }

    }


    /**
     * Static and holding the activity only through a WeakReference, so a running task does not
     * keep a closed activity alive. Each step checks the reference again and does nothing once it
     * is cleared. The result string, "success" or "failure", picks the branch in onPostExecute.
     */
    private static class DBProcessingTask extends AsyncTask<List<InfoPOJO>, Void, String> {

        private WeakReference<InfoCenterActivity> mParentActivity = null;
        private SplashDAO spDAO;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;

        DBProcessingTask(InfoCenterActivity activity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {

            this.eventPOJO = eventPOJO;
            this.mParentActivity = new WeakReference<InfoCenterActivity>(activity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            InfoCenterActivity parentActivity = mParentActivity.get();
            if (parentActivity != null) {
                parentActivity.setProgressStatus(View.VISIBLE, "");
                // spDAO is created here on the main thread and is used in doInBackground only
                // under the same non-null activity check.
                spDAO = new SplashDAO(parentActivity);

            }
        }

        @Override
        protected String doInBackground(List<InfoPOJO>... params) {
            InfoCenterActivity parentActivity = mParentActivity.get();

            if (parentActivity != null) {
                // Success means at least one row was inserted; an empty downloaded array gives 0
                // and reports failure. Either way doModifyUpdateTable still runs with the update
                // list.
                long insertCount = spDAO.insertFeatureInfoDetails(params[0]);
                if (insertCount > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);


                    parentActivity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "success";
                } else {
                    parentActivity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "failure";
                }
            }

            // Reached when the activity has been cleared before the background step.
            return "failure";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            InfoCenterActivity parentActivity = mParentActivity.get();
            if (parentActivity != null) {
                parentActivity.setProgressStatus(View.GONE, "");

                // Only the two strings returned by doInBackground are handled; each one calls back
                // into the live activity.
                if (result.equals("success")) {
                    parentActivity.updateInfoList();
                } else if (result.equals("failure")) {
                    parentActivity.showFailedToast();
                }
            }
        }


    }

    /**
     * Only toggles the progress bar; status is a View visibility constant such as View.VISIBLE or
     * View.GONE.
     */
    private void setProgressStatus(int status, String msg) {

        progressBar.setVisibility(status);

    }

    /**
     * Same parsing rules as parseInfoList: a malformed body gives null, "[]" gives an empty
     * fixed-size list.
     */
    List<UpdatePOJO> parseUpdateList(String jsonString) {
        Gson gson = new Gson();
        try {
            UpdatePOJO[] updatePOJOs = gson.fromJson(jsonString, UpdatePOJO[].class);
            List<UpdatePOJO> updatePOJOList = Arrays.asList(updatePOJOs);
            Log.d(TAG, "parseUpdateList" + updatePOJOList.toString());
            return updatePOJOList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button closes this screen and returns to the previous activity in the back stack.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

}
