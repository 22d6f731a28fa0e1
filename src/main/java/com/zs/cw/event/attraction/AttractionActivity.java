/*
 * Shows attractions grouped by category in tabs and downloads them from a server when the user
 * taps the download button. onCreate reads the stored categories through AttractionDAO and builds
 * one AttractionFragment tab per category. The download first fetches the attraction list, then a
 * list of update records, and only then passes both to DBProcessingTask. That task writes through
 * SplashDAO off the main thread and, on success, rebuilds the tabs from the database via
 * updateViewPager. Each failure point brings back the no-data layout and shows a toast; the two
 * Volley requests carry separate tags in the shared VolleySingleton queue.
 */
package com.zs.cw.event.attraction;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import com.zs.cw.event.common.ViewPagerAdapter;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class AttractionActivity extends AppCompatActivity {

    private static final String TAG = AttractionActivity.class.getSimpleName();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Tag for the second request (the update records), kept apart from the attractions request tag
     * below.
     */
    private static final String FEATURE_UPDATE_REQ = "api_update_req";
    private static final String FEATURE_ATTRACTIONS_REQ = "attractions_req";
    private LinearLayout layNoDataDownloaded, layDataContainer;
    private SplashDAO splashDAO;
    private List<String> attractionCatList;
    private AttractionDAO attractionDAO;
    private ImageView imgDownload;
    /**
     * Read once in onCreate and reused in the failure toast, so that toast always names the
     * feature as it was when the screen opened.
     */
    private String strFeatureName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attraction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        initViews();
        setupProgressCircleTint();
        attractionDAO = new AttractionDAO(this);
        splashDAO = new SplashDAO(this);

        // Code "112" selects this screen's feature in the DAO for both its name and its download
        // URL. The same code is later set on the EventPOJO that drives the database status
        // updates.
        strFeatureName = attractionDAO.getThisFeatureName("112");

        toolbar.setTitle(strFeatureName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        attractionCatList = attractionDAO.getAllAttractionCategories();
        // An empty category list hides the tab container and shows the no-data layout with its
        // download button; a non-empty list does the reverse. updateViewPager repeats this same
        // check after a download.
        if (attractionCatList == null || attractionCatList.isEmpty()) {
            layDataContainer.setVisibility(View.GONE);
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        } else {
            layNoDataDownloaded.setVisibility(View.GONE);
            layDataContainer.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "CategoryList::: " + attractionCatList.toString());

        // This runs even with an empty list, because setupViewPager also attaches the download
        // button's listener. Skipping it would leave the button inert on the screen that needs it
        // most.
        setupViewPager(viewPager, attractionCatList);

    }

    /**
     * Builds a fresh adapter on every call, with one fragment per category and the category text
     * as its tab title. Calling it again replaces both the adapter and the download listener.
     */
    private void setupViewPager(ViewPager viewPager, List<String> catList) {
        adapter = new ViewPagerAdapter(getFragmentManager());
        for (String category : catList) {
            adapter.addFrag(AttractionFragment.newInstance(category), category);
        }
        viewPager.setAdapter(adapter);
        /*
        To download the required data from server..
         */
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, an alert is shown and the layouts are left as they are, so the
                // download button stays available.
                if (GlobalClass.isNetworkAvailable(AttractionActivity.this)) {
                    layNoDataDownloaded.setVisibility(View.GONE);
                    setProgressStatus(View.VISIBLE, "Getting " + attractionDAO
                            .getThisFeatureName("112") + " details...");
                    String url = attractionDAO.getFeatureUrl("112");
                    // A GET with no body. The JSONArray response is turned back into a string so
                    // Gson can map it onto AttractionsPOJO objects.
                    JsonArrayRequest request = new JsonArrayRequest
                            (Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    Log.d(TAG, response.toString());
                                    List<AttractionsPOJO> list =
                                            parseAttractionsList(String.valueOf(response));
                                    // Null means Gson failed to parse the response. Any list, even
                                    // an empty one from "[]", moves on to the update request.
                                    if (list != null) {
                                        makeApiUpdateRequest(list);
                                    } else {
                                        setProgressStatus(View.GONE, "");
                                        layNoDataDownloaded.setVisibility(View.VISIBLE);
                                        showInsertErrorAlert();
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    if (volleyError.getMessage() != null) {
                                        Log.d(TAG, volleyError.getMessage());
                                    }
                                    setProgressStatus(View.GONE, "");
                                    layNoDataDownloaded.setVisibility(View.VISIBLE);
                                    showInsertErrorAlert();

                                }
                            });
                    VolleySingleton.getInstance(AttractionActivity.this).addToRequestQueue
                            (request, FEATURE_ATTRACTIONS_REQ);

                } else {
                    GlobalClass.showAlertFragment("", "No Internet Connection !",
                            getFragmentManager());
                }
            }
        });
    }

    /**
     * For each update record whose feature code equals the event's code, calls modifyUpdateTable
     * with that record. For example, record codes "112", "126", "112" with event code "112" give
     * two calls. It returns at once on a null or empty list, and it is called from doInBackground,
     * off the main thread.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
        if (updatePOJOList == null || updatePOJOList.isEmpty())
            return;
        for (int j = 0; j < updatePOJOList.size(); j++) {
            if (eventPOJO.getFeatureCode().equals(updatePOJOList.get(j).getFeature_code())) {
                Log.d(TAG, "doModifyUpdateTable:eventPOJO " + eventPOJO.toString());
                splashDAO.modifyUpdateTable(eventPOJO, updatePOJOList.get(j));
            }
        }
    }

    /**
     * Parse the attractions list from the json response
     *
     * @param jsonStr
     * @return
     */
    public List<AttractionsPOJO> parseAttractionsList(String jsonStr) {
        // Gson maps the text onto an array, and Arrays.asList wraps it as a fixed-size list backed
        // by that array. Malformed JSON raises JsonSyntaxException and returns null, which callers
        // treat as a failed download.
        Gson gson = new Gson();
        try {
            List<AttractionsPOJO> list = Arrays.asList(
                    gson.fromJson(jsonStr, AttractionsPOJO[].class));
            Log.d(TAG, "parseAttractionsList" + list.toString());
            return list;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        layDataContainer = (LinearLayout) findViewById(R.id.lay_data_container);
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);

        // The progress bar is looked up here, before setupProgressCircleTint runs in onCreate,
        // because tinting needs this field set.
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        imgDownload = (ImageView) findViewById(R.id.image_btn_download);
    }

    /**
     * Fetches the update records from the URL stored under code "126". The parsed attractions list
     * is kept in the closure until both responses are in, so nothing is written to the database
     * unless both requests succeed.
     */
    private void makeApiUpdateRequest(final List<AttractionsPOJO> attractionsList) {
        String url = attractionDAO.getFeatureUrl("126");
        JsonArrayRequest request = new JsonArrayRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());
                        // A missing or empty update list starts no database write, and the screen
                        // is reset as on a failed request.
                        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
                            // This EventPOJO carries only the feature code "112". doInBackground
                            // uses it for the insert and deselect status updates and for matching
                            // update records.
                            EventPOJO eventPOJO = new EventPOJO();
                            eventPOJO.setFeatureCode("112");
                            new DBProcessingTask(AttractionActivity.this, eventPOJO, updatePOJOList)
                                    .execute(attractionsList);
                        } else {
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            setProgressStatus(View.GONE, "");
                            showInsertErrorAlert();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError.getMessage() != null) {
                            Log.d(TAG, volleyError.getMessage());
                        }
                        layNoDataDownloaded.setVisibility(View.VISIBLE);
                        setProgressStatus(View.GONE, "");
                        showInsertErrorAlert();
                    }
                });
        VolleySingleton.getInstance(AttractionActivity.this).addToRequestQueue(request,
                FEATURE_UPDATE_REQ);
    }

    private void setProgressStatus(int status, String msg) {
        progressBar.setVisibility(status);

    }

    private void setProgressBarStatus(int status) {
        progressBar.setVisibility(status);

    }

    /**
     * Below Lollipop the drawable is wrapped with DrawableCompat, tinted and unwrapped before
     * being set back. From Lollipop on, an SRC_IN color filter recolors it in place. Both paths
     * use colorAccent.
     */
    private void setupProgressCircleTint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = progressBar.getIndeterminateDrawable();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorAccent));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));

        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

    }


    private void showInsertErrorAlert() {
        Toast.makeText(AttractionActivity.this, "Something Went Wrong !",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Parse the update list from the json response
     *
     * @param jsonStr
     * @return
     */
    public List<UpdatePOJO> parseUpdateList(String jsonStr) {
        Gson gson = new Gson();
        try {
            List<UpdatePOJO> list = Arrays.asList(
                    gson.fromJson(jsonStr, UpdatePOJO[].class));
            Log.d(TAG, "parseUpdateList" + list.toString());
            return list;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * The task is static and holds the activity through a WeakReference, so a pending write does
     * not keep a closed activity alive. The attractions list arrives as the single execute
     * argument, lists[0].
     */
    private static class DBProcessingTask extends AsyncTask<List<AttractionsPOJO>, Void, String> {
        private WeakReference<AttractionActivity> mParentActivity = null;
        private SplashDAO spDAO;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;

        DBProcessingTask(AttractionActivity activity, EventPOJO eventPOJO, List<UpdatePOJO>
                updatePOJOList) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(activity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread. spDAO is created only while the activity still
            // exists, and doInBackground only touches it under the same check.
            final AttractionActivity activity = mParentActivity.get();
            if (activity != null) {
                activity.setProgressBarStatus(View.VISIBLE);
                spDAO = new SplashDAO(activity);
            }
        }

        @Override
        protected String doInBackground(List<AttractionsPOJO>... lists) {
            AttractionActivity activity = mParentActivity.get();
            String result = "";
            // If the activity has been collected, the task reports "failure" without writing
            // anything.
            if (activity != null) {

                List<AttractionsPOJO> list = lists[0];
                // A row id above zero counts as success, and only then is the feature marked
                // inserted and deselected. The update-table step runs on both branches, so update
                // records are applied even when the insert returns no row.
                long rowId = spDAO.insertFeatureAttractionDetails(list);
                if (rowId > 0) {
                    result = "success";
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                } else {
                    result = "failure";
                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                }
            } else {
                result = "failure";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            AttractionActivity activity = mParentActivity.get();
            // onPostExecute runs on the main thread and does nothing once the activity is gone.
            // "success" rebuilds the tabs from the database, and "failure" shows the no-data
            // layout with a toast.
            if (activity != null) {
                activity.setProgressBarStatus(View.GONE);
                if (s.equals("success")) {
                    activity.updateViewPager();
                } else if (s.equals("failure")) {
                    activity.showFailedToast();
                }
            }
        }
    }

    /**
     * Restores the no-data layout so the user can retry. The message uses the cached name, e.g.
     * "Will download when Attractions are finalized !".
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Will download when " + strFeatureName + " are finalized !",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads the categories from the database just written and rebuilds the adapter, so the new
     * tabs appear without restarting the activity.
     */
    private void updateViewPager() {

        attractionCatList = attractionDAO.getAllAttractionCategories();
        if (attractionCatList == null || attractionCatList.isEmpty()) {
            layDataContainer.setVisibility(View.GONE);
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        } else {
            layNoDataDownloaded.setVisibility(View.GONE);
            layDataContainer.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "CategoryList::: " + attractionCatList.toString());

        setupViewPager(viewPager, attractionCatList);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
