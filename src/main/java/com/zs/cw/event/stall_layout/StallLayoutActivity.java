/*
 * Lists stall layout documents stored in the local database and opens or downloads them. Tapping a
 * row either opens a PDF already saved on external storage or starts the Download task, which
 * streams the file and reports through a notification; either way the activity then finishes. The
 * download icon fetches the stall list for feature code "110", then the update rows for code
 * "126", and only then runs DBProcessingTask, which stores the stalls, updates status through
 * SplashDAO and rebuilds the list. The Volley callbacks and both AsyncTasks share the progress
 * bar, the empty-state layout and the notification fields.
 */
package com.zs.cw.event.stall_layout;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import com.zs.cw.event.splash.feature_models.StallPOJO;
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

public class StallLayoutActivity extends Activity {
    /**
     * Tags under which the two Volley requests are queued.
     */
    private static final String FEATURE_UPDATE_REQ = "api_update_req";
    private static final String FEATURE_STALL_REQ = "stall_req";
    private static final String TAG = StallLayoutActivity.class.getSimpleName();
    private RecyclerView recyclerView_stallLauot;
    private StallLayoutAdapter mAdapter;
    private StallLayoutPOJO stallLayoutPOJO;
    /**
     * Starts empty and is replaced by the DAO result in onCreate and again in updateView.
     */
    private List<StallLayoutPOJO> stallLayoutResponseModelList = new ArrayList<>();
    private LinearLayout layNoDataDownloaded;
    private SplashDAO splashDAO;
    private ProgressBar progressBar;
    private ImageView Imgdowload;
    private DownloadManager dManager;
    private StallLayoutDAO stallLayoutDAO;
    /**
     * Set once in onCreate from feature code "110"; it is used as the title, in the failure toast
     * and as the notification title.
     */
    private String strFeatureName;
    private SharedPreferences preferences;
    /**
     * Set on a row tap; Download reads it to name the target folder, so it has to be set before
     * that task is started.
     */
    private String strEveName;
    /**
     * build and mNotifyManager are created in Download.onPreExecute and reused by its later
     * callbacks; with id fixed at 1, every download posts to the same notification.
     */
    private NotificationCompat.Builder build;
    private NotificationManager mNotifyManager;
    private int id = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stall_layout);
        // A touch outside the activity's window finishes it, which matters when the window does
        // not fill the screen.
        setFinishOnTouchOutside(true);
        initViews();
        stallLayoutDAO = new StallLayoutDAO(this);
        splashDAO = new SplashDAO(this);
        stallLayoutResponseModelList = stallLayoutDAO.getAllStallLayout();
        strFeatureName = stallLayoutDAO.getThisFeatureName("110");
        setTitle(strFeatureName);
        dManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        preferences = this.getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);

        // The empty-state layout is shown only for a non-null empty list; a null list leaves it
        // hidden, and the adapter counts null as zero rows.
        if (stallLayoutResponseModelList != null && stallLayoutResponseModelList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        }

        mAdapter = new StallLayoutAdapter(StallLayoutActivity.this, stallLayoutResponseModelList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_stallLauot.setItemAnimator(new DefaultItemAnimator());
        recyclerView_stallLauot.addItemDecoration(new DividerItemDecoration(StallLayoutActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView_stallLauot.setAdapter(mAdapter);
        recyclerView_stallLauot.setLayoutManager(mLayoutManager);


        recyclerView_stallLauot.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView_stallLauot, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The network check runs first, so even a file that is already saved is not opened
                // while offline.
                if (GlobalClass.isNetworkAvailable(StallLayoutActivity.this)) {

                    String strStallUrl = stallLayoutResponseModelList.get(position).getFile();

                    if (strStallUrl != null && !strStallUrl.isEmpty()) {
                        // Spaces become %20 before the file name is taken, and Download derives
                        // its name from the same encoded URL, so both name the same file; for
                        // example "Hall A.pdf" is stored as "Hall%20A.pdf".
                        strStallUrl = strStallUrl.replace(" ", "%20");
                        Log.d("StallURL:::", strStallUrl);
                        if (!strStallUrl.equals("")) {
                            try {
                                // The name is the text after the last slash; for example
                                // ".../docs/layout.pdf" gives "layout.pdf".
                                String filename = strStallUrl.substring(strStallUrl.lastIndexOf("/") + 1);
                                strEveName = preferences.getString("event_name", "");
                                // File collapses the doubled slash, so this names the folder
                                // Download writes to: external storage, then
                                // EventWizard/Documents/<event name>.
                                File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EventWizard/Documents//" + strEveName, filename);
                                Log.d("file path", String.valueOf(tempFile));
                                if (tempFile.exists()) {
                                    Uri uri = Uri.fromFile(tempFile);
                                    Intent target = new Intent(Intent.ACTION_VIEW);
                                    // The saved file is always opened as a PDF through a file Uri,
                                    // whatever its extension.
                                    target.setDataAndType(uri, "application/pdf");
                                    target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Intent chooser = Intent.createChooser(target, "Open File");
                                    try {
                                        startActivity(chooser);
                                    } catch (ActivityNotFoundException e) {

                                    }
                                } else {
                                    // Download receives the encoded URL and uses strEveName, which
                                    // was set just above.
                                    new Download().execute(strStallUrl);
                                }

                            } catch (Exception e) {

                            }
                        }
                        // Runs whether the file was opened or a download was started; the download
                        // task keeps going and reports through its notification.
                        finish();
                    } else {
                        // A null or empty file value ends the tap with a toast and closes the
                        // activity.
                        Toast.makeText(StallLayoutActivity.this, "Can't download file !", Toast.LENGTH_SHORT).show();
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


        Imgdowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalClass.isNetworkAvailable(StallLayoutActivity.this)) {
                    layNoDataDownloaded.setVisibility(View.GONE);
                    // The message argument is not displayed by setProgressStatus.
                    setProgressStatus(View.VISIBLE, "Getting " + stallLayoutDAO.getThisFeatureName("110") + " details...");
                    // The stall list URL comes from the DAO by feature code "110".
                    String strFeatureUrl = stallLayoutDAO.getFeatureUrl("110");
                    JsonArrayRequest stallRequest = new JsonArrayRequest(Request.Method.GET, strFeatureUrl,
                            null, new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            Log.d(TAG, response.toString());
                            // The array is turned back into a string for Gson; null means
                            // malformed JSON, while an empty array gives an empty list and still
                            // goes on to the update request.
                            List<StallPOJO> stallPOJOList = parseStallList(String.valueOf(response));
                            if (stallPOJOList != null) {
                                makeApiUpdateRequest(stallPOJOList);
                            } else {
                                Toast.makeText(StallLayoutActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error.getMessage() != null) {
                                Log.d(TAG, error.getMessage());
                            }
                            // On failure the progress bar is hidden and the empty-state layout
                            // comes back before the error toast.
                            setProgressStatus(View.GONE, "");
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    });
                    // Queued on the shared Volley queue under the stall tag.
                    VolleySingleton.getInstance(StallLayoutActivity.this).addToRequestQueue(stallRequest, FEATURE_STALL_REQ);
                } else {
                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
                }
            }
        });
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        Imgdowload = (ImageView) findViewById(R.id.image_btn_download);
        recyclerView_stallLauot = (RecyclerView) findViewById(R.id.my_recycler_view_stallLayout);
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
    }

    /**
     * Fetches update rows for feature code "126". The database task starts only when this list
     * parses and is non-empty. Otherwise it ends as a failed request.
     */
    private void makeApiUpdateRequest(final List<StallPOJO> stallPOJOList) {
        String strFeatureUrl = stallLayoutDAO.getFeatureUrl("126");
        JsonArrayRequest updateRequest = new JsonArrayRequest(Request.Method.GET, strFeatureUrl,
                null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());
                // An empty or unparsable update list counts as failure. eventPOJO carries code
                // "110", so the database task and doModifyUpdateTable act on the stall feature
                // even though these rows came from the "126" URL.
                if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
                    EventPOJO eventPOJO = new EventPOJO();
                    eventPOJO.setFeatureCode("110");
                    // The stall list is passed to execute and arrives as params[0] in
                    // doInBackground.
                    new DBProcessingTask(StallLayoutActivity.this, eventPOJO, updatePOJOList).execute(stallPOJOList);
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
        VolleySingleton.getInstance(StallLayoutActivity.this).addToRequestQueue(updateRequest, FEATURE_UPDATE_REQ);
    }

    /**
     * Gson reads the whole response as an UpdatePOJO array, and Arrays.asList wraps it as a
     * fixed-size list; malformed JSON returns null instead of throwing.
     */
    public List<UpdatePOJO> parseUpdateList(String response) {
        Gson googleJson = new Gson();
        try {
            List<UpdatePOJO> updatePOJOList = Arrays.asList(googleJson.fromJson(response, UpdatePOJO[].class));
            Log.d(TAG, "parseUpdateList" + updatePOJOList.toString());
            return updatePOJOList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Used when the insert reports no rows: the empty state comes back and the toast names the
     * feature.
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(StallLayoutActivity.this, "Will download when " + strFeatureName + " are finalized !", Toast.LENGTH_SHORT).show();
    }

    //To get all Layout in the database
    private void updateView() {

        // The DAO returns a new list, so a new adapter is built and set rather than notifying the
        // old one, which still holds the previous list.
        stallLayoutResponseModelList = stallLayoutDAO.getAllStallLayout();
        if (stallLayoutResponseModelList != null && stallLayoutResponseModelList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        }

        mAdapter = new StallLayoutAdapter(StallLayoutActivity.this, stallLayoutResponseModelList);
        recyclerView_stallLauot.setAdapter(mAdapter);
    }

    /**
     * Called from DBProcessingTask's background thread. Each update row whose feature code equals
     * eventPOJO's is applied, so rows coded "110", "126" and "110" lead to two modifyUpdateTable
     * calls.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
            for (int j = 0; j < updatePOJOList.size(); j++) {
                if (eventPOJO.getFeatureCode().equals(updatePOJOList.get(j).getFeature_code())) {
                    Log.d(TAG, "doModifyUpdateTable:eventPOJO " + eventPOJO.toString());
                    splashDAO.modifyUpdateTable(eventPOJO, updatePOJOList.get(j));
                }
            }
        }
    }

    /**
     * Same parsing as parseUpdateList but for StallPOJO; null signals malformed JSON.
     */
    public List<StallPOJO> parseStallList(String response) {
        Gson googleJson = new Gson();
        try {
            List<StallPOJO> stallPOJOList = Arrays.asList(googleJson.fromJson(response, StallPOJO[].class));
            Log.d(TAG, "parseStallList" + stallPOJOList.toString());
            return stallPOJOList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    //Make progress Bar visible or gone
    private void setProgressStatus(int visibility, String message) {
        progressBar.setVisibility(visibility);
    }

    //Make progress Bar visible or gone
    private void setProgressBarStatus(int status) {
        progressBar.setVisibility(status);
    }

    /**
     * One generic toast shared by network errors, parse failures and an empty update list.
     */
    private void showInsertErrorAlert() {
        Toast.makeText(StallLayoutActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
    }

    /*=============== Download pdf==================*/
    private class Download extends AsyncTask<String, Integer, String> {

        /**
         * setProgress with indeterminate set to true shows a moving bar before any bytes arrive.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            build = new NotificationCompat.Builder(StallLayoutActivity.this);
            build.setContentTitle(strFeatureName)
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.ic_file_downloads);
            build.setProgress(100, 0, true);
            // Issues the notification
            mNotifyManager.notify(id, build.build());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Update progress
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            // Derived the same way as on the row tap, so the output name matches the file checked
            // there.
            String filename = params[0].substring(params[0].lastIndexOf("/") + 1);
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path, "EventWizard/Documents/" + strEveName);
            if (!file.exists()) {
                // A failed mkdirs is only logged; writing into the missing folder then throws an
                // IOException, which is handled below.
                if (!file.mkdirs()) {
                    Log.d("Documents", "Oops! Failed create ");
                }
            }
            File output = new File(file, filename);

            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                // Only HTTP 200 writes a file; any other code falls through to the last return
                // null and ends as a failed download.
                int rc = urlConnection.getResponseCode();
                Log.d("stats_code..........", String.valueOf(rc));
                if (rc == HttpURLConnection.HTTP_OK) {
                    // If the file already exists, createNewFile returns false, and the stream
                    // opened below truncates it anyway.
                    output.createNewFile();
                    String returnable = params[0].substring(params[0].lastIndexOf("/") + 1);
                    InputStream inputStream = urlConnection.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(output);

                    // The copy uses a 1 MiB buffer and loops until read returns -1, writing only
                    // the bytes actually read each time.
                    byte[] buffer = new byte[1024 * 1024];
                    int bufferLength = 0;

                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    urlConnection.disconnect();
                    return returnable;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;


            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                // A copy broken off midway leaves a partial file; it goes, so the next tap
                // downloads again.
                output.delete();
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Update the notification after download complete.
            super.onPostExecute(s);

            // A non-null result is the saved file's name; the path is rebuilt from it with the
            // same folder rule as the row tap.
            if (s != null) {
                File tempFile = null;
                File file = Environment.getExternalStorageDirectory();
                tempFile = new File(file.getAbsolutePath() + "/EventWizard/Documents//" + strEveName, s);
                Log.d("fileuri",tempFile.toString());
                // MIME types files
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The type comes from the text after the last dot; "layout.pdf" gives "pdf" and so
                // application/pdf. A name without a dot passes the whole name as the extension,
                // which can give a null type.
                String type = mime.getMimeTypeFromExtension(tempFile.getName().substring(tempFile.getName().lastIndexOf(".") + 1));
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // Below Android N a file Uri is used directly. From N on, sharing a file Uri with
                // another app throws, so a FileProvider content Uri under the authority
                // <package>.provider is used, and the read-permission flag lets the viewer open
                // it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(tempFile), type);
                }else{
                    Uri fileURi = FileProvider.getUriForFile(StallLayoutActivity.this.getApplicationContext(), StallLayoutActivity.this.getApplicationContext().getPackageName() + ".provider", tempFile);
                    intent.setDataAndType(fileURi,type);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |

                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The completion steps below run only when some installed app can handle the
                // intent.
                if(intent.resolveActivity(getApplicationContext().getPackageManager())!=null) {
                    // The PendingIntent makes tapping the notification open the file.
                    PendingIntent pIntent = PendingIntent.getActivity(StallLayoutActivity.this, 0, intent, 0);
                    // Build notification
                    build.setContentIntent(pIntent);
                    //When downlaod completes
                    build.setContentText("Download complete");
                    // Removes the progress bar
                    build.setProgress(0, 0, false);
                    // Automatic cancel the notification when clicked
                    build.setAutoCancel(true);
                    mNotifyManager.notify(id, build.build());
                    //To send broadcat receiver if download is successfull
                    Intent intentDownload = new Intent("android.intent.action.PDF_DOWNLOAD");
                    intentDownload.putExtra("extra", s);
                    StallLayoutActivity.this.sendBroadcast(intentDownload);
                }
            } else {
                // A null result marks the notification as failed and clears its progress bar.
                build.setContentText("Download failed");
                // Removes the progress bar
                build.setProgress(0, 0, false);
                mNotifyManager.notify(id, build.build());
            }

        }
    }


    /*================ Asyntask updating calss==================*/
    private static class DBProcessingTask extends AsyncTask<List<StallPOJO>, Void, String> {
        private EventPOJO eventPOJO;
        /**
         * A static task holding only a weak reference means a pending task does not keep a
         * finished activity alive; each step checks the reference before using it.
         */
        private WeakReference<StallLayoutActivity> mParentActivity = null;
        private List<UpdatePOJO> updatePOJOList;
        /**
         * Created in onPreExecute only when the activity is alive; because the reference cannot
         * come back once cleared, doInBackground uses it only when it was created.
         */
        private SplashDAO spDAO;

        DBProcessingTask(StallLayoutActivity activity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {

            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(activity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            StallLayoutActivity activity = mParentActivity.get();
            if (activity != null) {
                // The progress bar is shown on the UI thread before the background insert starts.
                activity.setProgressBarStatus(View.VISIBLE);
                spDAO = new SplashDAO(activity);
            }
        }

        @Override
        protected String doInBackground(List<StallPOJO>... params) {
            StallLayoutActivity activity = mParentActivity.get();
            if (activity != null) {
                // A positive status means the stall rows were stored; the insert and deselect
                // flags are set only then, while the update table is changed in both branches.
                long insertStatus = spDAO.insertFeatureStallDetails(params[0]);
                if (insertStatus > 0) {
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "success";
                } else {
                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "failure";
                }
            } else {
                return "failure";
            }

        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            StallLayoutActivity activity = mParentActivity.get();
            if (activity != null) {
                activity.setProgressStatus(View.GONE, "");
                // doInBackground returns only "success" or "failure"; success rebuilds the list
                // from the database, and failure shows the empty state and a toast.
                if (status.equals("success")) {
                    activity.updateView();
                } else if (status.equals("failure")) {
                    activity.showFailedToast();
                }
            }
        }
    }
}
