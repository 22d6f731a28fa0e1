/*
 * Shows the stored flight schedule entries in a list, and lets the user refresh them or open each
 * entry's document. A tap on the download image fetches a flight list and then a set of update
 * records over Volley. DBProcessingTask writes them to the database off the main thread, and the
 * list is then reloaded through FlightScheduleDAO. A tap on a list row opens that row's file from
 * external storage if it is already there, or starts Download, which saves it to the same folder
 * and reports through a notification. Download builds its folder path from strEveName, which the
 * row click sets just before it starts the task.
 */
package com.zs.cw.event.flight_schedule;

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
import com.zs.cw.event.splash.feature_models.FlightPOJO;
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

public class FlightScheduleActivity extends Activity {
    private static final String TAG = FlightScheduleActivity.class.getName();
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * Notification id used by every download, so a new download updates the same notification slot
     * instead of adding another.
     */
    private int id = 1;
    /**
     * Event folder name, read from preferences on each row click; Download's target folder and
     * onPostExecute's lookup both depend on it being set before execute.
     */
    private String strEveName;
    private SharedPreferences preferences;
    private ImageView Imgdowload;
    private LinearLayout layNoDataDownloaded;

    private RecyclerView recyclerView_flight_schedule;
    private ProgressBar progressBar;
    private String strFeatureName;
    private SplashDAO splashDAO;
    private DownloadManager dManager;


    private static final String FEATURE_FLIGHT_REQ = "flight_req";
    private static final String FEATURE_UPDATE_REQ = "flight_update_req";
    private FlightScheduleDAO flightScheduleDAO;
    /**
     * Rows currently shown; the row click handler indexes into this field, so reassigning it when
     * the data is reloaded keeps clicks in step with the new adapter.
     */
    private List<FlightSchedulePOJO> flightScheduleModelResponseList = new ArrayList<>();
    private FlightSchedulePOJO flightSchedulePOJO;
    private FlightScheduleAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_schedule);
        // A touch outside the window bounds closes this activity.
        setFinishOnTouchOutside(true);

        //init views
        initViews();


        // Both DAOs are built here, before any click can arrive, because the click handlers,
        // doModifyUpdateTable and updateView all use them.
        flightScheduleDAO = new FlightScheduleDAO(FlightScheduleActivity.this);
        splashDAO = new SplashDAO(FlightScheduleActivity.this);

        // Feature code "107" is this screen's feature; the same code picks its download URL and
        // tags the stored data. With no matching row the title is null.
        strFeatureName = flightScheduleDAO.getThisFeatureName("107");

        setTitle(strFeatureName);
        // getAllFlightSchedule returns an empty list, not null, for an empty table, and that empty
        // list shows the no-data layout below.
        flightScheduleModelResponseList=flightScheduleDAO.getAllFlightSchedule();

        preferences=getSharedPreferences("event_wizard_pref",MODE_PRIVATE);

        dManager=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);


        //show no data layout
        if(flightScheduleModelResponseList==null || flightScheduleModelResponseList.isEmpty()){

            layNoDataDownloaded.setVisibility(View.VISIBLE);

        }

        //adapter binding
        mAdapter = new FlightScheduleAdapter(FlightScheduleActivity.this, flightScheduleModelResponseList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FlightScheduleActivity.this);
        recyclerView_flight_schedule.setItemAnimator(new DefaultItemAnimator());
        recyclerView_flight_schedule.addItemDecoration(new DividerItemDecoration(FlightScheduleActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView_flight_schedule.setAdapter(mAdapter);
        recyclerView_flight_schedule.setLayoutManager(mLayoutManager);
        recyclerView_flight_schedule.addOnItemTouchListener(new RecyclerTouchListener(FlightScheduleActivity.this, recyclerView_flight_schedule, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                if(GlobalClass.isNetworkAvailable(FlightScheduleActivity.this)){

                    // Spaces become %20 before the file name is taken, so a URL ending in "flight
                    // plan.pdf" gives the local name "flight%20plan.pdf". Download derives its
                    // name from the same encoded URL, so this existence check and the saved file
                    // agree.
                    String url = flightScheduleModelResponseList.get(position).getFile();
                    if(url!=null && !url.isEmpty()){
                        url = url.replace(" ", "%20");
                        if (!url.equals("")) {
                            try {
                                String fileName = url.substring(url.lastIndexOf("/") + 1);

                                strEveName=preferences.getString("event_name","");

                                File sdCard = Environment.getExternalStorageDirectory();

                                // java.io.File collapses the doubled slash, so this resolves to
                                // the same folder Download writes into: external storage, then
                                // EventWizard/Documents, then the event name.
                                File file = new File(sdCard.getAbsolutePath() + "/EventWizard/Documents//"+strEveName,fileName);

                                Log.d("file path",String.valueOf(file));
                                if(file.exists()){
                                    Uri path = Uri.fromFile(file);

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // A file already on disk is offered as a PDF through a file
                                    // URI, whatever its extension.
                                    intent.setDataAndType(path, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    Intent intent3 = Intent.createChooser(intent, "Open File");
                                    try {
                                        startActivity(intent3);
                                    } catch (ActivityNotFoundException e) {

                                    }

                                }else{

                                    // A missing file is fetched in the background; the task keeps
                                    // running after finish() below and reports through the
                                    // notification.
                                    new Download().execute(url);

                                }



                            } catch (Exception e) {


                            }

                        }

                        // The activity closes once the file has been offered or its download has
                        // started, and also after an exception is caught above.
                        finish();

                    }else{
                        // A row without a file URL only shows this message and closes the
                        // activity.
                        Toast.makeText(FlightScheduleActivity.this, "Can't download file !", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }else{

                    // Without a network nothing is opened, not even a file already on disk, and
                    // the activity stays open.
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

                if(GlobalClass.isNetworkAvailable(FlightScheduleActivity.this)){
                    // The no-data layout is hidden while the request runs; the error listeners
                    // here and in makeApiUpdateRequest show it again.
                    layNoDataDownloaded.setVisibility(View.GONE);
                    setProgressStatus(View.VISIBLE,"");
                    // The request URL is the feature_url stored in tb_feature for code "107".
                    String url = flightScheduleDAO.getFeatureUrl("107");

                    JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());


                            // The JSONArray is turned back into text so Gson can map it to
                            // FlightPOJO. Only a syntax error gives null; an empty array gives an
                            // empty list, which still goes on to the update request.
                            List<FlightPOJO> flightPOJOS = parseFlightList(String.valueOf(response));
                            if(flightPOJOS!=null){
                                makeApiUpdateRequest(flightPOJOS);

                            }else{
                                Toast.makeText(FlightScheduleActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(error.getMessage()!=null)
                                Log.d(TAG, error.getMessage());

                            setProgressStatus(View.GONE,"");
                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            Toast.makeText(FlightScheduleActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();

                        }
                    });

                    VolleySingleton.getInstance(FlightScheduleActivity.this).addToRequestQueue(jsonObjectRequest, FEATURE_FLIGHT_REQ);
                }else{

                    GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());

                }

            }
        });



    }



    /**
     * Copies one file from a URL into the event's document folder and moves a single notification
     * from in-progress to complete or failed. It reads strEveName and strFeatureName from the
     * activity, so both must be set before execute.
     */
    private class Download extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mNotifyManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            build = new NotificationCompat.Builder(FlightScheduleActivity.this);
            build.setContentTitle(strFeatureName)
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.ic_file_downloads);
            // The bar starts indeterminate because the file size is not known yet.
            build.setProgress(100, 0, true);
            mNotifyManager.notify(id, build.build());


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Switches the notification to a determinate bar at the given percent out of 100.
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... urls) {


            String url = urls[0];

            // The last path segment names the local file: ".../docs/plan.pdf" gives "plan.pdf".
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            final String mPath = Environment.getExternalStorageDirectory().toString();
            File file = new File(mPath,"EventWizard/Documents/"+strEveName);
            if (!file.exists()) {
                // A failure to create the folder is only logged here.
                if (!file.mkdirs()) {
                    Log.d("Documents", "Oops! Failed create ");
                }
            }


            File outFile = new File(file,fileName);

            String out=null;
            try {
                URL entryurl = new URL(url);
                HttpURLConnection urlc = (HttpURLConnection) entryurl.openConnection();
                urlc.connect();
                int stats=urlc.getResponseCode();

                Log.d("stats_code..........", String.valueOf(stats));

                // Only an HTTP 200 reply is written; any other status leaves out null, so
                // onPostExecute reports a failed download.
                if (stats == HttpURLConnection.HTTP_OK) {
                    outFile.createNewFile();
                    // The returned name is what onPostExecute uses to find the saved file again.
                    out=url.substring(url.lastIndexOf("/") + 1);
                    InputStream in = urlc.getInputStream();
                    FileOutputStream fos = new FileOutputStream(outFile);
                    int readvalue;
                    // Copies in chunks of up to 1 MiB until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[1024 * 1024];
                    while ((readvalue = (in.read(buffer))) > 0) {
                        fos.write(buffer, 0, readvalue);
                    }
                    fos.close();
                    in.close();

                }


            } catch (final FileNotFoundException fe) {
                // A FileNotFoundException is handled here rather than by the IOException case
                // below, so it neither deletes outFile nor clears out.
                fe.printStackTrace();
            } catch (final MalformedURLException me) {
                me.printStackTrace();
            } catch (final IOException ie) {
                ie.printStackTrace();
                // A copy broken off midway: the partial file goes and the download fails.
                outFile.delete();
                out = null;
            }

            return out;
        }


        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);


            // A null name means the copy did not complete, and the else branch marks the
            // notification as failed.
            if(fileName!=null){

                // file created in storage
                File sdCard = Environment.getExternalStorageDirectory();
                File file = new File(sdCard.getAbsolutePath() + "/EventWizard/Documents//"+strEveName, fileName);

                Log.d("fileuri",file.toString());
                String name = file.getName();
                // The extension picks the MIME type, so "plan.pdf" gives "pdf" and thus
                // "application/pdf". lastIndexOf gives -1 for a name without a dot, so the whole
                // name is used as the extension.
                String extension = name.substring(name.lastIndexOf(".") + 1);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // From Android N a file URI may not be passed to another app, so later versions
                // share the file through a FileProvider under the authority packageName +
                // ".provider".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(file), type);
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file), type);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The notification changes to "Download complete", and the broadcast is sent, only
                // when some app can handle this intent; otherwise the notification is left as it
                // was.
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

                    PendingIntent pending = PendingIntent.getActivity(FlightScheduleActivity.this, 0, intent, 0);
                    build.setContentIntent(pending);
                    build.setContentText("Download complete");
                    build.setProgress(0, 0, false);
                    build.setAutoCancel(true);
                    mNotifyManager.notify(id, build.build());
                    // Announces the saved file name under a custom action to any registered
                    // receiver.
                    Intent intent1 = new Intent("android.intent.action.PDF_DOWNLOAD");
                    intent1.putExtra("extra", fileName);
                    sendBroadcast(intent1);
                }

            }else{

                // setProgress(0, 0, false) removes the progress bar from the notification.
                build.setContentText("Download failed");
                build.setProgress(0, 0, false);
                mNotifyManager.notify(id, build.build());




            }


        }
    }


    /**
     * Binds the view fields to the activity_flight_schedule layout; onCreate calls it right after
     * setContentView, and every later use of these fields depends on it.
     */
    private void initViews(){

        recyclerView_flight_schedule = (RecyclerView) findViewById(R.id.my_recycler_view_flight_schedule);
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        Imgdowload=(ImageView)findViewById(R.id.image_btn_download);
        layNoDataDownloaded=(LinearLayout)findViewById(R.id.lay_no_data_downloaded);



    }


    /**
     * Fetches update records from the URL of feature "126". The flight list is stored only when
     * that response parses into a non-empty list; otherwise it ends as a failed request.
     */
    private void makeApiUpdateRequest(final List<FlightPOJO>flightPOJOList){

        // The update records come from the URL stored for feature code "126".
        String url = flightScheduleDAO.getFeatureUrl("126");

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());

                if(updatePOJOList!=null && !updatePOJOList.isEmpty()){
                    // The EventPOJO carries only the feature code. DBProcessingTask uses it to set
                    // this feature's status flags and to pick out the matching update records.
                    EventPOJO eventPOJO =new EventPOJO();
                    eventPOJO.setFeatureCode("107");

                    // The flight list parsed earlier is the task's single argument and is read
                    // back as params[0].
                    new DBProcessingTask(FlightScheduleActivity.this, eventPOJO, updatePOJOList).execute(flightPOJOList);
                } else {
                    layNoDataDownloaded.setVisibility(View.VISIBLE);
                    setProgressStatus(View.GONE,"");
                    Toast.makeText(FlightScheduleActivity.this,"Something Went Wrong !",Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error.getMessage()!=null)
                    Log.d(TAG,error.getMessage());

                layNoDataDownloaded.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE,"");
                Toast.makeText(FlightScheduleActivity.this,"Something Went Wrong !",Toast.LENGTH_SHORT).show();

            }
        });

        VolleySingleton.getInstance(FlightScheduleActivity.this).addToRequestQueue(jsonObjectRequest,FEATURE_UPDATE_REQ);

    }

    /**
     * Called when DBProcessingTask reports failure; it brings the no-data layout back and names
     * the feature in the message.
     */
    private void showFailedToast(){

        layNoDataDownloaded.setVisibility(View.VISIBLE);
        Toast.makeText(FlightScheduleActivity.this,"Will download when "+strFeatureName+" are finalized !",Toast.LENGTH_SHORT).show();


    }

    /**
     * Reloads every tb_flight row and swaps in a new adapter rather than notifying the old one.
     */
    private void updateView(){
        flightScheduleModelResponseList =flightScheduleDAO.getAllFlightSchedule();

        mAdapter=new FlightScheduleAdapter(FlightScheduleActivity.this,flightScheduleModelResponseList);

        recyclerView_flight_schedule.setAdapter(mAdapter);

    }

    /**
     * Passes each update record whose feature code matches eventPOJO's to
     * splashDAO.modifyUpdateTable, so two matching records give two calls. It runs on
     * DBProcessingTask's background thread and uses the splashDAO built in onCreate.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO,List<UpdatePOJO>updatePOJOList){
        if(updatePOJOList!=null && !updatePOJOList.isEmpty()){

            for (int i = 0; i < updatePOJOList.size(); i++) {
                if(eventPOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())){
                    Log.d(TAG,"doModifyUpdateTable:eventPOJO "+eventPOJO.toString());
                    splashDAO.modifyUpdateTable(eventPOJO,updatePOJOList.get(i));

                }
            }
        }
    }

    /**
     * Maps JSON array text to UpdatePOJO objects with Gson and returns a fixed-size list backed by
     * the array. It returns null when the text is not valid JSON for that shape.
     */
    public List<UpdatePOJO> parseUpdateList(String jsonResponse) {

        Gson gson = new Gson();

        List<UpdatePOJO> updatePOJOList;

        try {
            updatePOJOList = Arrays.asList(gson.fromJson(jsonResponse, UpdatePOJO[].class));
            Log.d(TAG,"parseUpdateList"+updatePOJOList.toString());
            return updatePOJOList;

        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    /**
     * Same mapping as parseUpdateList, for FlightPOJO records; null on a syntax error.
     */
    public List<FlightPOJO> parseFlightList(String jsonResponse) {

        Gson gson = new Gson();

        List<FlightPOJO> flightPOJOS;

        try {
            flightPOJOS =  Arrays.asList(gson.fromJson(jsonResponse, FlightPOJO[].class));
            Log.d(TAG,"parseStallList"+flightPOJOS.toString());

            return flightPOJOS;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Shows or hides the progress bar with View.VISIBLE or View.GONE.
     */
    private void setProgressStatus(int state,String status){

        progressBar.setVisibility(state);

    }

    /**
     * Stores the fetched flight list on a background thread, then refreshes or reports on the
     * activity. It holds the activity only through a WeakReference so a closed activity is not
     * kept alive, and each step checks for null first.
     */
    private static class DBProcessingTask extends AsyncTask<List<FlightPOJO>,Void,String >{

        private WeakReference<FlightScheduleActivity> mParentActivity = null;
        private SplashDAO spDAO;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;


        DBProcessingTask(FlightScheduleActivity activity,EventPOJO ePOJO,List<UpdatePOJO> updatePOJOS){

            this.eventPOJO = ePOJO;
            mParentActivity = new WeakReference<>(activity);
            this.updatePOJOList=updatePOJOS;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            FlightScheduleActivity activity = mParentActivity.get();

            if(activity!=null){

                activity.setProgressStatus(View.VISIBLE,"");

                // spDAO is created only while the activity exists. A cleared WeakReference stays
                // cleared, so doInBackground reaches spDAO only when this ran with a live
                // activity.
                spDAO = new SplashDAO(activity);

            }

        }


        @Override
        protected String doInBackground(List<FlightPOJO>... params) {

            FlightScheduleActivity activity = mParentActivity.get();

            if(activity!=null){

                // A result above zero marks the feature as inserted and deselected; the update
                // records are applied in both branches.
                if(spDAO.insertFeatureFlightDetails(params[0])>0){

                    spDAO.updateFeatureInsertStatus(eventPOJO);

                    spDAO.updateFeatureDeselectStatus(eventPOJO);

                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);

                    return "success";
                }else{
                    activity.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return  "failure";
                }


            }

            // With the activity gone nothing is written, and the failure result is then ignored by
            // onPostExecute.
            return  "failure";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            FlightScheduleActivity activity = mParentActivity.get();

            if(activity!=null){
                activity.setProgressStatus(View.GONE, "");

                // doInBackground returns only these two strings, so one branch always runs.
                if(result.equals("success")){

                    activity.updateView();

                }else if(result.equals("failure")){

                    activity.showFailedToast();

                }



            }

        }
    }
}
