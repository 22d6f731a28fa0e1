/*
 * Shows posters stored in the local database, opens a poster's file when its row is tapped, and
 * refreshes the list from the server on demand. A tap opens the file if it already exists under
 * EventWizard/Documents/<event name> on external storage. Otherwise the Download task fetches it
 * there and shows its state in a notification, and the activity finishes either way. The download
 * button chains two Volley requests: the poster list from feature "101"'s URL, then the update
 * list from feature "126"'s URL. DBProcessingTask then stores both off the main thread, and the
 * list is rebuilt from the database.
 */
package com.zs.cw.event.posters;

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
import com.zs.cw.event.splash.feature_models.PostersPOJO;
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

public class PosterActivity extends Activity {

    private static final String TAG = "PosterActivity";

    /**
     * Backs the adapter, and row taps index into it by position. It must always be the same List
     * object the adapter holds, which is why updateView replaces both together.
     */
    private List<PostersPOJO> postersResponsePOJOList = new ArrayList<>();
    private SharedPreferences preferences;
    private PosterDAO posterDAO;
    private SplashDAO splashDAO;
    private LinearLayout layNoDataDownloaded;
    private PostersPOJO postersPOJO;
    private PosterAdapter mAdapter;
    private RecyclerView recyclerView_posters;
    private ProgressBar progressBar;
    private ImageView Imgdowload;
    private DownloadManager dManager;
    private long downloadStatus;
    String urlString;
    /**
     * strEveName is read from preferences only inside the row-tap handler. The Download task
     * builds its folder from it, so it sees the value set by the tap that started it.
     */
    String strFeatureName, strEveName;
    /**
     * Tags for the Volley queue, one for each request in the download chain.
     */
    private static final String FEATURE_POSTER_REQ = "poster_req";
    private static final String FEATURE_UPDATE_REQ = "api_update_req";

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * A fixed id, so every notify call in Download replaces the same notification instead of
     * adding a new one.
     */
    private int id = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        setFinishOnTouchOutside(true);

        // Views must be bound first, because the steps below touch layNoDataDownloaded and
        // recyclerView_posters.
        initViews();

        preferences = getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);

        posterDAO = new PosterDAO(this);

        splashDAO = new SplashDAO(this);

        // getAllPosters returns an empty list, not null, when tb_posters has no rows, so the
        // empty-state check below shows the no-data layout in that case.
        postersResponsePOJOList = posterDAO.getAllPosters();

        strFeatureName = posterDAO.getThisFeatureName("101");
        setTitle(strFeatureName);

        dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        if (postersResponsePOJOList != null && postersResponsePOJOList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        }

        mAdapter = new PosterAdapter(PosterActivity.this, postersResponsePOJOList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PosterActivity.this);
        recyclerView_posters.setItemAnimator(new DefaultItemAnimator());

        recyclerView_posters.addItemDecoration(new DividerItemDecoration(PosterActivity.this, DividerItemDecoration.VERTICAL));

        recyclerView_posters.setAdapter(mAdapter);

        recyclerView_posters.setLayoutManager(mLayoutManager);

        // RecyclerTouchListener passes the adapter position, which indexes postersResponsePOJOList
        // directly.
        recyclerView_posters.addOnItemTouchListener(new RecyclerTouchListener(PosterActivity.this, recyclerView_posters, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The network check comes first even when the file is already on disk, so an
                // offline tap shows the alert and opens nothing.
                if (GlobalClass.isNetworkAvailable(PosterActivity.this)) {

                    String strUrl = postersResponsePOJOList.get(position).getFile();
                    if (strUrl != null && !strUrl.isEmpty()) {
                        // File Path.
                        String urlString = strUrl.replace(" ", "%20");
                        // Spaces were escaped above, so a URL ending in "/My Poster.pdf" yields
                        // the file name My%20Poster.pdf below. Download saves the file under that
                        // same name, so a second tap finds it.
                        if(!urlString.equals("")) {
                            try {
                                // This takes everything after the last slash. A URL with no slash
                                // gives the whole string, because lastIndexOf returns -1 and the
                                // substring starts at 0.
                                String filenamePdf = urlString.substring(urlString.lastIndexOf("/") + 1);

                                String sdcardAlone = Environment.getExternalStorageDirectory().getAbsolutePath();
                                strEveName = preferences.getString("event_name","");
                                // java.io.File collapses the double slash, so this names the same
                                // folder Download writes to.
                                File filetoBeOpened = new File(sdcardAlone + "/EventWizard/Documents//" + strEveName, filenamePdf);
                                Log.d("file path", String.valueOf(filetoBeOpened));
                                if (filetoBeOpened.exists()) {
                                    Uri path = Uri.fromFile(filetoBeOpened);
                                    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                                    pdfOpenintent.setDataAndType(path, "application/pdf");
                                    pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Intent intent = Intent.createChooser(pdfOpenintent, "Open File");
                                    // If no app can take the chooser intent,
                                    // ActivityNotFoundException is swallowed and nothing opens.
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                    }
                                } else {
                                    // Pdf does not exist yet
                                    new Download().execute(urlString);
                                }

                            } catch (Exception e) {
                            }
                        }
                        // This runs whether the file was opened or a download started. Finishing
                        // does not stop the Download task, whose result appears only through the
                        // notification and a broadcast.
                        finish();
                    } else {
                        // Reached when the stored file URL is null or empty.
                        Toast.makeText(PosterActivity.this, "Can't download file !", Toast.LENGTH_SHORT).show();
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
            public void onClick(View v) {

                if (GlobalClass.isNetworkAvailable(PosterActivity.this)) {
                    layNoDataDownloaded.setVisibility(View.GONE);
                    setProgressStatus(View.VISIBLE, "Getting " + posterDAO.getThisFeatureName("101") + " details...");

                    // getFeatureUrl returns null when tb_feature has no row for code "101".
                    String APi_URL = posterDAO.getFeatureUrl("101");
                    JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.GET, APi_URL, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    Log.d(TAG, response.toString());
                                    // parsePosterList returns null only on malformed JSON. An
                                    // empty array gives an empty list, which still goes on to the
                                    // update request.
                                    List<PostersPOJO> postersPOJOList = parsePosterList(String.valueOf(response));
                                    if (postersPOJOList != null) {
                                        makeApiUpdateRequest(postersPOJOList);
                                    } else {
                                        Toast.makeText(PosterActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A VolleyError may carry no message, so the message is checked before
                            // it is logged.
                            if (error.getMessage() != null)
                                Log.d(TAG, error.getMessage());
                            setProgressStatus(View.GONE, "");
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    });

                    // The poster list reaches makeApiUpdateRequest only from the success listener
                    // above, so the update request always follows a parsed poster list.
                    VolleySingleton.getInstance(PosterActivity.this).addToRequestQueue(jsonRequest, FEATURE_POSTER_REQ);
                } else {
                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
                }
            }
        });

    }

    private void setProgressStatus(int status, String msg) {
        progressBar.setVisibility(status);
    }

    /**
     * Gson maps the JSON array onto PostersPOJO objects. Malformed JSON yields null, while a valid
     * array, even an empty one, yields a fixed-size list from Arrays.asList, so callers must not
     * add or remove items.
     */
    public List<PostersPOJO> parsePosterList(String response) {
        List<PostersPOJO> postersList = null;
        Gson gson = new Gson();
        try {
            PostersPOJO[] postersPojo = gson.fromJson(response, PostersPOJO[].class);
            postersList = Arrays.asList(postersPojo);
            Log.d(TAG, "parsePosterList" + postersList.toString());
        } catch (JsonSyntaxException e) {
            // we do nothing as we return null value in this case in `return` block below
        }

        return postersList;
    }

    /**
     * A null or empty update list, like a failed request, stores nothing: the progress bar goes,
     * the download prompt comes back and "Something Went Wrong !" is shown.
     */
    private void makeApiUpdateRequest(final List<PostersPOJO> postersPOJOList) {
        // The second request in the chain. postersPOJOList is held by the listener until the
        // update list arrives, and is stored only if that list parses and is non-empty.
        String APi_URL = posterDAO.getFeatureUrl("126");
        JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.GET, APi_URL, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //Process apiUpdate list
                        List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());
                        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {
                            // The EventPOJO carries only the feature code. DBProcessingTask uses
                            // it to mark feature "101" and to pick the matching update entries.
                            EventPOJO eventPOJO = new EventPOJO();
                            eventPOJO.setFeatureCode("101");
                            new DBProcessingTask(PosterActivity.this, eventPOJO, updatePOJOList).execute(postersPOJOList);
                        } else {
                            setProgressStatus(View.GONE, "");
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            showInsertErrorAlert();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null)
                    Log.d(TAG, error.getMessage());
                layNoDataDownloaded.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE, "");
                showInsertErrorAlert();
            }
        });

        VolleySingleton.getInstance(PosterActivity.this).addToRequestQueue(jsonRequest, FEATURE_UPDATE_REQ);
    }

    /**
     * Same contract as parsePosterList, but for UpdatePOJO: null on malformed JSON, otherwise a
     * fixed-size list.
     */
    public List<UpdatePOJO> parseUpdateList(String response) {
        List<UpdatePOJO> updatePOJOList = null;
        Gson gson = new Gson();
        try {
            UpdatePOJO[] updatePojo = gson.fromJson(response, UpdatePOJO[].class);
            updatePOJOList = Arrays.asList(updatePojo);
            Log.d(TAG, "parseUpdateList" + updatePOJOList.toString());
        } catch (JsonSyntaxException e) {
            // we do nothing as we return null value in this case in `return` block below
        }
        return updatePOJOList;
    }

    /**
     * Shown when DBProcessingTask returns "failure", that is, when no poster rows were inserted.
     */
    private void showFailedToast() {
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(PosterActivity.this, "Will download when " + strFeatureName + " are finalized !", Toast.LENGTH_SHORT).show();
    }


    private void showInsertErrorAlert() {
        Toast.makeText(PosterActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
    }

    /**
     * The class is static and reaches the activity only through a WeakReference, so a running task
     * does not keep a closed activity in memory. Every step checks the reference and skips its
     * work once it is cleared.
     */
    private static class DBProcessingTask extends AsyncTask<List<PostersPOJO>, Void, String> {
        private WeakReference<PosterActivity> mParentActivity = null;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;
        private SplashDAO spDAO;

        DBProcessingTask(PosterActivity activity, EventPOJO eventPOJO, List<UpdatePOJO> updatePOJOList) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(activity);
            this.updatePOJOList = updatePOJOList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PosterActivity activity = mParentActivity.get();
            if (activity != null) {
                activity.setProgressBarStatus(View.VISIBLE);

                // spDAO is created only here. A cleared WeakReference never returns, so
                // doInBackground can find the activity only if this step found it too, and spDAO
                // is therefore set whenever it is used.
                spDAO = new SplashDAO(activity);
            }
        }

        @Override
        protected String doInBackground(List<PostersPOJO>... params) {
            PosterActivity activity = mParentActivity.get();
            if (activity != null) {
                // The insert and deselect status of the feature change only when at least one
                // poster row went in. The update table is modified in both branches.
                if (spDAO.insertFeaturePostersDetails(params[0]) > 0) {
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

            PosterActivity activity = mParentActivity.get();

            if (activity != null) {
                activity.setProgressStatus(View.GONE, "");
                // "success" rebuilds the list from the database, and "failure" shows the no-data
                // layout with a toast.
                if (result.equals("success")) {
                    activity.updateView();
                } else if (result.equals("failure")) {
                    activity.showFailedToast();
                }
            }
        }
    }

    private void setProgressBarStatus(int status) {
        progressBar.setVisibility(status);
    }

    /**
     * Called on DBProcessingTask's background thread, and it touches only the database, never
     * views. Each update entry whose feature_code equals the event's code is passed to
     * modifyUpdateTable in list order, so duplicate entries for "101" are each applied. An entry
     * with a null feature_code never matches.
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
     * Re-reads tb_posters and installs a new adapter over the same list, so taps keep indexing the
     * rows that are shown. This only shows the no-data layout; the download button is what hides
     * it.
     */
    private void updateView() {
        postersResponsePOJOList = posterDAO.getAllPosters();
        if (postersResponsePOJOList != null && postersResponsePOJOList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
        }
        mAdapter = new PosterAdapter(PosterActivity.this, postersResponsePOJOList);
        recyclerView_posters.setAdapter(mAdapter);
    }

    private void initViews() {
        Imgdowload = (ImageView) findViewById(R.id.image_btn_download);
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        recyclerView_posters = (RecyclerView) findViewById(R.id.my_recycler_view_posters);
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
    }

    /**
     * An inner class so it can use the activity's notification fields, strEveName and
     * strFeatureName. onPreExecute must run first, because the later steps use mNotifyManager and
     * build.
     */
    private class Download extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            build = new NotificationCompat.Builder(PosterActivity.this);
            build.setContentTitle(strFeatureName).setContentText("Download in progress").setSmallIcon(R.drawable.ic_file_downloads);
            // With indeterminate set to true, the bar animates without showing a fixed amount of
            // progress.
            build.setProgress(100, 0, true);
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
            String myurl = params[0];
            String filename = myurl.substring(myurl.lastIndexOf("/") + 1);

            String ex_storage = Environment.getExternalStorageDirectory().toString();
            // This is the same folder the tap handler checks. A failed mkdirs is only logged;
            // writing the file then throws, and the task returns null.
            File folder = new File(ex_storage, "EventWizard/Documents/" + strEveName);
            if (!folder.exists()) {
                boolean wasSuccessful = folder.mkdirs();
                if (!wasSuccessful) {
                    Log.d("Documents", "Oops! Failed create ");
                }
            }
            File file = new File(folder, filename);

            try {
                URL url = new URL(myurl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();
                int stats_code = c.getResponseCode();
                Log.d("stats_code..........", String.valueOf(stats_code));
                // Only an HTTP 200 answer is saved. Any other status returns null without creating
                // the file, and onPostExecute then shows "Download failed".
                if (stats_code == HttpURLConnection.HTTP_OK) {
                    file.createNewFile();
                    String fileName = myurl.substring(myurl.lastIndexOf("/") + 1);
                    InputStream is = c.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    // A 1 MiB buffer. read returns -1 at the end of the stream, so the "> 0" test
                    // ends the loop.
                    byte[] buffer = new byte[1024 * 1024];
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                    fos.close();
                    is.close();

                    // Returns only the file name, and onPostExecute rebuilds the full path from
                    // it.
                    return fileName;
                } else {
                    return null;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
                // A copy broken off midway leaves a partial file; it goes, so the next tap
                // downloads again.
                file.delete();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            // A null name covers a non-200 status and every caught exception.
            if (fileName != null) {
                // Success File Path
                String sdcardAlone = Environment.getExternalStorageDirectory().getAbsolutePath();
                File filetoBeOpened = new File(sdcardAlone + "/EventWizard/Documents//"+strEveName, fileName);
                Log.d("fileuri", filetoBeOpened.toString());

                String destinationStr = filetoBeOpened.getName();
                // The extension is the text after the last dot, so My%20Poster.pdf gives "pdf".
                // MimeTypeMap returns null for an extension it does not know.
                String extension = destinationStr.substring(destinationStr.lastIndexOf(".")+1);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Branch to correct `Uri` reference, depending upon Android OS version
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Code for versions less than Nougat
                    intent.setDataAndType(Uri.fromFile(filetoBeOpened), mimeType);
                } else {
                    // On Nougat and later a content Uri is used. getUriForFile throws
                    // IllegalArgumentException unless a FileProvider with authority "<package
                    // name>.provider" covers this file's folder.
                    Uri uriFile = FileProvider.getUriForFile(getApplicationContext(), "" + getApplicationContext().getPackageName() + ".provider", filetoBeOpened);
                    intent.setDataAndType(uriFile, mimeType);
                }

                // NEW_TASK is needed because the intent is launched from a notification.
                // GRANT_READ_URI_PERMISSION lets the viewing app read the content Uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The completion notification and the broadcast are sent only if some installed
                // app can view this MIME type.
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    PendingIntent intent1 = PendingIntent.getActivity(PosterActivity.this, 0, intent, 0);
                    build.setContentIntent(intent1);
                    build.setContentText("Download complete");
                    // Removes the progress bars
                    build.setProgress(0, 0, false);
                    // Dismisses the notification when it is tapped.
                    build.setAutoCancel(true);
                    mNotifyManager.notify(id, build.build());
                    // Announces the saved file name in the "extra" field of a PDF_DOWNLOAD
                    // broadcast.
                    Intent intent2 = new Intent("android.intent.action.PDF_DOWNLOAD");
                    intent2.putExtra("extra", fileName);
                    sendBroadcast(intent2);
                }
            } else {
                build.setContentText("Download failed");
                build.setProgress(0, 0, false);
                mNotifyManager.notify(id, build.build());
            }
        }
    }
}
