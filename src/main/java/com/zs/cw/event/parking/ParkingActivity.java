/*
 * Lists the stored parking entries and lets the user fetch the list again or open each entry's
 * file. The download button sends a GET for the JSON array at the URL stored under code "105" and
 * parses it. It then sends a GET for a second array at the URL stored under "126". Only when both
 * parse does DBProcessingTask write the rows and rebuild the list. Tapping a row opens a local
 * copy of its file if one exists, or starts the Download task, which reports through a status-bar
 * notification; either way the screen then closes. The tap handler and Download build the same
 * folder path from the event name kept in strEveName.
 */
package com.zs.cw.event.parking;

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
import com.zs.cw.event.splash.feature_models.ParkingPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class ParkingActivity extends Activity {

    private static final String TAG = ParkingActivity.class.getSimpleName();
    private ParkingDAO parkingDAO;
    private List<ParkingPOJO> parkingResponseModelList = new ArrayList<>();
    private ParkingPOJO parkingPOJO;
    private ParkingAdapter mAdapter;
    private RecyclerView recyclerView;
    private ImageView Imgdowload;
    private LinearLayout layNoDataDownloaded;
    private ProgressBar progressBar;
    /**
     * Tags under which the two Volley requests are queued in VolleySingleton.
     */
    private static final String FEATURE_UPDATE_REQ = "api_update_req",FEATURE_PARKING_REQ = "parking_req";
    private SplashDAO splashDAO;
    /**
     * Name read from tb_feature for code "105"; it is used as the screen title and as the download
     * notification title.
     */
    private String strFeatureName;
    private DownloadManager downloadManager;
    public static final String PREF_DOWNLOAD_ID = "downloadID";
    private SharedPreferences preferences;
    /**
     * Written from preferences on each row tap, before Download starts. Download's background and
     * post-execute steps then read it to name the event folder.
     */
    private String strEveName;

    /**
     * Set in Download.onPreExecute and reused by the later callbacks, which AsyncTask runs only
     * after onPreExecute.
     */
    private NotificationManager mNotifyManager;

    /**
     * One builder per download, changed step by step so the same notification moves from progress
     * to complete or failed.
     */
    private NotificationCompat.Builder build;

    /**
     * Notification id shared by every download. notify replaces a notification with the same id,
     * so a second download takes over the first one's entry.
     */
    int id = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);
        setFinishOnTouchOutside(true);

        initViews();

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);

        parkingDAO = new ParkingDAO(this);
        splashDAO = new SplashDAO(this);
        // getThisFeatureName gives null when tb_feature has no row for this code, and the title is
        // then set to null.
        strFeatureName = parkingDAO.getThisFeatureName("105");
        setTitle(strFeatureName);
        // getAllParking returns an empty list rather than null when the table has no rows, so the
        // isEmpty test decides whether the no-data layout shows.
        parkingResponseModelList = parkingDAO.getAllParking();

        if (parkingResponseModelList != null && parkingResponseModelList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        }

        // The adapter keeps this same list instance, so a tapped position in the listener below
        // matches the row shown.
        mAdapter = new ParkingAdapter(ParkingActivity.this, parkingResponseModelList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(mLayoutManager);
        // position indexes parkingResponseModelList, which must be the same list the adapter was
        // built from.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The network check comes first, so with no connection even a file already on disk
                // is not opened.
                if (GlobalClass.isNetworkAvailable(ParkingActivity.this)) {
                    String url = (parkingResponseModelList.get(position).getFile());
                    if (url != null && !url.isEmpty()) {
                        // Only spaces are encoded. For example "docs/Lot A.pdf" becomes
                        // "docs/Lot%20A.pdf", and the saved file keeps "%20" in its name.
                        String modifiedUrl = url.replace(" ", "%20");
                        if (!modifiedUrl.equals("")) {
                            try {
                                // Text after the last "/", so "docs/Lot%20A.pdf" gives
                                // "Lot%20A.pdf". With no "/", lastIndexOf gives -1 and the whole
                                // string is used.
                                final String fileName = modifiedUrl.substring(modifiedUrl.lastIndexOf("/") + 1);
                                File mediaStorageDir;
                                strEveName = preferences.getString("event_name", "");
                                File fileTarget = Environment.getExternalStorageDirectory();
                                // java.io.File folds the doubled slash into one, so this is the
                                // same path Download writes to: external storage root,
                                // EventWizard/Documents, event name, file name.
                                mediaStorageDir = new File(fileTarget.getAbsolutePath()
                                        + "/" + "EventWizard/Documents/" + "/" + strEveName, fileName);
                                Log.d("file path",
                                        String.valueOf(mediaStorageDir));
                                boolean isFileExist=mediaStorageDir.exists();
                                if (isFileExist) {
                                    Uri path = Uri.fromFile(mediaStorageDir);
                                    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                                    // An existing copy is opened with type application/pdf
                                    // whatever its extension is.
                                    pdfOpenintent.setDataAndType(path, "application/pdf");
                                    pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The chooser asks which app should view the file. If no
                                    // activity can handle it, the exception below is dropped
                                    // without a message.
                                    Intent intent = Intent.createChooser(pdfOpenintent, "Open File");
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                    }

                                } else {
                                    // Nothing here cancels the task when finish() runs below, so
                                    // progress and the result reach the user only through the
                                    // notification.
                                    new Download().execute(modifiedUrl);
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Reached after opening a file, after starting a download, and after any
                        // exception caught in the try block.
                        finish();
                    } else {
                        // A row whose file field is null or empty gets this toast and the screen
                        // closes.
                        Toast.makeText(ParkingActivity.this, "Can't download file !", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Without a network the screen stays open and only the alert is shown.
                    GlobalClass.showAlertFragment("",
                            "No Internet Connection !", getFragmentManager());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        Imgdowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalClass.isNetworkAvailable(ParkingActivity.this)) {
                    layNoDataDownloaded.setVisibility(View.GONE);
                    // Shows the progress bar while the two requests run. The error paths hide it
                    // again.
                    setProgressStatus(View.VISIBLE, "Getting " + parkingDAO.getThisFeatureName("105") + " details...");
                    String postUrl = parkingDAO.getFeatureUrl("105");
                    JsonArrayRequest getRequest = new JsonArrayRequest(Request.Method.GET, postUrl,
                            null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            String jsonResult = String.valueOf(response);
                            // Null only on a JsonSyntaxException. An empty array "[]" gives an
                            // empty, non-null list, so the second request still goes out.
                            List<ParkingPOJO> parkingPOJOList = parseParkList(jsonResult);
                            if (parkingPOJOList != null) {
                                // The parsed rows are carried along and written only after the
                                // second feed has been checked.
                                makeApiUpdateRequest(parkingPOJOList);
                            } else {
                                Toast.makeText(ParkingActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Log.d rejects a null message, and Volley errors may have none, hence
                            // the check.
                            if (error.getMessage() != null) {
                                Log.d(TAG, error.getMessage());
                            }
                            setProgressStatus(View.GONE, "");
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    });
                    // Sent on the app-wide Volley queue, so the response returns to the UI thread
                    // through the listeners above.
                    VolleySingleton.getInstance(ParkingActivity.this).addToRequestQueue(getRequest, FEATURE_PARKING_REQ);
                } else {
                    GlobalClass.showAlertFragment("",
                            "No Internet Connection !", getFragmentManager());
                }
            }
        });

    }

    private void initViews() {
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        Imgdowload = (ImageView) findViewById(R.id.image_btn_download);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_pdf);
    }


    /**
     * An inner, non-static task, so it reads the activity's strEveName, strFeatureName and
     * notification fields directly. It takes the space-encoded URL and yields the saved file name.
     */
    private class Download extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            build = new NotificationCompat.Builder(ParkingActivity.this);
            build.setContentTitle(strFeatureName)
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.ic_file_downloads);

            // With the third argument true, the progress bar is indeterminate (max 100) until a
            // determinate value is posted.
            build.setProgress(100, 0, true);
            mNotifyManager.notify(id, build.build());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // values[0] is read as a percentage of 100.
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }

        // Returns the downloaded file name, or null when the download failed
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String uriPath = f_url[0];
            // Derived the same way as in the tap handler, so it writes to the file that handler
            // looked for.
            String fileName = uriPath.substring(uriPath.lastIndexOf("/") + 1);
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root, "EventWizard/Documents/" + strEveName);
            // A failed mkdirs is only logged; createNewFile below then throws an IOException,
            // which the catch handles.
            if (!myDir.exists() && !myDir.mkdirs()) {
                Log.d("Documents", "Oops! Failed create ");
            }

            File file = new File(myDir, fileName);
            String downloadedName = null;

            try {
                URL url = new URL(uriPath);
                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                ucon.connect();
                int code = ucon.getResponseCode();
                Log.d("stats_code..........", String.valueOf(code));

                // Only status 200 writes a file. Any other code, or an exception, makes the task
                // return null.
                if (code == HttpURLConnection.HTTP_OK) {

                    file.createNewFile();
                    downloadedName = uriPath.substring(uriPath.lastIndexOf("/") + 1);
                    InputStream is = ucon.getInputStream();
                    FileOutputStream os = new FileOutputStream(file);
                    // A 1 MiB buffer. read returns -1 at end of stream, which ends the loop.
                    byte[] data = new byte[1024 * 1024];
                    while ((count = is.read(data)) > 0) {
                        os.write(data, 0, count);
                    }
                    os.close();
                    is.close();
                    ucon.disconnect();


                } else {
                    downloadedName = null;


                }

            } catch (FileNotFoundException e) {

                // FileNotFoundException and MalformedURLException are only logged. Because
                // FileNotFoundException is caught before the general IOException, it never reaches
                // the delete below.
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A copy broken off midway: the partial file goes and the download fails.
                file.delete();
                downloadedName = null;
            }
            return downloadedName;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            // A non-null name means the copy finished. The notification is then pointed at a view
            // intent for the file.
            if (fileName != null) {

                File mediaStorageDir;
                File fileTarget = Environment.getExternalStorageDirectory();
                mediaStorageDir = new File(fileTarget.getAbsolutePath()
                        + "/" + "EventWizard/Documents/" + "/" + strEveName, fileName);

                Log.d("fileuri",mediaStorageDir.toString());

                // Text after the last ".", so "map.pdf" gives "pdf". With no ".", lastIndexOf
                // gives -1 and the whole name is used.
                String extension = mediaStorageDir.getName().substring(mediaStorageDir.getName().lastIndexOf(".") + 1);
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                // getMimeTypeFromExtension returns null for an unknown extension, and the intent
                // then carries a null type.
                String mimeType = myMime.getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(mediaStorageDir), mimeType);
                } else {
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", mediaStorageDir);
                    intent.setDataAndType(contentUri, mimeType);
                }
                // NEW_TASK lets the intent start from the notification outside this activity.
                // GRANT_READ_URI_PERMISSION lets the viewer read the content Uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no installed app can view this type, neither the completion notification
                // nor the broadcast is sent.
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

                    // Tapping the notification opens the file, and setAutoCancel below removes the
                    // notification on that tap.
                    PendingIntent pendingIntent = PendingIntent.getActivity(ParkingActivity.this, 0, intent, 0);
                    build.setContentIntent(pendingIntent);
                    build.setContentText("Download complete");
                    // Zero max and progress removes the bar from the notification.
                    build.setProgress(0, 0, false);
                    build.setAutoCancel(true);
                    mNotifyManager.notify(id, build.build());
                    Intent intent_upadate = new Intent();
                    // Receivers registered for this action get the saved file name under the key
                    // "extra".
                    intent_upadate.setAction("android.intent.action.PDF_DOWNLOAD");
                    intent_upadate.putExtra("extra", fileName);
                    sendBroadcast(intent_upadate);


                }
            } else {
                // The failed text replaces the in-progress text in the same notification, since it
                // uses the same id.
                build.setContentText("Download failed");
                build.setProgress(0, 0, false);
                mNotifyManager.notify(id, build.build());
            }
        }
    }


    /**
     * Second step of the download button. It sends a GET for the update feed at the URL stored
     * under "126" and passes the already parsed parking rows on to DBProcessingTask.
     */
    private void makeApiUpdateRequest(List<ParkingPOJO> parkingPOJOList) {
        String postUrl = parkingDAO.getFeatureUrl("126");
        JsonArrayRequest getRequest = new JsonArrayRequest(Request.Method.GET, postUrl,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String jsonResult = response.toString();
                List<UpdatePOJO> updatePOJOList = parseUpdateList(jsonResult);
                // Parking rows are stored only when the update feed parses to a non-empty list. An
                // empty or unparsable feed leaves the table as it was and ends as a failed request.
                if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
                    // The EventPOJO carries only the feature code. SplashDAO uses it for the
                    // status updates, and doModifyUpdateTable uses it to pick matching update
                    // entries.
                    EventPOJO eventPOJO = new EventPOJO();
                    eventPOJO.setFeatureCode("105");
                    new DBProcessingTask(ParkingActivity.this, eventPOJO, updatePOJOList).
                            execute(parkingPOJOList);
                } else {
                    layNoDataDownloaded.setVisibility(View.VISIBLE);
                    setProgressStatus(View.GONE, "");
                    showInsertErrorAlert();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }
                layNoDataDownloaded.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE, "");
                showInsertErrorAlert();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(getRequest, FEATURE_UPDATE_REQ);
    }

    /**
     * Parses a JSON array into UpdatePOJO objects with Gson and returns null on malformed JSON.
     * Arrays.asList gives a fixed-size view of the array, so add or remove on the result throws
     * UnsupportedOperationException.
     */
    public List<UpdatePOJO> parseUpdateList(String JsonString) {

        UpdatePOJO[] updatePOJOArray;
        List<UpdatePOJO> updatePOJOList;
        Gson gson = new Gson();
        try {
            updatePOJOArray = gson.fromJson(JsonString, UpdatePOJO[].class);
            updatePOJOList = Arrays.asList(updatePOJOArray);
            Log.d(TAG, "parseUpdateList" + updatePOJOList.toString());
        } catch (JsonSyntaxException ex) {

            return null;
        }

        return updatePOJOList;
    }


    /**
     * Used when the insert reports no rows. It shows the no-data layout again with a message in
     * place of an error.
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(ParkingActivity.this, "Will download when " + strFeatureName + " are " +
                "finalized !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads every row from tb_parking and installs a new adapter over the new list, so the
     * row-tap listener, which indexes parkingResponseModelList, keeps matching what is shown.
     */
    private void updateView() {
        parkingResponseModelList = parkingDAO.getAllParking();
        if (parkingResponseModelList != null && parkingResponseModelList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        }
        mAdapter = new ParkingAdapter(ParkingActivity.this, parkingResponseModelList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * A static class holding only a WeakReference, so a running task does not keep the activity
     * alive. If the activity has been collected, every step skips the UI work and the result is
     * "failure".
     */
    private static class DBProcessingTask extends AsyncTask<List<ParkingPOJO>, Void, String> {
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;

        private SplashDAO spDAO;
        private WeakReference<ParkingActivity> mParentActivity = null;

        DBProcessingTask(ParkingActivity parentActivity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(parentActivity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ParkingActivity activity = mParentActivity.get();
            if (activity != null) {
                activity.setProgressBarStatus(View.VISIBLE);
                // Created on the UI thread and used by doInBackground on the worker thread.
                spDAO = new SplashDAO(activity);
            }
        }

        @Override
        protected String doInBackground(List<ParkingPOJO>... params) {
            ParkingActivity activity = mParentActivity.get();
            if (activity != null) {
                // An insert count above zero counts as success, and the feature is then marked as
                // inserted and deselected.
                if (spDAO.insertFeatureParkingDetails(params[0]) > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    // doModifyUpdateTable runs in both branches, on this worker thread, so the
                    // update table changes even when no rows were inserted.
                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);

                    return "success";
                } else {
                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "failure";
                }
            }
            return "failure";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParkingActivity activity = mParentActivity.get();
            if (activity != null) {
                activity.setProgressStatus(View.GONE, "");
                // Maps the two result strings to either a refreshed list or the "will download"
                // toast.
                if (result.equals("success")) {
                    activity.updateView();
                } else if (result.equals("failure")) {
                    activity.showFailedToast();
                }
            }
        }
    }

    /**
     * Calls modifyUpdateTable once for each update entry whose feature_code equals the event's
     * code. With codes "105", "126", "105" and the event at "105", it makes two calls, one for
     * each matching entry.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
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
     * Same Gson parse as parseUpdateList, for parking rows. Malformed JSON gives null and "[]"
     * gives an empty list.
     */
    public List<ParkingPOJO> parseParkList(String JsonString) {


        ParkingPOJO[] parkingPOJOArray;
        List<ParkingPOJO> parkingPOJOList;
        Gson gson = new Gson();
        try {
            parkingPOJOArray = gson.fromJson(JsonString, ParkingPOJO[].class);
            parkingPOJOList = Arrays.asList(parkingPOJOArray);
            Log.d(TAG, "parseParkingList" + parkingPOJOList.toString());
        } catch (JsonSyntaxException ex) {
            return null;
        }

        return parkingPOJOList;
    }

    /**
     * Shows or hides the progress bar. Callers pass a status text when showing it and an empty
     * string when hiding it.
     */
    private void setProgressStatus(final int visibility, final String message) {
        progressBar.setVisibility(visibility);
    }

    private void setProgressBarStatus(final int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * The message shown by every failure path of the two requests, and by the update-feed check.
     */
    private void showInsertErrorAlert() {
        Toast.makeText(this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
    }
}
