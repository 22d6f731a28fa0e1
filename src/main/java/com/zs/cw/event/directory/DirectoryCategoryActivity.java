/*
 * Shows the stored directory categories for feature code "104" in a list, and downloads them again
 * when the download image is tapped. The download is a chain of network steps. The category list
 * request leads to makeApiUpdateRequest, which fetches the update list and hands both lists to
 * DBProcessingTask to store in the background. On success, its onPostExecute starts
 * makeDirectoryDetailsDownloadProcess, which fetches one pending category's contacts per request
 * until SplashDAO reports none pending. A failing step hides the progress bar and either restores
 * the empty-state layout or rebuilds the list from the database.
 */
package com.zs.cw.event.directory;

import android.content.Context;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.zs.cw.event.splash.feature_models.DirectoryCatPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class DirectoryCategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DirectoryCategoryAdapter adapter;
    private ProgressBar progressBar;
    private String strFeatureName;
    /**
     * Category rows read from tb_dir_category through DirectoryDAO; updateRecyclerView replaces
     * this list wholesale after a download.
     */
    private List<DirectoryResponsePOJO> directoryCatList;
    private ImageView imgDownload;
    /**
     * Empty-state layout: shown when there is nothing to list or a download step fails, and hidden
     * while a download runs.
     */
    LinearLayout layNoDataDownloaded;
    /**
     * directoryDAO reads feature rows and categories, while splashDAO below writes downloaded data
     * and tracks each category's download status.
     */
    private DirectoryDAO directoryDAO;
    private SharedPreferences preferences;
    static final String TAG = DirectoryCategoryActivity.class.getSimpleName();
    /**
     * Tags passed to VolleySingleton.addToRequestQueue with the category list, update list and
     * per-category details requests respectively.
     */
    private static final String FEATURE_DIRECTORY_REQ = "directory_cat_req";
    private static final String FEATURE_UPDATE_REQ = "api_update_req";
    private static final String DIRECTORY_DETAILS_REQUEST = "directory_details_req";
    private SplashDAO splashDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_category);
        Toolbar mToolbar = findViewById(R.id.toolbar);

        // initViews must run first, because setupProgressCircleTint reads the progressBar it
        // assigns.
        initViews();
        setupProgressCircleTint();

        directoryDAO = new DirectoryDAO(this);
        splashDAO = new SplashDAO(this);
        preferences = this.getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);
        // The toolbar title is the feature_name stored for feature code "104"; it is null when
        // tb_feature has no such row.
        strFeatureName = directoryDAO.getThisFeatureName("104");

        mToolbar.setTitle(strFeatureName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getAllDirectoryCatNames returns an empty list rather than null when nothing is stored,
        // so the check below then picks the empty-state layout.
        directoryCatList = directoryDAO.getAllDirectoryCatNames();

        if (directoryCatList != null && !directoryCatList.isEmpty()) {
            layNoDataDownloaded.setVisibility(LinearLayout.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            layNoDataDownloaded.setVisibility(LinearLayout.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        Log.d(TAG,directoryCatList.toString());

        // The adapter is given this same list object; later reloads build a fresh adapter instead
        // of changing this list.
        adapter = new DirectoryCategoryAdapter(DirectoryCategoryActivity.this, directoryCatList);
        recyclerView.setAdapter(adapter);


        // Captured once so the click listener and the nested Volley callbacks reach fields and
        // helpers through one reference.
        final DirectoryCategoryActivity activity = DirectoryCategoryActivity.this;
        imgDownload.setOnClickListener(v -> {
            // Without a network, only a toast is shown and no view state changes.
            if (GlobalClass.isNetworkAvailable(activity)) {

                EventPOJO featurePOJO = activity.directoryDAO.getThisFeature("104");
                activity.layNoDataDownloaded.setVisibility(LinearLayout.GONE);
                activity.setProgressStatus(View.VISIBLE);

                // The URL form depends on the feature row's url_from_status value, as built in
                // makeDirectoryRequestUrl.
                String categoryListUrlStr = activity.makeDirectoryRequestUrl(featurePOJO);
                JsonArrayRequest directoryCategoryRequest = new JsonArrayRequest(Request.Method.GET, categoryListUrlStr, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                Log.d(TAG, response.toString());

                                List<DirectoryCatPOJO> categoryList = activity.parseDirectoryList(response.toString());
                                // Malformed JSON gives null here. An empty JSON array still parses
                                // to a non-null empty list and goes on to the update request.
                                if (categoryList != null) {
                                    activity.makeApiUpdateRequest(categoryList);
                                } else {
                                    activity.layNoDataDownloaded.setVisibility(LinearLayout.VISIBLE);
                                    activity.setProgressStatus(View.GONE);
                                    activity.showInsertErrorAlert();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.getMessage() != null) {
                            Log.d(TAG, error.getMessage());
                        }
                        // An error hides the progress bar and brings back the empty-state layout, so
                        // the download can be tried again.
                        activity.layNoDataDownloaded.setVisibility(LinearLayout.VISIBLE);
                        activity.setProgressStatus(View.GONE);
                        activity.showInsertErrorAlert();
                    }
                });
                VolleySingleton.getInstance(activity).addToRequestQueue(directoryCategoryRequest,FEATURE_DIRECTORY_REQ);

            } else {
                Toast.makeText(activity,"No Internet Connection !",Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * Shows or hides the shared progress bar; callers pass View.VISIBLE or View.GONE.
     */
    final void setProgressStatus(int status) {
        progressBar.setVisibility(status);
    }


    /**
     * This is the second step of the download. It fetches the update list from the URL stored for
     * feature code "126" and then stores the categories. Categories are written only when that
     * list parses to a non-empty array. Otherwise, as on an error response, the progress bar is
     * hidden, the empty-state layout comes back and a toast is shown.
     */
    final void makeApiUpdateRequest(final List<DirectoryCatPOJO> categoryList) {
        // The update list URL is the feature_url of the tb_feature row with code "126".
        String updateUrlStr = directoryDAO.getFeatureUrl("126");

        final DirectoryCategoryActivity activity = DirectoryCategoryActivity.this;
        JsonArrayRequest updateListRequest = new JsonArrayRequest(Request.Method.GET, updateUrlStr, null,
                response -> {
                    List<UpdatePOJO> updateList = activity.parseUpdateList(response.toString());
                    if (updateList != null && !updateList.isEmpty()) {

                        // Only the feature code is set on this EventPOJO. DBProcessingTask uses it
                        // to pick the matching update entries and to mark the feature's status.
                        EventPOJO eventPOJO = new EventPOJO();
                        eventPOJO.setFeatureCode("104");
                        // categoryList becomes params[0] in doInBackground.
                        new DBProcessingTask(activity,eventPOJO,updateList).execute(categoryList);
                    } else {
                        activity.layNoDataDownloaded.setVisibility(LinearLayout.VISIBLE);
                        activity.setProgressStatus(View.GONE);
                        activity.showInsertErrorAlert();
                    }
                }, error -> {
            if (error.getMessage() != null) {
                Log.d(TAG, error.getMessage());
            }
            activity.layNoDataDownloaded.setVisibility(LinearLayout.VISIBLE);
            activity.setProgressStatus(View.GONE);
            activity.showInsertErrorAlert();
        });
        VolleySingleton.getInstance(activity).addToRequestQueue(updateListRequest,FEATURE_UPDATE_REQ);
    }

    /**
     * Stores the downloaded categories off the main thread, then starts the per-category details
     * download. It holds the activity through a WeakReference so a finished activity is not kept
     * alive. Each step checks the reference and skips its work once the activity is gone;
     * doInBackground then returns "failure".
     */
    private static class DBProcessingTask extends AsyncTask<List<DirectoryCatPOJO>, Void, String> {

        private WeakReference<DirectoryCategoryActivity> mParentActivity=null;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;
        private SplashDAO spDAO;

        public DBProcessingTask(DirectoryCategoryActivity activity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(activity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DirectoryCategoryActivity activity = mParentActivity.get();
            if(activity!=null){
                activity.setProgressStatus(View.VISIBLE);
                // spDAO is created here on the main thread and is set only when the activity still
                // exists; doInBackground reads it under the same check.
                spDAO = new SplashDAO(activity);
            }
        }

        @Override
        protected String doInBackground(List<DirectoryCatPOJO>... params) {
            DirectoryCategoryActivity activity = mParentActivity.get();
            if(activity!=null){
                // A positive result counts as a successful insert. The feature is then marked
                // inserted and deselected before the update table is changed.
                long rowId = spDAO.insertFeatureDirectoryDetails(params[0]);
                if (rowId > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    activity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "success";
                } else {
                    // The update entries are applied on both outcomes; only the returned string
                    // differs.
                    activity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "failure";
                }
            }
            return "failure";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            DirectoryCategoryActivity activity = mParentActivity.get();
            if(activity!=null) {
                // On "success" the progress bar stays visible while the details loop takes over.
                // On "failure" the download ends with the toast saying the data will download
                // later.
                if (response.equals("success")) {
                    activity.makeDirectoryDetailsDownloadProcess();
                } else if (response.equals("failure")) {
                    activity.setProgressStatus(View.GONE);
                    activity.showFailedToast();
                }
            }
        }
    }



    /**
     * Builds the category list URL from the feature row. For url_from_status "0", the event id
     * from the "event_wizard_pref" preferences is appended as a path: feature URL "X/" and event
     * id "7" give "X/directory/7". For "1", a value is appended: "X?a" gives "X?a=directory". Any
     * other status returns null.
     */
    private String makeDirectoryRequestUrl(EventPOJO featurePOJO) {
        String featureURL = featurePOJO.getFeatureURL();
        String eventId = preferences.getString("event_id","");
        if (featurePOJO.getLinkStatus().equals("0")) {
            String directoryUrl = featureURL + "directory/" + eventId;
            Log.d(TAG, "DirectoryURL:::" + directoryUrl);
            return directoryUrl;
        } else if (featurePOJO.getLinkStatus().equals("1")) {
            String directoryUrl = featureURL + "=directory";
            Log.d(TAG, "DirectoryURL:::" + directoryUrl);
            return directoryUrl;
        }
        return null;

    }

    /**
     * Builds one category's contacts URL, reading feature "104" again on each call. With category
     * id "5", status "0" turns "X/" into "X/dir/contacts/5", and status "1" turns "X?a" into
     * "X?a=contacts&category=5".
     */
    private String makeDirectoryDownloadUrl(DirectoryCatPOJO catPOJO) {
        EventPOJO featurePOJO = directoryDAO.getThisFeature("104");
        String featureURL = featurePOJO.getFeatureURL();
        Log.d(TAG, "PrefURL:::" + featureURL);


        if (featurePOJO.getLinkStatus().equals("0")) {
            return featureURL + "dir/contacts/" + catPOJO.getId();
        } else if (featurePOJO.getLinkStatus().equals("1")) {
            return featureURL + "=contacts&category=" + catPOJO.getId();
        }
        return null;
    }

    /**
     * Parses a JSON array string into DirectoryCatPOJO objects with Gson. Malformed JSON returns
     * null instead of throwing. The returned list is fixed-size, because Arrays.asList is backed
     * by the parsed array.
     */
    public List<DirectoryCatPOJO> parseDirectoryList(String responseStr) {
        Gson gson = new Gson();
        List<DirectoryCatPOJO> changedList;
        try {
            DirectoryCatPOJO[] catPOJOS = gson.fromJson(responseStr, DirectoryCatPOJO[].class);
            changedList = Arrays.asList(catPOJOS);
            Log.d(TAG, "parseDirectoryList" + changedList.toString());
            return changedList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Used when the category insert fails: restores the empty state and names the feature in the
     * toast.
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        setProgressStatus(View.GONE);
        Toast.makeText(this, "Will download when " + strFeatureName + " are finalized !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows only the toast; callers set the progress bar and empty-state layout themselves.
     */
    final void showInsertErrorAlert() {
        Toast.makeText(this,"Something Went Wrong !",Toast.LENGTH_SHORT).show();
    }


    /**
     * Applies every update entry whose feature_code equals the event's code. With code "104" and
     * entries for "104", "126" and "104", two modifyUpdateTable calls are made. Runs on the
     * DBProcessingTask background thread; a null or empty list changes nothing.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
        if (updatePOJOList != null) {
            if (!updatePOJOList.isEmpty()) {
                for (int i = 0; i < updatePOJOList.size(); i++) {
                    if (eventPOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())) {
                        splashDAO.modifyUpdateTable(eventPOJO, updatePOJOList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Same Gson parsing as parseDirectoryList, here for one category's contact rows; returns null
     * on malformed JSON.
     */
    public List<DirectoryResponsePOJO> parseDirectoryDetailsList(String responseStr) {
        Gson gson = new Gson();
        List<DirectoryResponsePOJO> responseList;
        try {
            DirectoryResponsePOJO[] responsePOJOS = gson.fromJson(responseStr, DirectoryResponsePOJO[].class);
            responseList = Arrays.asList(responsePOJOS);
            Log.d(TAG, "parseDirectoryDetailsList" + responseList.toString());
            return responseList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    // Downloads the details of the next pending category; stops when none is left.
    private void makeDirectoryDetailsDownloadProcess() {

        Log.d(TAG,"DirectoryDownloadProcess:::");
        final DirectoryCatPOJO catPOJO = splashDAO.getDirCategoryForDownload();
        // With no pending category, the progress bar is hidden and the list is reloaded from the
        // database.
        if (catPOJO == null) {
            Log.d(TAG,"DirectoryCategoryTableNull:::");
            setProgressStatus(View.GONE);
            updateRecyclerView();
        } else {
            // The loop continues only through the success callback of
            // doDirectoryDetailsDownloadProcess, which calls back here. Each pass therefore starts
            // from a separate network response rather than a deeper call stack.
            doDirectoryDetailsDownloadProcess(catPOJO);
        }
    }

    /**
     * Reloads categories from tb_dir_category and swaps in a new adapter, choosing the empty-state
     * layout the same way as onCreate.
     */
    private void updateRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        directoryCatList = directoryDAO.getAllDirectoryCatNames();

        if (directoryCatList != null && !directoryCatList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(LinearLayout.GONE);
        } else {
            layNoDataDownloaded.setVisibility(LinearLayout.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter = new DirectoryCategoryAdapter(DirectoryCategoryActivity.this, directoryCatList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the contacts of one category. A non-empty parsed response is stored under the
     * category id, and the category is marked downloaded before the next one is fetched. An empty
     * or malformed response, or a network error, stops the loop and reloads the list without
     * marking this category.
     */
    private void doDirectoryDetailsDownloadProcess(final DirectoryCatPOJO catPOJO) {
        setProgressStatus(View.VISIBLE);
        String categoryDetailsUrlStr = makeDirectoryDownloadUrl(catPOJO);
        Log.d(TAG, "DirectoryDownloadURL::::" + categoryDetailsUrlStr);

        JsonArrayRequest categoryDetailsRequest = new JsonArrayRequest(Request.Method.GET, categoryDetailsUrlStr, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        List<DirectoryResponsePOJO> responsePOJOList = parseDirectoryDetailsList(response.toString());
                        if (responsePOJOList != null && !responsePOJOList.isEmpty()) {
                            Log.d(TAG, responsePOJOList.toString());
                            long responseDB = splashDAO.insertFeatureDirectoryPersonsDetails(responsePOJOList, catPOJO.getId());
                            if (responseDB > 0) {
                                Log.d(TAG,"DirectoryDownloaded");
                            }
                            // The category is marked whether or not the insert result was
                            // positive; that result is only logged.
                            splashDAO.updateDirectoryDownloadStatus(catPOJO);
                            makeDirectoryDetailsDownloadProcess();
                        } else {
                            setProgressStatus(View.GONE);
                            updateRecyclerView();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }
                setProgressStatus(View.GONE);
                updateRecyclerView();
            }
        });
        // Every category's details request uses this same tag.
        VolleySingleton.getInstance(DirectoryCategoryActivity.this).addToRequestQueue(categoryDetailsRequest,DIRECTORY_DETAILS_REQUEST);
    }

    /**
     * Same Gson parsing for the update list; returns null on malformed JSON.
     */
    public List<UpdatePOJO> parseUpdateList(String responseStr) {
        Gson gson = new Gson();
        List<UpdatePOJO> changedList;
        try {
            UpdatePOJO[] updatePOJOS = gson.fromJson(responseStr, UpdatePOJO[].class);
            changedList = Arrays.asList(updatePOJOS);
            Log.d(TAG, "parseUpdateList" + changedList.toString());
            return changedList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }


    /**
     * Tints the indeterminate progress drawable with colorAccent. Below Lollipop it tints a
     * DrawableCompat wrapper, then unwraps it and sets it back. On later versions it puts an
     * SRC_IN colour filter on the existing drawable.
     */
    private void setupProgressCircleTint() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(DirectoryCategoryActivity.this, R.color.colorAccent));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

    }


    /**
     * Finds the list, empty-state layout, download button and progress bar, and sets the list up
     * as a vertical list with dividers.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.directory_cat_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(DirectoryCategoryActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layNoDataDownloaded = findViewById(R.id.lay_no_data_downloaded);
        imgDownload = findViewById(R.id.image_btn_download);
        progressBar = findViewById(R.id.progress_data_download);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen; super still runs afterwards for every
            // item.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
