/*
 * Lists locally stored pickup entries and lets the user open or download the file each one points
 * to, or fetch a fresh list from the server. On start it reads tb_pickup through PickUpDAO and
 * binds it to a RecyclerView. Tapping a row opens an already saved copy on external storage or
 * starts the Download task, which writes the file and reports through a notification. The download
 * button chains two Volley GETs, the pickup list and then the update list, and hands both to
 * DBProcessingTask, which stores them off the main thread and then reloads the list. The progress
 * bar, the no-data layout and the notification builder are shared fields touched by these
 * callbacks.
 */
package com.zs.cw.event.pickup;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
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
import com.zs.cw.event.common.RecyclerTouchListener;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.PickUpPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class PickupActivity extends Activity {

    private static final String TAG = PickupActivity.class.getName();
    private static final String FEATURE_PICK_REQ = "pickup_req";
    private static final String FEATURE_UPDATE_REQ = "pick_update_req";
    /**
     * Notification id reused by every download, so a new download replaces the previous download's
     * notification instead of adding another.
     */
    private int id = 1;
    private PickUpAdapter mAdapter;
    private DownloadManager dManager;
    private PickUpDAO pickUpDAO;
    private RecyclerView recyclerView_pickup_schedule;
    private LinearLayout layNoDataDownloaded;
    private SharedPreferences preferences;
    /**
     * The row click listener reads this field each time it fires, so after updateView reassigns
     * it, clicks index into the reloaded list.
     */
    private List<PickupPOJO> pickupScheduleResponseModelArrayList = new ArrayList<>();
    private PickupPOJO pickupPOJO;
    private ProgressBar progressBar;
    /**
     * strEveName is set on each row click and read later by Download to build the folder path, so
     * it must be set before a download starts.
     */
    private String strEveName, strFeatureName;
    private SplashDAO splashDAO;
    private ImageView Imgdowload;

    /**
     * Created in Download.onPreExecute and reused by its later callbacks to update that same
     * notification.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup);
        setFinishOnTouchOutside(true);
        initViews();

        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        pickUpDAO = new PickUpDAO(PickupActivity.this);
        splashDAO = new SplashDAO(PickupActivity.this);
        pickupScheduleResponseModelArrayList = pickUpDAO.getAllPickUp();
        // The title comes from the feature name stored for code "106"; the same code selects the
        // download URL and is stamped on stored updates.
        strFeatureName = pickUpDAO.getThisFeatureName("106");
        setTitle(strFeatureName);
        dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);


        // Shows the no-data layout only for an empty local table; rows already stored keep it
        // hidden.
        if (pickupScheduleResponseModelArrayList != null && pickupScheduleResponseModelArrayList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        }
        mAdapter = new PickUpAdapter(this, pickupScheduleResponseModelArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_pickup_schedule.setItemAnimator(new DefaultItemAnimator());
        recyclerView_pickup_schedule.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView_pickup_schedule.setAdapter(mAdapter);
        recyclerView_pickup_schedule.setLayoutManager(mLayoutManager);
        recyclerView_pickup_schedule.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView_pickup_schedule, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Every tap needs connectivity, even when the file is already saved locally and
                // would only be opened.
                if (GlobalClass.isNetworkAvailable(PickupActivity.this)) {
                    PickupPOJO model = pickupScheduleResponseModelArrayList.get(position);
                    Log.d("PICKUP", model.toString());
                    String url = model.getFile();
                    if (url != null && !url.isEmpty()) {
                        // Spaces become %20 before the name is taken, so for a file "Pick Up.pdf"
                        // both the existence check and the saved copy use "Pick%20Up.pdf".
                        url = url.replace(" ","%20");

                        if (!url.equals("")) {

                            try {
                                // The file name is what follows the last slash, so
                                // ".../docs/a.pdf" gives "a.pdf"; a URL with no slash gives the
                                // whole string.
                                int pos = url.lastIndexOf("/");
                                String fileName = url.substring(pos + 1);
                                strEveName = preferences.getString("event_name", "");
                                File file;

                                File f = Environment.getExternalStorageDirectory();
                                // java.io.File collapses the doubled slash, so this names the same
                                // folder, EventWizard/Documents/<event name>, that Download writes
                                // into.
                                file = new File(f.getAbsolutePath() + "/EventWizard" + "/" + "Documents" + "//" + strEveName, fileName);

                                Log.d("file path", String.valueOf(file));
                                if (file.exists()) {
                                    Uri path1 = Uri.fromFile(file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The type is fixed as PDF here, whereas the post-download
                                    // path derives it from the file extension.
                                    intent.setDataAndType(path1, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Intent in = Intent.createChooser(intent, "Open File");
                                    try {
                                        // If no installed app can view the file, the exception is
                                        // caught and nothing is shown.
                                        startActivity(in);
                                    } catch (ActivityNotFoundException e) {

                                        // No Activity found to handle Intent
                                    }
                                } else {
                                    // The file is not saved yet, so the download runs on a
                                    // background thread and reports through a notification.
                                    new Download().execute(url);
                                }

                            } catch (Exception e) {

                            }
                        }
                        // The activity finishes after opening the file or starting the download;
                        // the Download task keeps running and updates the notification from its
                        // callbacks.
                        finish();
                    } else {
                        // An empty file URL leaves nothing to fetch, so the user is told and the
                        // activity closes.
                        Toast.makeText(PickupActivity.this, "Can't download file !", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    GlobalClass.showAlertFragment("","No Internet Connection !", getFragmentManager());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));

        Imgdowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalClass.isNetworkAvailable(PickupActivity.this)) {
                    // Hides the no-data layout and shows the progress bar for the two-request
                    // chain; the network error callbacks hide the bar again and show the no-data
                    // layout.
                    layNoDataDownloaded.setVisibility(View.GONE);
                    setProgressStatus(View.VISIBLE,"");
                    String strPick_url = pickUpDAO.getFeatureUrl("106");

                    JsonArrayRequest jsObjRequest = new JsonArrayRequest
                            (Request.Method.GET, strPick_url, null, new Response.Listener<JSONArray>() {

                                @Override
                                public void onResponse(JSONArray response) {

                                    Log.d(TAG, response.toString());
                                    // An unparsable body gives null and a toast, while an empty
                                    // array still parses to an empty list and moves on to the
                                    // update request.
                                    List<PickUpPOJO> pickUpPOJOList = parsePickUpList(String.valueOf(response));
                                    if (pickUpPOJOList != null) {
                                        // The pickup list is held in this closure until the update
                                        // list arrives; nothing is stored unless both requests
                                        // succeed.
                                        makeApiUpdateRequest(pickUpPOJOList);
                                    } else {
                                        Toast.makeText(PickupActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (error.getMessage() != null)
                                        Log.d(TAG, error.getMessage());
                                    setProgressStatus(View.GONE,"");
                                    layNoDataDownloaded.setVisibility(View.VISIBLE);

                                    Toast.makeText(PickupActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                                }
                            });

                    // Adding request to request queue
                    VolleySingleton.getInstance(PickupActivity.this).addToRequestQueue(jsObjRequest,FEATURE_PICK_REQ);

                } else {
                    GlobalClass.showAlertFragment("","No Internet Connection !" , getFragmentManager());
                }
            }
        });

    }

    /**
     * Downloads one file URL into EventWizard/Documents/<event name> on external storage and
     * mirrors the outcome in a notification. Its result is the saved file name, or null when the
     * download fails.
     */
    private class Download extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Builds the notification once with an indeterminate bar and stores the manager and
            // builder in outer fields for the later callbacks.
            mNotifyManager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
            build = new NotificationCompat.Builder(PickupActivity.this);
            build.setContentTitle(strFeatureName)
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.ic_file_downloads);
            // Setting up the progress bar
            build.setProgress(100, 0, true);

            // Issues the notification
            mNotifyManager.notify(id, build.build());

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // Update progress
            build.setProgress(100, values[0], false);
            // Switches to a determinate bar at values[0] out of 100 and reissues the notification
            // under the same id, replacing the old one.
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }


        @Override
        protected String doInBackground(String... f_url) {
            String PdfUrl = f_url[0];
            // Uses the same last-slash rule as the click handler, so the saved name matches the
            // one checked there.
            String filename = PdfUrl.substring(PdfUrl.lastIndexOf("/") + 1);
            String path;

            File outFile = null;
            path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path, "EventWizard/Documents/" + strEveName);

            // Creates the whole folder chain if it is absent; a failed mkdirs is only logged and
            // then shows up as an IOException when the file is created.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.d("Documents", "Oops! Failed create ");
                }
            }

            outFile = new File(file, filename);
            String name = null;
            try {

                URL url = new URL(PdfUrl);
                HttpURLConnection connection=(HttpURLConnection)url.openConnection();
                connection.connect();

                int stats_code = connection.getResponseCode();
                Log.d("stats_code..........", String.valueOf(stats_code));

                // Any status other than 200 skips the copy and leaves name null, so onPostExecute
                // reports failure.
                if (stats_code == HttpURLConnection.HTTP_OK) {

                    // createNewFile does nothing when the file already exists; the
                    // FileOutputStream below truncates it either way.
                    outFile.createNewFile();

                    name =PdfUrl.substring(PdfUrl.lastIndexOf("/")+1);

                    // download the file
                    InputStream input = connection.getInputStream();

                    OutputStream output = new FileOutputStream(outFile);

                    // Copies in 1 MiB chunks; read returns -1 at the end of the stream, which ends
                    // the loop.
                    byte data[] = new byte[1024*1024];
                    int total = 0;
                    while ((total = input.read(data)) > 0) {
                        output.write(data, 0, total);
                    }

                    // closing streams
                    output.close();
                    input.close();
                    return name;

                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A copy broken off midway: the partial file goes and the download fails.
                outFile.delete();
                name = null;
            }
            return name;
        }

        @Override
        protected void onPostExecute(String name) {
            super.onPostExecute(name);
            // A null name means the download failed, so only the failure text is shown.
            if (name != null) {

                File f = Environment.getExternalStorageDirectory();
                File file1 = new File(f.getAbsolutePath() + "/EventWizard" + "/" + "Documents" + "//" + strEveName, name);
               Log.d("fileuri",file1.toString());
                // The extension is what follows the last dot, so "a.pdf" gives "pdf" and the MIME
                // type "application/pdf"; a name without a dot uses the whole name, for which
                // MimeTypeMap may find no type.
                String extension = file1.getName().substring(file1.getName().lastIndexOf(".") + 1);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                // Before Android N a plain file URI is used; from N on, file URIs passed to other
                // apps are refused, so a content URI from the FileProvider with authority
                // "<package>.provider" is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    newIntent.setDataAndType(Uri.fromFile(file1), mimeType);
                } else {


                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".provider", file1);
                    newIntent.setDataAndType(contentUri, mimeType);

                }

                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI, and
                // NEW_TASK lets the intent start from the notification.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Only when some installed app can open this type does the notification become a
                // tappable "Download complete" entry and the broadcast go out.
                if (newIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

                    PendingIntent pendingIntent = PendingIntent.getActivity(PickupActivity.this, 0,
                            newIntent, 0);
                    build.setContentIntent(pendingIntent);
                    build.setContentText("Download complete");
                    // setProgress(0, 0, false) removes the progress bar from the notification.
                    build.setProgress(0, 0, false);
                    // Auto-cancel clears the notification once the user taps it to open the file.
                    build.setAutoCancel(true);
                    mNotifyManager.notify(id, build.build());
                    // Announces the finished file name in the extra "extra" to any receiver
                    // registered for this action.
                    Intent intent3 = new Intent("android.intent.action.PDF_DOWNLOAD");
                    intent3.putExtra("extra", name);
                    sendBroadcast(intent3);

                }

            } else {
                build.setContentText("Download failed");
                build.setProgress(0, 0, false);
                mNotifyManager.notify(id, build.build());
            }
        }

    }

    /**
     * Must run right after setContentView and before onCreate touches any of these views.
     */
    private void initViews() {

        recyclerView_pickup_schedule = findViewById(R.id.my_recycler_view_pickupschedule);
        layNoDataDownloaded = findViewById(R.id.lay_no_data_downloaded);
        progressBar = findViewById(R.id.progress_splash);
        Imgdowload = findViewById(R.id.image_btn_download);

    }

    /**
     * Stores a downloaded pickup list and applies matching update entries on a background thread,
     * then refreshes the list or reports failure on the UI thread. It is static and holds the
     * activity through a WeakReference, so each step first checks that the activity still exists.
     */
    private static class DBProcessingTask extends AsyncTask<List<PickUpPOJO>,Void,String> {
        private WeakReference<PickupActivity> mParentActivity = null;
        private SplashDAO spDAO;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;

        DBProcessingTask(PickupActivity mParentActivity,EventPOJO eventPOJO,List<UpdatePOJO> updatePOJOList) {
            this.eventPOJO =  eventPOJO;
            this.mParentActivity = new WeakReference<>(mParentActivity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PickupActivity activity = mParentActivity.get();
            if( activity != null ) {
                activity.setProgressStatus(View.VISIBLE,"");
                // spDAO is created only while the activity is alive; a cleared weak reference
                // never comes back, so doInBackground sees a live activity only if spDAO was
                // created.
                spDAO = new SplashDAO(activity);
            }
        }

        @Override
        protected String doInBackground(List<PickUpPOJO>... params) {
            PickupActivity activity = mParentActivity.get();
            if( activity != null ) {
                // A positive result from the insert triggers the feature insert and deselect
                // status updates; the update-table step runs in both branches, so matching updates
                // are recorded even when nothing was inserted.
                if (spDAO.insertFeaturePickUpDetails(params[0]) > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    // doModifyUpdateTable is called from this background thread and uses the
                    // activity's own SplashDAO, not spDAO.
                    activity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "success";
                } else {
                    activity.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "failure";
                }
            }else{
                return "failure";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PickupActivity activity = mParentActivity.get();
            if( activity != null ) {
                activity.setProgressStatus(View.GONE,"");
                // Only "success" reloads the list; "failure" shows the fallback message and the
                // no-data layout.
                if (result.equals("success")) {
                    activity.updateView();
                }else{
                    if (result.equals("failure")) {
                        activity.showFailedToast();
                    }
                }
            }
        }
    }


    /**
     * Fetches the update list from code 126's URL. The already parsed pickup list is stored only
     * if that list is non-empty; otherwise nothing is stored and it ends as a failed request.
     */
    private void makeApiUpdateRequest(final List<PickUpPOJO> pickUpPOJOList){
        String strUpdate_url = pickUpDAO.getFeatureUrl("126");

        JsonArrayRequest jsObjRequest = new JsonArrayRequest
                (Request.Method.GET, strUpdate_url, null, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());
                        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
                            EventPOJO pojo = new EventPOJO();
                            // "106" is the code that doModifyUpdateTable matches update entries
                            // against and that the DAO status updates receive.
                            pojo.setFeatureCode("106");
                            // The pickup list travels as the execute argument, while the event and
                            // the update list go through the constructor.
                            new DBProcessingTask(PickupActivity.this,pojo, updatePOJOList).execute(pickUpPOJOList);
                        } else {
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            setProgressStatus(View.GONE,"");
                            Toast.makeText(PickupActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.getMessage() != null)
                            Log.d(TAG, error.getMessage());
                        layNoDataDownloaded.setVisibility(View.VISIBLE);
                        setProgressStatus(View.GONE,"");
                        Toast.makeText(PickupActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                    }
                });

        // Adding request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest,FEATURE_UPDATE_REQ);



    }

    /**
     * Shown when the insert step returns failure; the message names the feature taken from the
     * title lookup.
     */
    private void showFailedToast(){
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(PickupActivity.this,"Will download when " + strFeatureName + " are finalized !",Toast.LENGTH_SHORT).show();

    }
    /**
     * Re-reads the table and installs a new adapter instead of notifying the old one; reassigning
     * the field also changes what the row click listener indexes into.
     */
    private void updateView(){
        pickupScheduleResponseModelArrayList = pickUpDAO.getAllPickUp();
        mAdapter = new PickUpAdapter(PickupActivity.this,pickupScheduleResponseModelArrayList);
        recyclerView_pickup_schedule.setAdapter(mAdapter);
    }
    /*
         This function is for update table update .
    */
    private void doModifyUpdateTable(EventPOJO eventPOJO,List<UpdatePOJO> updatePOJOList) {
        // Applies each update entry whose feature code equals the event's code, so entries coded
        // "106", "126" and "106" against an event coded "106" call modifyUpdateTable twice.
        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
            for (int i = 0; i < updatePOJOList.size(); i++) {
                if (eventPOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())) {
                    Log.d(TAG, "doModifyUpdateTable:eventPOJO " + eventPOJO.toString());
                    splashDAO.modifyUpdateTable(eventPOJO, updatePOJOList.get(i));
                }
            }
        }
    }

    /**
     * Shows or hides the progress bar; it is called from the request callbacks and from
     * DBProcessingTask's pre and post steps.
     */
    private void setProgressStatus(int visibility, String message) {
        progressBar.setVisibility(visibility);
    }

    public List<UpdatePOJO> parseUpdateList(String response) {
        Gson gson = new Gson();
        try {

            // Gson reads the JSON array into an array, and Arrays.asList wraps it in a fixed-size
            // list; malformed JSON gives null, while "[]" gives an empty list that the caller
            // treats as failure.
            List<UpdatePOJO> updatePOJOList = Arrays.asList(gson.fromJson(response, UpdatePOJO[].class));
            Log.d(TAG, "parseUpdateList" + updatePOJOList.toString());
            return updatePOJOList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    public List<PickUpPOJO> parsePickUpList(String response) {
        Gson gson = new Gson();
        try {

            // Works like parseUpdateList but for PickUpPOJO, except that "[]" gives an empty list
            // the caller still passes on to the update request.
            List<PickUpPOJO> pickUpPOJOList = Arrays.asList(gson.fromJson(response, PickUpPOJO[].class));
            Log.d(TAG, "parseStallList" + pickUpPOJOList.toString());
            return pickUpPOJOList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

}
