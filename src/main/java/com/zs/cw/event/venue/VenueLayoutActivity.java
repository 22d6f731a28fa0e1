/*
 * Shows the stored venue layouts in a list, opens or fetches the file behind a tapped row, and
 * refreshes the stored list from the server. A tap on a row either opens a copy already saved
 * under EventWizard/Documents in the event-name folder, or starts the Download task, which streams
 * the file there and drives a progress notification. The download button runs two Volley requests
 * one after the other, the feature "109" list and then the feature "126" list, and only then hands
 * both lists to DBProcessingTask. That task writes them to the database off the main thread and
 * reloads the list. The fields venueLayoutList, adapter, strEveName and the notification builder
 * are shared between these callbacks, and each is read only after an earlier step has set it.
 */
package com.zs.cw.event.venue;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.zs.cw.event.splash.feature_models.UpdatePOJO;
import com.zs.cw.event.splash.feature_models.VenuePOJO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class VenueLayoutActivity extends Activity {

    private static final String TAG = VenueLayoutActivity.class.getSimpleName();

    //volley
    private static final String FEATURE_VENUE_REQ = "venue_req";
    /**
     * Tags under which the two refresh requests are queued on VolleySingleton, the venue list
     * first and the update list second.
     */
    private static final String FEATURE_UPDATE_REQ = "api_update_req";

    /**
     * Used through doModifyUpdateTable from DBProcessingTask's background thread; the task builds
     * its own SplashDAO for the inserts.
     */
    private SplashDAO splashDAO;
    private VenueLayoutDAO venueLayoutDAO;
    private VenueLayoutAdapter adapter;

    /**
     * Backs the adapter and is indexed by the row click handler at tap time, so updateView must
     * replace it together with the adapter to keep row positions matching list entries.
     */
    private List<VenueLayoutPOJO> venueLayoutList = null;
    private RecyclerView recyclerView;
    private LinearLayout layNoDataDownloaded;
    private ProgressBar progressBar;

    private String strFeatureName;
    private ImageView Imgdowload;


    //for notification
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * One notification id shared by every Download task, so a new download replaces the
     * notification of an earlier one.
     */
    private int id = 1;

    //event name, used as the download folder
    private String strEveName;
    /**
     * Read for "event_name" on each row tap, which names the folder the file is looked up in and
     * saved to.
     */
    private SharedPreferences preferences;
    private DownloadManager dManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_layout);
        setFinishOnTouchOutside(true);
        initViews();
        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        venueLayoutDAO = new VenueLayoutDAO(this);
        splashDAO = new SplashDAO(this);
        // Loaded before the adapter is built; the DAO returns an empty list rather than null when
        // tb_venue has no rows, and that shows the no-data panel.
        venueLayoutList = venueLayoutDAO.getAllVenueLayouts();
        // Title comes from the feature row with code "109" and stays null if no such row exists.
        strFeatureName = venueLayoutDAO.getThisFeatureName("109");
        setTitle(strFeatureName);
        dManager = (DownloadManager) VenueLayoutActivity.this.getSystemService(VenueLayoutActivity.DOWNLOAD_SERVICE);
        if (venueLayoutList != null) {
            if (venueLayoutList.isEmpty()) {
                layNoDataDownloaded.setVisibility(View.VISIBLE);
            }
        }
        adapter = new VenueLayoutAdapter(this, venueLayoutList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        // The listener reads venueLayoutList when a row is tapped, not when it is registered, so
        // it follows the list swapped in by updateView.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                //pdf view/dowload
                if (GlobalClass.isNetworkAvailable(VenueLayoutActivity.this)) {
                    //built url string to get selected individual url to download
                    String strFeatureUri = venueLayoutList.get(position).getFile();
                    if (strFeatureUri != null && !strFeatureUri.isEmpty()) {
                        // Spaces are percent-encoded for the URL, and the name after the last
                        // slash keeps that encoding: a file value ending in "/Hall A.pdf" is
                        // fetched as ".../Hall%20A.pdf" and saved as "Hall%20A.pdf". Download
                        // derives the name the same way, so the lookup here finds what it saved.
                        String strFileUri = strFeatureUri.replace(" ", "%20");
                        if (!strFileUri.equals("")) {
                            try {
                                String strFileName = strFileUri.substring(strFileUri.lastIndexOf("/") + 1);
                                strEveName = preferences.getString("event_name", "");
                                File root = Environment.getExternalStorageDirectory();
                                // The doubled slash collapses when java.io.File normalises the
                                // path, so this names the same file that Download writes.
                                File yourFile = new File(root.getAbsolutePath() + "/" + "EventWizard/Documents/" + "/" + strEveName, strFileName);
                                Log.d("file path", String.valueOf(yourFile));
                                // An existing copy opens through a chooser and a missing one is
                                // fetched; with no app to show it, the ActivityNotFoundException
                                // is swallowed and nothing opens.
                                if (yourFile.exists()) {
                                    Uri path = Uri.fromFile(yourFile);
                                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                    pdfIntent.setDataAndType(path, "application/pdf");
                                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Intent intent = Intent.createChooser(pdfIntent, "Open File");
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        //PDF Reader App Not installed
                                    }
                                } else {
                                    new Download().execute(strFileUri);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // The activity closes right after opening the file or starting the
                        // download; the Download task keeps running and reports through its
                        // notification.
                        finish();
                    } else {
                        // A null or empty file value on the row gives a toast and closes the
                        // activity without any request.
                        Toast.makeText(VenueLayoutActivity.this, "Can't download file !", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Refresh starts here: the no-data panel is hidden and the progress bar shown until a
        // failure path or DBProcessingTask hides it again.
        Imgdowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalClass.isNetworkAvailable(VenueLayoutActivity.this)) {
                    layNoDataDownloaded.setVisibility(View.GONE);
                    setProgressStatus(View.VISIBLE, "Getting " + venueLayoutDAO.getThisFeatureName("109") + " details...");
                    // The request URL is the feature_url stored for code "109".
                    String url = venueLayoutDAO.getFeatureUrl("109");
                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    Log.d(TAG, response.toString());
                                    // The array is parsed back from its text; null (malformed
                                    // JSON) ends the chain with a toast, while an empty list still
                                    // goes on to the update request.
                                    List<VenuePOJO> venueList = parseVenueList(String.valueOf(response));
                                    if (venueList != null) {
                                        makeApiUpdateRequest(venueList);
                                    } else {
                                        Toast.makeText(VenueLayoutActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A Volley error may carry no message, so one is logged only when
                            // present.
                            if (error.getMessage() != null) {
                                Log.d(TAG, error.getMessage());
                            }
                            setProgressStatus(View.GONE, "");
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    });
                    VolleySingleton.getInstance(VenueLayoutActivity.this).addToRequestQueue(jsonArrayRequest, FEATURE_VENUE_REQ);
                } else {
                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
                }
            }
        });
    }

    /**
     * Binds the four views the handlers use; onCreate calls it right after setContentView and
     * before anything touches them.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_venue_layout);
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        Imgdowload = (ImageView) findViewById(R.id.image_btn_download);
    }

    /**
     * Second step of the refresh. The venue list is stored only once the code "126" list arrives
     * and is non-empty. An empty or unparsable update list stores nothing and ends as a failed
     * request.
     */
    private void makeApiUpdateRequest(final List<VenuePOJO> venuePOJOList) {
        // Second request, to the feature_url stored for code "126"; it starts only after the venue
        // list has parsed.
        String url = venueLayoutDAO.getFeatureUrl("126");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());
                        // The EventPOJO carries code "109", which is what doModifyUpdateTable
                        // matches against each update entry's feature_code.
                        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
                            EventPOJO eventPOJO = new EventPOJO();
                            eventPOJO.setFeatureCode("109");
                            // The venue list is the task's single parameter, read back as
                            // params[0].
                            new DBProcessingTask(VenueLayoutActivity.this, eventPOJO, updatePOJOList).execute(venuePOJOList);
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
        VolleySingleton.getInstance(VenueLayoutActivity.this).addToRequestQueue(jsonArrayRequest, FEATURE_UPDATE_REQ);
    }

    /**
     * Gson maps the JSON array text to an UpdatePOJO array wrapped as a fixed-size list; malformed
     * JSON returns null instead of throwing, and "[]" returns an empty list.
     */
    public List<UpdatePOJO> parseUpdateList(String apiResponse) {
        Gson gson = new Gson();
        try {
            List<UpdatePOJO> updateList = Arrays.asList(gson.fromJson(apiResponse, UpdatePOJO[].class));
            Log.d(TAG, "parseUpdateList" + updateList.toString());
            return updateList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Static and holding the activity only weakly, so a running task does not keep a closed
     * activity alive; each callback re-reads the reference and skips its work when it is gone.
     */
    private static class DBProcessingTask extends AsyncTask<List<VenuePOJO>, Void, String> {
        private WeakReference<VenueLayoutActivity> mParentActivity = null;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;
        private SplashDAO spDAO;

        DBProcessingTask(VenueLayoutActivity activity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<VenueLayoutActivity>(activity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VenueLayoutActivity activity = mParentActivity.get();
            if (activity != null) {
                activity.setProgressBarStatus(View.VISIBLE);
                // Created on the main thread before doInBackground runs; a cleared weak reference
                // stays cleared, so spDAO exists whenever doInBackground still finds the activity.
                spDAO = new SplashDAO(activity);

            }
        }

        @Override
        protected String doInBackground(List<VenuePOJO>... params) {
            VenueLayoutActivity activity = mParentActivity.get();
            if (activity != null) {
                // A positive insert result marks feature "109" as inserted and deselected; on
                // either outcome the matching update entries are applied through
                // doModifyUpdateTable, here on the background thread.
                long insertResult = spDAO.insertFeatureVenueDetails(params[0]);
                if (insertResult > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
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
            VenueLayoutActivity activity = mParentActivity.get();
            if (activity != null) {
                activity.setProgressStatus(View.GONE, "");
                // "success" reloads the list from the database; "failure" covers a non-positive
                // insert result and an activity lost during the insert.
                if (result.equals("success")) {
                    activity.updateView();
                } else if (result.equals("failure")) {
                    activity.showFailedToast();
                }
            }
        }
    }

    /**
     * Shows the no-data panel again, with a message built from the feature title loaded in
     * onCreate.
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Will download when " + strFeatureName + " are finalized !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads tb_venue and installs a new adapter over it; the panel is only ever shown here, and
     * hiding it is left to the refresh click.
     */
    private void updateView() {
        venueLayoutList = venueLayoutDAO.getAllVenueLayouts();
        if (venueLayoutList != null) {
            if (venueLayoutList.isEmpty()) {
                layNoDataDownloaded.setVisibility(View.VISIBLE);
            }
        }
        adapter = new VenueLayoutAdapter(this, venueLayoutList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Applies every update entry whose feature_code equals the event's code, so duplicate entries
     * are each applied in list order; null or empty lists do nothing, and a null feature_code
     * never matches because equals is called on the event's code.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
        if (updatePOJOList != null) {
            if (!updatePOJOList.isEmpty()) {
                for (int i = 0; i < updatePOJOList.size(); i++) {
                    String featureCode = updatePOJOList.get(i).getFeature_code();
                    if (eventPOJO.getFeatureCode().equals(featureCode)) {
                        Log.d(TAG, "doModifyUpdateTable:eventPOJO " + eventPOJO.toString());
                        splashDAO.modifyUpdateTable(eventPOJO, updatePOJOList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Same parsing as parseUpdateList for VenuePOJO: malformed JSON gives null, "[]" an empty
     * fixed-size list.
     */
    public List<VenuePOJO> parseVenueList(String response) {
        Gson gson = new Gson();
        try {
            List<VenuePOJO> venueList = Arrays.asList(gson.fromJson(response, VenuePOJO[].class));
            Log.d(TAG, "parseVenueList" + venueList.toString());
            return venueList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    // the message is not shown, only the progress bar visibility changes
    private void setProgressStatus(int status, String msg) {
        progressBar.setVisibility(status);
    }

    /**
     * Same effect as setProgressStatus without the message argument; DBProcessingTask calls it
     * when it starts.
     */
    private void setProgressBarStatus(int status) {
        progressBar.setVisibility(status);
    }

    /**
     * Generic message shared by every request and parse failure of the refresh.
     */
    private void showInsertErrorAlert() {
        Toast.makeText(this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
    }


    //async download file
    private class Download extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //init
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            build = new NotificationCompat.Builder(VenueLayoutActivity.this);
            build.setContentTitle(strFeatureName).setContentText("Download in progress").setSmallIcon(R
                    .drawable.ic_file_downloads);
            build.setProgress(100, 0, true);
            mNotifyManager.notify(id, build.build());
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onProgressUpdate(Integer... values) {
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }


        /**
         * Returns the file name only when the server answers HTTP 200 and the copy runs to the end
         * of the stream; a non-200 answer or a malformed URL leaves it null.
         */
        @Override
        protected String doInBackground(String... strings) {
            String strFileUri = strings[0];
            String resultFile = null;

            String strFileName = strFileUri.substring(strFileUri.lastIndexOf("/") + 1);
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path, "EventWizard/Documents/" + strEveName);
            // A failed mkdirs is only logged, and the copy is still attempted.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.d("Documents", "Oops! Failed create ");
                }
            }
            File outFile = new File(file, strFileName);
            try {
                URL url = new URL(strFileUri);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                int serverResponseCode = urlConnection.getResponseCode();
                Log.d("stats_code..........", String.valueOf(serverResponseCode));
                if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                    outFile.createNewFile();
                    resultFile = strFileUri.substring(strFileUri.lastIndexOf("/") + 1);
                    InputStream inputStream = urlConnection.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    // The buffer is 1024 * 1024 = 1,048,576 bytes; read returns -1 at the end of
                    // the stream, which ends the loop.
                    int bufferSize = 1024 * 1024;
                    byte[] buffer = new byte[bufferSize];
                    int bufferLength = 0;
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                } else {
                    resultFile = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A copy broken off midway: the partial file goes and the download fails.
                outFile.delete();
                resultFile = null;
            }
            return resultFile;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);

            if (fileName != null) {
                File root = Environment.getExternalStorageDirectory();
                File yourFile = new File(root.getAbsolutePath() + "/" + "EventWizard/Documents/" + "/" + strEveName, fileName);
                Log.d("fileuri", String.valueOf(yourFile));
                // "plan.pdf" gives "pdf"; a name with no dot makes lastIndexOf return -1, so the
                // whole name is used and the MIME lookup may return null.
                String extension = yourFile.getName().substring(yourFile.getName().lastIndexOf(".") + 1);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(yourFile), type);
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", yourFile), type);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PackageManager packageManager = getApplicationContext().getPackageManager();
                // Only when some app can handle the intent does the notification switch to
                // "Download complete" with a tap action, and only then is the PDF_DOWNLOAD
                // broadcast sent with the file name under "extra".
                if (intent.resolveActivity(packageManager) != null) {
                    PendingIntent pendingIntent = PendingIntent.getActivity(VenueLayoutActivity.this, 0, intent, 0);
                    build.setContentIntent(pendingIntent);
                    build.setContentText("Download complete");
                    build.setProgress(0, 0, false);
                    build.setAutoCancel(true);
                    mNotifyManager.notify(id, build.build());
                    Intent intentBroadcast = new Intent("android.intent.action.PDF_DOWNLOAD");
                    intentBroadcast.putExtra("extra", fileName);
                    sendBroadcast(intentBroadcast);
                }
            } else {
                //Download failed
                build.setContentText("Download failed");
                // A null name covers a non-200 answer, a malformed URL and a broken copy; progress
                // is cleared so the notification stops showing a bar.
                build.setProgress(0, 0, false);
                mNotifyManager.notify(id, build.build());
            }
        }
    }
}
