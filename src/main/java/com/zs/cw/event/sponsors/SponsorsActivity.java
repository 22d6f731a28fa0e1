/*
 * Shows the current event's downloaded sponsor images in an auto-advancing ViewPager and fetches
 * them again when the download button is tapped. A tap requests the sponsor list and then the
 * update list. When both parse, DBProcessingTask stores the sponsors off the UI thread.
 * makeSponsorsDownloadProcess then takes pending sponsors from SplashDAO one at a time and saves
 * each image under EventWizard/Sponsors/<event name> on external storage. When no sponsor is
 * pending, updateView rescans that folder and rebuilds the slideshow, so the event_name preference
 * links the writing and the reading of the images.
 */
package com.zs.cw.event.sponsors;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.viewpagerindicator.CirclePageIndicator;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.InputStreamVolleyRequest;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.SponsorsPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;
import com.zs.cw.event.todays_program.TodayDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class SponsorsActivity extends AppCompatActivity{

    private TodayDAO todayDAO;
    private String strFeatureName;
    private SharedPreferences preferences;
    private static final String FEATURE_UPDATE_REQ = "api_update_req";
    private static final String FEATURE_SPONCERS_REQ = "sponcers_req";
    private static final String TAG = SponsorsActivity.class.getName();
    private ProgressBar progressBar;
    private SplashDAO splashDAO;
    private ImageView imgDownload;
    private LinearLayout layNoDataDownloadedd;
    private ViewPager mPager;
    /**
     * currentPage is the next page the timer shows, and NUM_PAGES is the path count of the last
     * slideshow built; the timer wraps currentPage to 0 when it reaches NUM_PAGES.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;
    private ArrayList<Integer> ImagesArray = new ArrayList<>();
    /**
     * Filled by getFromSdcard with the folder listing it last read.
     */
    private File[] listFile;
    /**
     * Held so that a rebuilt slideshow and onDestroy can cancel the running timer.
     */
    private Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        todayDAO = new TodayDAO(SponsorsActivity.this);
        splashDAO = new SplashDAO(SponsorsActivity.this);
        // The name looked up under feature code 115 becomes the toolbar title and also appears in
        // the failure toast.
        strFeatureName = todayDAO.getThisFeatureName("115");
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarss);
        myToolbar.setTitle(strFeatureName);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The event_name value from these preferences names the sponsor image folder, both when
        // images are written and when they are listed.
        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        initView();

        // Images already on storage are shown before any download has been started.
        initImageSlideView(getFromSdcard());

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network nothing is requested, and the views stay as they are.
                if (GlobalClass.isNetworkAvailable(SponsorsActivity.this)){
                    layNoDataDownloadedd.setVisibility(View.GONE);
                    setProgressStatus(View.VISIBLE);

                    // The sponsor list URL is read from the feature table under the same code 115
                    // that the title and the stored EventPOJO use.
                    String featureUrl = todayDAO.getFeatureUrl("115");
                    Log.d(TAG, "SponsorURL:::" +featureUrl);
                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, featureUrl, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            List<SponsorsPOJO> sponsorsPOJOList = parseSponsorsList(response.toString());
                            // parseSponsorsList returns null only for JSON that does not fit a
                            // SponsorsPOJO array; an empty array still goes on to the update
                            // request.
                            if (sponsorsPOJOList != null) {
                                makeApiUpdateRequest(sponsorsPOJOList);
                            }else {
                                setProgressStatus(View.GONE);
                                layNoDataDownloadedd.setVisibility(View.VISIBLE);
                                showInsertErrorAlert();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.getMessage() != null) {
                                Log.d(TAG, error.getMessage());
                            }
                            setProgressStatus(View.GONE);
                            layNoDataDownloadedd.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();

                        }
                    });

                    // The request shares its tag with the image downloads made later.
                    VolleySingleton.getInstance(SponsorsActivity.this).addToRequestQueue(jsonArrayRequest, FEATURE_SPONCERS_REQ);
                } else {
                    Toast.makeText(SponsorsActivity.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView(){
        layNoDataDownloadedd = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
        progressBar = (ProgressBar) findViewById(R.id.progress_data_download);
        imgDownload = (ImageView) findViewById(R.id.image_btn_download);
    }

    /**
     * Second step of a refresh. It fetches the update list from the URL stored under code 126, and
     * only then hands the already parsed sponsor list to DBProcessingTask. The database write and
     * the update bookkeeping therefore happen only after both responses have arrived.
     */
    private void makeApiUpdateRequest(final List<SponsorsPOJO> sponsorsPOJOList) {

        Log.d(TAG, "makeApiUpdateRequest");
        String featureUrl = todayDAO.getFeatureUrl("126");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, featureUrl, null,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());
                        // The sponsor list is stored only when the update list parses and has at
                        // least one entry; otherwise the views are reset as on an error.
                        if(updatePOJOList != null && !updatePOJOList.isEmpty()) {

                            EventPOJO eventPOJO = new EventPOJO();
                            // The EventPOJO carries only the feature code; DBProcessingTask flags
                            // that feature, and doModifyUpdateTable uses the code to pick the
                            // matching update entries.
                            eventPOJO.setFeatureCode("115");
                            DBProcessingTask dbProcessingTask = new DBProcessingTask(SponsorsActivity.this,eventPOJO, updatePOJOList);
                            dbProcessingTask.execute(sponsorsPOJOList);

                        }else {
                            setProgressStatus(View.GONE);
                            layNoDataDownloadedd.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error.getMessage() != null){
                    Log.d(TAG, error.getMessage());
                }
                layNoDataDownloadedd.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE);
                showInsertErrorAlert();

            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(jsonArrayRequest, FEATURE_UPDATE_REQ);
    }


    /**
     * Works through the sponsors that SplashDAO returns as pending, one per call. Each branch
     * passes the current sponsor to updateSponsorsDownloadStatus before this method is called
     * again, either directly or from a download callback. When none is returned, it hides the
     * progress bar and rebuilds the slideshow from storage.
     */
    private void makeSponsorsDownloadProcess() {

        SponsorsPOJO sponsorsPOJO = splashDAO.getSponsorsForDownload();
        if (sponsorsPOJO == null) {
            setProgressStatus(View.GONE);
            updateView();
        } else {
            Log.d(TAG, "SPONSORS::"+sponsorsPOJO.toString());
            if (sponsorsPOJO.getImage() != null && !sponsorsPOJO.getImage().isEmpty()) {
                    doSponsorsImageDownloadProcess(sponsorsPOJO);
            }else {
                // A sponsor without an image URL is marked at once, and the loop moves on
                // synchronously by recursion.
                splashDAO.updateSponsorsDownloadStatus(sponsorsPOJO);
                makeSponsorsDownloadProcess();
            }
        }
    }

    /**
     * Downloads one sponsor image as raw bytes. Success, a write failure and a network error all
     * mark the sponsor and continue with makeSponsorsDownloadProcess, so one bad image does not
     * stop the rest.
     */
    private void doSponsorsImageDownloadProcess(final SponsorsPOJO sponsorsPOJO) {
        setProgressStatus(View.VISIBLE);
        // Spaces in the URL are encoded, e.g. ".../logo a.png" is requested as ".../logo%20a.png".
        Log.d(TAG, "SponsorsURL:::" + sponsorsPOJO.getImage().replace(" ", "%20"));

        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, sponsorsPOJO.getImage().replace(" ", "%20"),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            String extStorageState = Environment.getExternalStorageState();
                            OutputStream outStream = null;
                            String eventName = preferences.getString("event_name", "");
                            File file;
                            if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
                                // The file name comes from the sponsor id, e.g. id 7 gives
                                // sponsors7.png inside EventWizard/Sponsors/<event name>; mkdirs
                                // creates the folder on first use.
                                file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + "EventWizard" + File.separator + "Sponsors"
                                        + File.separator + eventName,
                                        "sponsors" + sponsorsPOJO.get_id() + ".png");
                                file.getParentFile().mkdirs();

                            } else {

                                file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + "EventWizard" + File.separator + "Sponsors" + File.separator + eventName,
                                        "sponsors" + sponsorsPOJO.get_id() + ".png");
                                file.getParentFile().mkdirs();
                            }

                            try {
                                outStream = new FileOutputStream(file);
                                outStream.write(response);
                                outStream.close();
                                // The sponsor is marked only after the bytes have been written and
                                // the stream closed.
                                splashDAO.updateSponsorsDownloadStatus(sponsorsPOJO);
                                makeSponsorsDownloadProcess();
                            } catch (IOException e) {
                                Log.w("ExternalStorage", "Error writing " + file, e);
                                // The partial file is dropped and the catch below goes on with
                                // the next sponsor.
                                if (outStream != null) {
                                    outStream.close();
                                }
                                file.delete();
                                // Rethrowing sends control to the outer catch, which shows a
                                // toast, marks the sponsor and continues with the next one.
                                throw e;
                            }
                        } catch (Exception e){
                            Log.e("Write", "Error writing ", e);
                            setProgressStatus(View.GONE);
                            Toast.makeText(SponsorsActivity.this, "Unable to download file", Toast.LENGTH_SHORT).show();
                            splashDAO.updateSponsorsDownloadStatus(sponsorsPOJO);
                            makeSponsorsDownloadProcess();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }
                setProgressStatus(View.GONE);
                splashDAO.updateSponsorsDownloadStatus(sponsorsPOJO);
                makeSponsorsDownloadProcess();


            }
        }, null);

        VolleySingleton.getInstance(SponsorsActivity.this).addToRequestQueue(request, FEATURE_SPONCERS_REQ);
    }

    /**
     * Used when storing the sponsor list fails; it shows the no-data layout again and a toast that
     * names the feature.
     */
    private void showFailedToast() {
        layNoDataDownloadedd.setVisibility(View.VISIBLE);
        Toast.makeText(SponsorsActivity.this, "Will download when " + strFeatureName + " are finalized !", Toast.LENGTH_SHORT).show();
    }

    private void showInsertErrorAlert() {
        Toast.makeText(SponsorsActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
    }

    private void updateView() {
        Log.d(TAG, "updateView");
        layNoDataDownloadedd.setVisibility(View.GONE);
        setProgressStatus(View.GONE);
        initImageSlideView(getFromSdcard());
    }

    /**
     * Stores the sponsor list off the UI thread. It holds the activity through a WeakReference, so
     * a finished activity is not kept alive, and each phase checks get() and does nothing further
     * when the activity is gone.
     */
    private static class DBProcessingTask extends AsyncTask<List<SponsorsPOJO>, Void, String> {

        private WeakReference<SponsorsActivity> mParentActivity = null;
        private SplashDAO spDAO;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;

        DBProcessingTask(SponsorsActivity parentActivity,EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList){
            this.eventPOJO = eventPOJO;
            this.mParentActivity = new WeakReference<>(parentActivity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SponsorsActivity context = mParentActivity.get();
            if (context != null) {
                context.setProgressStatus(View.VISIBLE);
                // The DAO is created here on the UI thread and used in doInBackground. If the
                // activity is already gone it stays null, and doInBackground then also finds no
                // activity and returns failure without touching it.
                this.spDAO = new SplashDAO(context);
            }
        }

        @Override
        protected String doInBackground(List<SponsorsPOJO>... params) {

            SponsorsActivity context = mParentActivity.get();
            if (context != null){
                // A positive insert status counts as success, and only then are the feature's
                // insert and deselect flags updated. The matching update entries are recorded on
                // both paths.
                long insertStatus = spDAO.insertFeatureSponsorsDetails(params[0]);
                if (insertStatus > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    // doModifyUpdateTable runs on this background thread, using the activity's own
                    // SplashDAO.
                    context.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "success";
                }else {
                    context.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "failure";
                }
            }else {
                return "failure";
            }
        }

        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);

            SponsorsActivity context = mParentActivity.get();

            if (context != null) {
                // Success starts the image downloads, and the progress bar stays visible until
                // that loop ends.
                if (response.equals("success")) {
                    context.makeSponsorsDownloadProcess();


                } else if (response.equals("failure")) {
                    context.setProgressStatus(View.GONE);
                    context.showFailedToast();
                }
            }

        }
    }

    /**
     * Calls modifyUpdateTable once for every update entry whose feature code equals the event's,
     * so a code listed twice is applied twice. A null or empty list does nothing.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {

        if(updatePOJOList != null && !updatePOJOList.isEmpty()) {
            for (int i = 0; i < updatePOJOList.size(); i++) {

                if(eventPOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())) {

                    Log.d(TAG, "doModifyUpdateTable:eventPOJO "+eventPOJO.toString());
                    splashDAO.modifyUpdateTable(eventPOJO, updatePOJOList.get(i));
                }
            }
        }
    }


    /**
     * Parses a JSON array of update entries with Gson into a fixed-size list backed by the array.
     * Malformed JSON returns null instead of throwing.
     */
    public List<UpdatePOJO> parseUpdateList(String jsonStr) {
        Gson gson = new Gson();
        List<UpdatePOJO> updatePOJOList;
        try {
            updatePOJOList = Arrays.asList(gson.fromJson(jsonStr, UpdatePOJO[].class));
            Log.d(TAG,"parseUpdateList"+updatePOJOList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return updatePOJOList;
    }

    /**
     * Parses sponsor entries the same way as parseUpdateList; the click handler treats null as a
     * failed download.
     */
    public List<SponsorsPOJO> parseSponsorsList(String jsonStr) {
        Gson gson = new Gson();
        List<SponsorsPOJO> sponsorsPOJOList;
        try {
            sponsorsPOJOList= Arrays.asList(gson.fromJson(jsonStr, SponsorsPOJO[].class));
            Log.d(TAG,"parseSponsorsList"+sponsorsPOJOList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return sponsorsPOJOList;
    }
    private void setProgressStatus(int visMode) {
        progressBar.setVisibility(visMode);
    }


    /* Collects the paths of the downloaded sponsor images for the current event. */
    public ArrayList<String> getFromSdcard() {
        // Lists the files in the event's sponsor folder as absolute paths, in the order that
        // listFiles gives them. A missing folder gives an empty list.
        ArrayList<String> pathList = new ArrayList<>();
        String eventName = preferences.getString("event_name", "");
        File file = new File(Environment.getExternalStorageDirectory(), "/EventWizard/Sponsors/" + eventName);
        if (file.isDirectory()) {
            listFile = file.listFiles();

            if(listFile.length==0){
                layNoDataDownloadedd.setVisibility(View.VISIBLE);
            }else {
                for (int i = 0; i < listFile.length; i++) {
                    pathList.add(listFile[i].getAbsolutePath());
                    Log.v("File: " + i, "" + listFile[i].toString());
                }
            }

        }
        // The no-data layout is shown on every call; initImageSlideView hides it again when the
        // returned list is not empty.
        layNoDataDownloadedd.setVisibility(View.VISIBLE);
        return pathList;
    }
    /**
     * Rebuilds the pager with a fresh adapter over the given paths and attaches the circle
     * indicator. It then starts a timer that advances one page every 1.5 s after a 0.5 s delay.
     */
    private void initImageSlideView(ArrayList<String> pathList) {
        if(pathList != null && !pathList.isEmpty()){
            layNoDataDownloadedd.setVisibility(View.GONE);
            Log.d("######", "layNoDataDownloadedd.setVisibility(View.GONE);");
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImageAdapter(SponsorsActivity.this, ImagesArray, pathList));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        // The radius of 4 is in dp and is scaled to pixels by the display density, e.g. 8 px at
        // density 2.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(4 * density);
        // A null list leaves NUM_PAGES at its previous value.
        if (pathList != null) {
            NUM_PAGES = pathList.size();
        }
        // Auto start of viewpager
        final Handler handler = new Handler();
        // Timer ticks are posted to the Handler created on the calling UI thread, so the pager is
        // moved on that thread. With 3 pages, currentPage runs 0, 1, 2, and on reaching 3 it wraps
        // to 0.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // The previous slideshow's timer is stopped, so one timer runs at a time.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 1500);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A manual swipe resets the timer's next page to the swiped position, so the next
                // tick continues from there.
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });

    }
    @Override
    protected void onDestroy() {
        // onCreate always builds the slideshow, so the timer exists here. Cancelling it stops
        // ticks that would otherwise move the pager after the activity is destroyed.
        swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
