/*
 * Shows the event's name, place, dates and logo on a full-screen splash, then either checks the
 * server for feature updates or downloads feature data into local tables before opening
 * HomeActivity2. Without launch flags, makeAppUpdate fetches an update list, keeps it in
 * featureUpdateResponseList and, when entries survive filtering, opens
 * FeatureChooseOptionActivity, whose result starts doFeatureInsertUpdateProcess. That method
 * drives a chain: SplashDAO supplies the next feature, Volley fetches it, Gson parses it, the DAO
 * stores it and marks it done, and the chain calls itself again. When no feature remains,
 * directory persons and then sponsor images are fetched one at a time the same way.
 */
package com.zs.cw.event.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.InputStreamVolleyRequest;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.directory.DirectoryResponsePOJO;
import com.zs.cw.event.home.HomeActivity2;
import com.zs.cw.event.home.HomeDAO;
import com.zs.cw.event.splash.feature_models.AboutPOJO;
import com.zs.cw.event.splash.feature_models.AccommodationPOJO;
import com.zs.cw.event.splash.feature_models.AppHelpPOJO;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;
import com.zs.cw.event.splash.feature_models.DirectoryCatPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.ExhibitorsPOJO;
import com.zs.cw.event.splash.feature_models.FlightPOJO;
import com.zs.cw.event.splash.feature_models.InfoPOJO;
import com.zs.cw.event.splash.feature_models.MessagePOJO;
import com.zs.cw.event.splash.feature_models.ParkingPOJO;
import com.zs.cw.event.splash.feature_models.PickUpPOJO;
import com.zs.cw.event.splash.feature_models.PostersPOJO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;
import com.zs.cw.event.splash.feature_models.SpeakersPOJO;
import com.zs.cw.event.splash.feature_models.SponsorsPOJO;
import com.zs.cw.event.splash.feature_models.StallPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;
import com.zs.cw.event.splash.feature_models.VenuePOJO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each step of the download chain starts the next one from its own callback, so the chain's
 * requests run one after another. DAO work runs inside listener and dialog callbacks, apart from
 * DBProcessingTask.doInBackground, which runs on a worker thread.
 */
public class SplashActivity extends Activity {

    /**
     * Tags passed with each request to VolleySingleton.addToRequestQueue, one for each kind of
     * request this activity makes.
     */
    private static final String DIRECTORY_DETAILS_REQUEST = "directory_details_request";
    private static final String TAG = "SplashActivity";
    private static final String FEATURE_LIST_REQUEST = "feature_list_request";
    private static final String FEATURE_OBJECT_REQUEST = "feature_object_request";
    private static final String FEATURE_UPDATE_REQUEST = "feature_update_request";
    private static final String SPONSORS_IMAGE_REQUEST = "sponsors_image_request";

    /**
     * Owns the feature, directory and sponsor tables and their download flags; homeDAO supplies
     * the app-update URL and the comparison against the local update table.
     */
    private SplashDAO splashDAO;
    private HomeDAO homeDAO;
    private ImageView eventLogo;
    private TextView eventName, eventDate, eventplace, txtMsg;
    private ProgressBar progressBar;
    /**
     * Private "event_wizard_pref" file. It holds the values shown on screen, the event_id used in
     * directory URLs, the event name used in sponsor image paths, and the registration flags
     * written once the feature downloads are done.
     */
    private SharedPreferences preferences;
    /**
     * Server update list parsed in makeAppUpdate. It stays null when the activity is launched with
     * either flag extra, because makeAppUpdate never runs then; doModifyUpdateTable then does
     * nothing.
     */
    private List<UpdatePOJO> featureUpdateResponseList;
    private boolean isUpdate;
    private ImageView imgSplashBG, imgEventAssociateLogo;
    /**
     * Extra keys for the intent sent to FeatureChooseOptionActivity: a true flag naming the splash
     * as caller, and the list of EventPOJO features that have updates.
     */
    public static final String PARCEL_FROM_ACTIVITY = "from_splash_activity";
    public static final String PARCEL_FROM_SPLASH_UPDATE_LIST = "parcel_update_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws; the
        // fullscreen flag hides the status bar for the splash.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_layout);
        Bundle extras = getIntent().getExtras();
        // Both DAOs are created before any network step, because every branch below reads or
        // writes local tables.
        splashDAO = new SplashDAO(this);
        homeDAO = new HomeDAO(this);

        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);

        // initViews must run after setContentView, since findViewById only finds views once the
        // layout is inflated.
        initViews();
        setupProgressCircleTint();
        loadSplashImages();

        // getBoolean returns false for a missing key, so with no extras, or with extras lacking
        // both keys, the app-update check runs. Either flag skips the check and starts the
        // download chain at once.
        boolean isChooseActivity = false, isFromValidation = false;
        if (extras != null) {
            isChooseActivity = extras.getBoolean("feature_choose_activity");
            isFromValidation = extras.getBoolean("parcel_event_validation");
        }
        if (isChooseActivity) {
            doFeatureInsertUpdateProcess();
        } else if (isFromValidation) {
            doFeatureInsertUpdateProcess();
        } else {
            makeAppUpdate();
        }

        // Runs after the flow above has been started. Each synchronous step of that flow ends in a
        // queued request, a dialog or a delayed Handler post, so these views are filled before any
        // response arrives or any navigation happens.
        eventName.setText(preferences.getString("event_name", ""));
        eventplace.setText(preferences.getString("location", ""));
        String start, end, dateRange;
        // Each stored value is parsed with the first pattern and written as day, short month name
        // and year; dateRange joins the two results with " to ".
        start = GlobalClass.convertDate(preferences.getString("start_name", ""), "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy");
        end = GlobalClass.convertDate(preferences.getString("end_date", ""), "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy");
        dateRange = start + " to " + end;
        eventDate.setText(dateRange);

        String imageUrl = preferences.getString("icon_url", ""); // thumbnail image
        // Only spaces are encoded. For example, "logo one.png" becomes "logo%20one.png"; every
        // other character is passed to Glide unchanged.
        imageUrl = imageUrl.replace(" ", "%20");
        Log.d(TAG, "event image:::" + imageUrl);

        if (imageUrl != null) {
            // Glide decodes the logo as a Bitmap, shows a half-size thumbnail first and caches
            // both the source and the resized images on disk. The custom target overrides
            // setResource, so the bitmap is drawn as a circle instead of being set as is.
            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .atMost()
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(eventLogo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            // setCircular sets the corner radius to half of the shorter side,
                            // which clips the image to a circle, or to a rounded strip for
                            // non-square bitmaps.
                            circularBitmapDrawable.setCircular(true);
                            eventLogo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

    }

    /**
     * Loads the background and association images from fixed paths under the event_server_url
     * string resource. With no network it does nothing, and the layout's own drawables remain.
     */
    private void loadSplashImages() {
        if (GlobalClass.isNetworkAvailable(this)) {
            Glide.with(this).load(getString(R.string.event_server_url) + "event-app/resources/sample-event/splashscreen/splash-screen.png")
                    .asBitmap()
                    .thumbnail(0.5f)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgSplashBG);

            // The association logo uses the same circular-drawable target as the event logo in
            // onCreate, while the background uses centerCrop to fill its view.
            Glide.with(this).load(getString(R.string.event_server_url) + "event-app/resources/sample-event/splashscreen/association.png")
                    .asBitmap()
                    .thumbnail(0.5f)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imgEventAssociateLogo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imgEventAssociateLogo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Below Lollipop the indeterminate drawable is wrapped with DrawableCompat so that setTint
     * takes effect, then unwrapped and set back on the bar. From Lollipop on, an SRC_IN color
     * filter paints the accent color over the drawable's opaque pixels only.
     */
    private void setupProgressCircleTint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable mDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(mDrawable, ContextCompat.getColor(this, R.color.colorAccent));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(mDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    private void initViews() {
        // Every field set here is used later without null checks, so each id must exist in
        // splash_layout.
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        eventLogo = (ImageView) findViewById(R.id.splash_event_img);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
        eventName = (TextView) findViewById(R.id.txt_event_name);
        eventDate = (TextView) findViewById(R.id.txt_event_date);
        eventplace = (TextView) findViewById(R.id.txt_event_place);
        imgSplashBG = (ImageView) findViewById(R.id.img_splash_bg);
        imgEventAssociateLogo = (ImageView) findViewById(R.id.img_event_associate_logo);

        setupProgressCircleTint();
    }

    /**
     * Entry point of the download chain. It runs from onCreate, from onActivityResult after the
     * chooser returns, from the Retry button, and after each feature is stored.
     * getSelectedFeatureForDownloaded yields the next feature to fetch, or null when none is left.
     * The loop only reaches null because each success path marks its feature through
     * updateFeatureInsertStatus and updateFeatureDeselectStatus before calling back here.
     */
    private void doFeatureInsertUpdateProcess() {
        if (GlobalClass.isNetworkAvailable(this)) {
            // Only the bar is shown here; each request method then sets the message text with the
            // feature's name.
            setProgressBarStatus(View.VISIBLE);
            //Feature INSERT PROCESS
            EventPOJO pojo = splashDAO.getSelectedFeatureForDownloaded();
            // All features are stored. The registration flags are saved with apply, which writes
            // asynchronously, and the flow moves on to the directory persons phase, or to the
            // sponsors phase when the directory table is empty.
            if (pojo == null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("key_isRegistered", true);
                editor.putBoolean("key_initial_login", false);
                editor.apply();

                boolean isDirectoryTableEmpty = splashDAO.isDirectoryTableEmpty();
                Log.d(TAG, "DirectoryTableStatus:::" + isDirectoryTableEmpty);
                // A non-empty directory table holds the categories saved for code "104", and
                // persons are then fetched for each category in makeDirectoryDownloadProcess.
                if (!isDirectoryTableEmpty) {
                    makeDirectoryDownloadProcess();
                } else {
                    checkSponsorsFeatureAvailable();
                }
            } else {
                makeFeaturesGetRequest(pojo);
            }
        } else {
            // With no network the bar and message are cleared, and the dialog's Ok button opens
            // home after 2 seconds; no feature is fetched.
            setProgressStatus(View.GONE, "");
            showInternetFailureAlert();
        }
    }

    /**
     * Chooses the request type from the feature's reqType: "1" expects a JSON array and "0" a JSON
     * object. Any other value starts no request, and nothing calls the chain again.
     */
    private void makeFeaturesGetRequest(EventPOJO pojo) {
        Log.d(TAG, "makeFeaturesGetRequest::::" + pojo.toString());
        if ((pojo.getReqType()).equals("1")) {
            //List REQUEST
            makeListRequest(pojo);
        } else if ((pojo.getReqType()).equals("0")) {
            //OBJECT REQUEST
            makeObjectRequest(pojo);
        }
    }

    /**
     * Update check used when the activity starts without flags. It fetches the server's update
     * list, drops the codes listed below, and offers the remaining features to the user. It goes
     * straight to home when there is no update URL, nothing is found, or the list cannot be
     * parsed.
     */
    private void makeAppUpdate() {
        if (GlobalClass.isNetworkAvailable(this)) {
            // A null URL from homeDAO skips the check entirely and opens home after 5 seconds.
            String updateURl = homeDAO.getAppUpdateUrl();
            if (updateURl != null) {
                Log.d(TAG, "URL:::" + updateURl);
                setProgressStatus(View.VISIBLE, "Checking for App Updates...");
                JsonArrayRequest updateRequest = new JsonArrayRequest(Request.Method.GET, updateURl, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // Kept in the field so that doModifyUpdateTable can later write the
                        // server's update entry for each feature the chain stores.
                        featureUpdateResponseList = parseFeatureUpdateDetailsList(response.toString());
                        // A null list means Gson rejected the body. Both null and empty show an
                        // alert fragment and still open home after 5 seconds.
                        if (featureUpdateResponseList != null && !featureUpdateResponseList.isEmpty()) {
                            Log.d(TAG, "responseParsed:::" + featureUpdateResponseList.toString());
                            // homeDAO compares the server entries with the local update table and
                            // returns the ones it treats as changed; null or empty means no
                            // update, and home opens after 5 seconds.
                            List<UpdatePOJO> updateFoundList = homeDAO.compareFeatureListWithUpdateDb(featureUpdateResponseList);
                            if (updateFoundList != null && !updateFoundList.isEmpty()) {
                                Log.d(TAG, "updateFoundLIST::: " + updateFoundList.toString());
                                // Removes entries whose code is listed in the switch, and entries
                                // with a null or empty code. For example, codes [118, 100, 119]:
                                // at i=0, 118 is removed, giving [100, 119], and i returns to 0,
                                // so 100 is checked and kept. At i=1, 119 is removed, leaving
                                // [100].
                                for (int i = 0; i < updateFoundList.size(); i++) {
                                    if (updateFoundList.get(i).getFeature_code() != null && !updateFoundList.get(i).getFeature_code().isEmpty()) {
                                        // Codes not named in the cases match nothing and stay in
                                        // the list. Only the listed codes are filtered out here.
                                        switch (updateFoundList.get(i).getFeature_code()) {
                                            case "118":
                                            case "119":
                                            case "130":
                                            case "120":
                                            case "121":
                                            case "122":
                                            case "124":
                                            case "125":
                                            case "127":
                                            case "128":
                                            case "129":
                                            case "131":
                                                updateFoundList.remove(updateFoundList.get(i));
                                                // the next element moved into this index
                                                i--;
                                                break;
                                        }
                                    } else {
                                        // Entries without a feature code cannot be matched to a
                                        // stored feature through getThisFeature, so they are
                                        // dropped as well.
                                        updateFoundList.remove(updateFoundList.get(i));
                                        i--;
                                    }
                                }
                                Log.d(TAG, "FinalUpdateLIST::: " + updateFoundList.toString());
                                List<EventPOJO> updateFeatureList = new ArrayList<>();
                                // Each surviving code is mapped to its stored EventPOJO, the type
                                // the chooser receives as a Parcelable list.
                                for (int i = 0; i < updateFoundList.size(); i++) {
                                    updateFeatureList.add(splashDAO.getThisFeature(updateFoundList.get(i).getFeature_code()));
                                }
                                Log.d(TAG, "UpdateFoundFeature:::" + updateFeatureList);
                                // An empty list here means every update was filtered out, so the
                                // splash simply continues to home after 5 seconds.
                                if (!updateFeatureList.isEmpty()) {
                                    Intent intent = new Intent(SplashActivity.this, FeatureChooseOptionActivity.class);
                                    intent.putExtra(PARCEL_FROM_ACTIVITY, true);
                                    // updateFeatureList is created as an ArrayList above, so the
                                    // cast holds. The result comes back in onActivityResult under
                                    // REQ_SPLASH_UPDATE_CODE.
                                    intent.putParcelableArrayListExtra(PARCEL_FROM_SPLASH_UPDATE_LIST, (ArrayList<? extends Parcelable>) updateFeatureList);
                                    startActivityForResult(intent, Constants.REQ_SPLASH_UPDATE_CODE);
                                } else {
                                    splashScreenThread(5000);
                                }

                            } else {
                                splashScreenThread(5000);
                            }
                        } else {
                            GlobalClass.showAlertFragment("", "Something Went Wrong. Try Again Later !", getFragmentManager());
                            splashScreenThread(5000);

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request only the bar is hidden here; the alert then clears
                        // the message, and its Ok button opens home after 100 ms, with no retry.
                        setProgressBarStatus(View.GONE);
                        if (error.getMessage() != null) {
                            Log.d(TAG, error.getMessage());
                        }
                        showUpdateErrorAlert();
                    }
                });
                VolleySingleton.getInstance(this).addToRequestQueue(updateRequest, FEATURE_UPDATE_REQUEST);
            } else {
                splashScreenThread(5000);
            }

        } else {
            setProgressStatus(View.GONE, "");
            showInternetFailureAlert();
        }

    }

    /**
     * Fetches one feature whose response is a JSON array. Some codes are parsed and stored inline
     * in the listener, some are handed to DBProcessingTask, and codes "120" and "122" store
     * nothing. When the feature URL is null or empty, no request is made and nothing calls the
     * chain again.
     */
    private void makeListRequest(EventPOJO pojo) {
        setProgressStatus(View.VISIBLE, "Getting " + pojo.getFeatureName() + " details...");
        if (pojo.getFeatureURL() != null && !pojo.getFeatureURL().isEmpty()) {
            final EventPOJO featurePojo = pojo;
            String featureURL = pojo.getFeatureURL(), url = "";
            // Code "104" gets its URL from makeDirectoryRequestUrl, which adds either a path or a
            // query value based on the feature's link status and the saved event_id.
            if (pojo.getFeatureCode().equals("104")) {
                url = makeDirectoryRequestUrl(pojo);
                Log.d(TAG, url);
            } else {
                url = featureURL;
            }

            JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.d(TAG, "Loop::::" + response.toString());
                    // Codes that reach no case do nothing, so the chain stops there. The inline
                    // cases share one rule: a null parse or an insert count of 0 or less shows the
                    // error alert; an empty list marks the feature done without touching the
                    // update table; a successful insert marks it done, updates the update table
                    // and continues.
                    final String threadFeatureCode = featurePojo.getFeatureCode();
                    switch (threadFeatureCode) {
                        case "100":
                            // The listener's JSONArray is converted back to a string so the task
                            // can parse it with Gson on its worker thread; the task's
                            // onPostExecute continues the chain or shows the alert.
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "102":
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "123":
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "104":
                            //inserting directory only category not persons list
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "103":
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "105": {
                            // Parsed and inserted on the main thread inside the listener, unlike
                            // the codes handed to DBProcessingTask.
                            List<ParkingPOJO> parkingPOJOs = parseParkingList(response.toString());
                            if (parkingPOJOs != null) {
                                if (parkingPOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    // The DAO's insert result decides success: any value greater
                                    // than 0 counts, and 0 or a negative value shows the retry
                                    // alert.
                                    long update = splashDAO.insertFeatureParkingDetails(parkingPOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "108":
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "111":
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "117": {
                            // Follows the same inline pattern as code "105", with the app help
                            // parser and table.
                            List<AppHelpPOJO> appHelpPOJOs = parseAppHelpList(response.toString());
                            if (appHelpPOJOs != null) {
                                if (appHelpPOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeatureAppHelpDetails(appHelpPOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "110": {
                            // Follows the same inline pattern as code "105", with the stall parser
                            // and table.
                            List<StallPOJO> stallPOJOs = parseStallList(response.toString());
                            if (stallPOJOs != null) {
                                if (stallPOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeatureStallDetails(stallPOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "114":
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "106": {
                            // Follows the same inline pattern as code "105", with the pick-up
                            // parser and table.
                            List<PickUpPOJO> pickUpPOJOs = parsePickUpList(response.toString());
                            if (pickUpPOJOs != null) {
                                if (pickUpPOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeaturePickUpDetails(pickUpPOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "115": {
                            // Stores the sponsors' rows here; the images named in them are
                            // downloaded later in makeSponsorsDownloadProcess, once the sponsors
                            // table is not empty.
                            List<SponsorsPOJO> sponsorsPOJOs = parseSponsorsList(response.toString());
                            if (sponsorsPOJOs != null) {
                                if (sponsorsPOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeatureSponsorsDetails(sponsorsPOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "112":
                            new DBProcessingTask(SplashActivity.this, featurePojo).execute(String.valueOf(response));
                            break;
                        case "109": {
                            // Follows the same inline pattern as code "105", with the venue parser
                            // and table.
                            List<VenuePOJO> venuePOJOs = parseVenueList(response.toString());
                            if (venuePOJOs != null) {
                                if (venuePOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeatureVenueDetails(venuePOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "116": {
                            // Follows the same inline pattern as code "105", with the info parser
                            // and table.
                            List<InfoPOJO> infoPOJOs = parseInfoList(response.toString());
                            if (infoPOJOs != null) {
                                if (infoPOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeatureInfoDetails(infoPOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "101":
                            // Follows the same inline pattern, written without the braces the
                            // other inline cases use; the break below ends the case.
                            List<PostersPOJO> parsedList = parsePostersList(response.toString());
                            if (parsedList != null) {
                                if (parsedList.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeaturePostersDetails(parsedList);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                            break;

                        case "107": {
                            // Follows the same inline pattern as code "105", with the flight
                            // parser and table.
                            List<FlightPOJO> flightPOJOs = parseFlightList(response.toString());
                            if (flightPOJOs != null) {
                                if (flightPOJOs.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeatureFlightDetails(flightPOJOs);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doModifyUpdateTable(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;

                        case "126": {
                            // Stores the server's update list itself through
                            // insertFeatureUpdateTable. Unlike the other cases it does not call
                            // doModifyUpdateTable after the insert.
                            List<UpdatePOJO> updateList = parseUpdateList(response.toString());
                            if (updateList != null) {
                                if (updateList.isEmpty()) {
                                    splashDAO.updateFeatureInsertStatus(featurePojo);
                                    splashDAO.updateFeatureDeselectStatus(featurePojo);
                                    doFeatureInsertUpdateProcess();
                                } else {
                                    long update = splashDAO.insertFeatureUpdateTable(updateList);
                                    if (update > 0) {
                                        splashDAO.updateFeatureInsertStatus(featurePojo);
                                        splashDAO.updateFeatureDeselectStatus(featurePojo);
                                        doFeatureInsertUpdateProcess();
                                    } else {
                                        showInsertErrorAlert();
                                    }
                                }
                            } else {
                                showInsertErrorAlert();
                            }
                        }
                        break;
                        case "120":
                        case "122": {
                            // These two codes store nothing from the response; the feature is only
                            // marked done so that the chain moves past it.
                            splashDAO.updateFeatureInsertStatus(featurePojo);
                            splashDAO.updateFeatureDeselectStatus(featurePojo);
                            doFeatureInsertUpdateProcess();
                        }
                        break;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A failed list request hides the bar and clears the message, then offers
                    // Retry, which wipes all tables and restarts the chain, or Ok, which wipes
                    // them and closes the activity.
                    if (error.getMessage() != null) {
                        Log.d(TAG, error.getMessage());
                    }
                    setProgressStatus(View.GONE, "");
                    showInsertErrorAlert();

                }
            });
            VolleySingleton.getInstance(this).addToRequestQueue(arrayRequest, FEATURE_LIST_REQUEST);
        }
    }

    /**
     * Fetches one feature whose response is a single JSON object. Only code "113" is handled; any
     * other code gets a response but takes no action, and the chain does not continue. Unlike
     * makeListRequest, the URL is not checked before the request is queued.
     */
    private void makeObjectRequest(EventPOJO pojo) {
        setProgressStatus(View.VISIBLE, "Getting " + pojo.getFeatureName() + " details...");
        final EventPOJO featurePojo = pojo;

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, pojo.getFeatureURL(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                final String feature = featurePojo.getFeatureCode();
                switch (feature) {
                    case "113":
                        // deserializeFromJson returns an AboutPOJO or null; null leads to the same
                        // retry alert as a failed insert.
                        AboutPOJO pojo = GlobalClass.deserializeFromJson(response.toString(), AboutPOJO.class);
                        if (pojo != null) {
                            long update = splashDAO.insertFeatureAboutDetails(pojo);
                            if (update > 0) {
                                splashDAO.updateFeatureInsertStatus(featurePojo);
                                splashDAO.updateFeatureDeselectStatus(featurePojo);
                                // The success path matches the list cases: mark the feature done,
                                // write its update entry, then fetch the next feature.
                                doModifyUpdateTable(featurePojo);
                                doFeatureInsertUpdateProcess();
                            } else {
                                showInsertErrorAlert();
                            }
                        } else {
                            showInsertErrorAlert();
                        }
                        break;
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as a failed list request: the bar is cleared and the retry alert
                // is shown.
                if (error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }
                setProgressStatus(View.GONE, "");
                showInsertErrorAlert();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(objectRequest, FEATURE_OBJECT_REQUEST);
    }


/*  SPONSORS DIRECTORY DOWNLOAD PROCESS*/

    private void makeDirectoryDownloadProcess() {
        // Persons phase, run once no feature is left. Each call takes the next category not yet
        // downloaded; null means every category is done, and the sponsors phase follows.
        Log.d(TAG, "DirectoryDownloadProcess:::");
        final DirectoryCatPOJO directoryCatPOJO = splashDAO.getDirCategoryForDownload();
        if (directoryCatPOJO == null) {
            // With no category left, the sponsors phase decides between downloading images and
            // opening home.
            checkSponsorsFeatureAvailable();
            Log.d(TAG, "DirectoryCategoryTableNull:::");
        } else {
            doDirectoryDetailsDownloadProcess(directoryCatPOJO);
        }

    }

    private void checkSponsorsFeatureAvailable() {
        // A non-empty sponsors table means rows were stored for code "115" and may name images to
        // download.
        boolean isSponsorsTableEmpty = splashDAO.isSponsorsTableEmpty();
        Log.d(TAG, String.valueOf(isSponsorsTableEmpty));
        if (!isSponsorsTableEmpty) {
            makeSponsorsDownloadProcess();
        } else {
            // No sponsors: the bar and message are cleared, and home opens after 2 seconds.
            setProgressStatus(View.GONE, "");
            splashScreenThread(2000);
        }
    }

    private void makeSponsorsDownloadProcess() {
        // getSponsorsForDownload returns the next sponsor not yet marked; null ends the phase and
        // opens home after 2 seconds.
        SponsorsPOJO sponsorsPOJO = splashDAO.getSponsorsForDownload();
        if (sponsorsPOJO == null) {
            setProgressStatus(View.GONE, "");
            splashScreenThread(2000);
        } else {
            Log.d(TAG, "SPONSORS::" + sponsorsPOJO.toString());
            // A sponsor without an image is marked and the next one taken in the same call stack.
            // For example, three such sponsors in a row give three nested calls before a request
            // is queued or home opens.
            if (sponsorsPOJO.getImage() != null && !sponsorsPOJO.getImage().isEmpty()) {
                doSponsorsImageDownloadProcess(sponsorsPOJO);
            } else {
                splashDAO.updateSponsorsDownloadStatus(sponsorsPOJO);
                makeSponsorsDownloadProcess();
            }
        }
    }


    /**
     * Fetches the persons of one category and inserts them under that category's id. A null or
     * empty parsed list, or a failed request, ends the persons phase at once and moves to
     * sponsors, leaving any later categories unfetched.
     */
    private void doDirectoryDetailsDownloadProcess(final DirectoryCatPOJO pojo) {
        setProgressStatus(View.VISIBLE, "Downloading Directory details...");
        // The URL comes from the stored "104" feature plus this category's id, as built in
        // makeDirectoryDownloadUrl.
        String downloadUrl = makeDirectoryDownloadUrl(pojo);
        Log.d(TAG, "DirectoryDownloadURL::::" + downloadUrl);

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, downloadUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                List<DirectoryResponsePOJO> parsedList = parseDirectoryDetailsList(response.toString());
                if (parsedList != null && !parsedList.isEmpty()) {
                    Log.d(TAG, parsedList.toString());
                    // The insert count is only logged; the category is marked downloaded below
                    // whether or not rows were written, so the phase always advances past it.
                    long update = splashDAO.insertFeatureDirectoryPersonsDetails(parsedList, pojo.getId());
                    if (update > 0) {
                        Log.d(TAG, "DirectoryDownloaded");
                    }
                    splashDAO.updateDirectoryDownloadStatus(pojo);
                    makeDirectoryDownloadProcess();
                } else {
                    checkSponsorsFeatureAvailable();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }
                checkSponsorsFeatureAvailable();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(arrayRequest, DIRECTORY_DETAILS_REQUEST);
    }

    /**
     * Downloads one sponsor image as raw bytes and writes it to external storage. Every outcome
     * (success, write failure, other exception or request error) marks the sponsor and calls
     * makeSponsorsDownloadProcess, so the chain never stops on a bad image.
     */
    private void doSponsorsImageDownloadProcess(final SponsorsPOJO pojo) {
        setProgressStatus(View.VISIBLE, "Downloading sponsors details...");
        Log.d(TAG, "SponsorsURL:::" + pojo.getImage().replace(" ","%20"));
        // Spaces in the image URL are replaced with %20, as for the event logo; the listener
        // receives the whole body as a byte array.
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, pojo.getImage().replace(" ","%20"),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            String state = Environment.getExternalStorageState();
                            // The event name becomes a folder name. For example, event "Expo" and
                            // sponsor _id 7 give EventWizard/Sponsors/Expo/sponsors7.png under the
                            // external storage root.
                            String eventName = preferences.getString("event_name", "");
                            File file = null;
                            // Both branches build the same path; the mount state only selects
                            // which branch runs.
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                // We can read and write the media
                                file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + "EventWizard" + File.separator + "Sponsors"
                                        + File.separator + eventName, "sponsors" + pojo.get_id() + ".png");
                                // mkdirs creates any missing folders; its result is not checked,
                                // and the FileOutputStream below fails with an IOException if the
                                // folder could not be made.
                                file.getParentFile().mkdirs();

                            } else {
                                file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + "EventWizard" + File.separator + "Sponsors"
                                        + File.separator + eventName, "sponsors" + pojo.get_id() + ".png");
                                file.getParentFile().mkdirs();

                            }
                            // The sponsor is marked downloaded, and the next one requested, after
                            // the write. A failed write is logged and the chain goes on, as the
                            // other failures here do.
                            try {
                                // The whole response is written in one call, replacing any earlier
                                // file of the same name.
                                OutputStream output = new FileOutputStream(file);
                                output.write(response);
                                output.close();
                                splashDAO.updateSponsorsDownloadStatus(pojo);
                                makeSponsorsDownloadProcess();
                            } catch (IOException e) {
                                Log.w("ExternalStorage", "Error writing " + file, e);
                                splashDAO.updateSponsorsDownloadStatus(pojo);
                                makeSponsorsDownloadProcess();
                            }
                        } catch (Exception e) {
                            // Covers exceptions that the inner block does not catch. The user sees
                            // a toast, but the sponsor is still marked and the next one fetched.
                            Log.e("Write", "Error writing ", e);
                            setProgressStatus(View.GONE, "");
                            Toast.makeText(SplashActivity.this, "Unable to download file", Toast.LENGTH_SHORT).show();
                            splashDAO.updateSponsorsDownloadStatus(pojo);
                            makeSponsorsDownloadProcess();
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.getMessage() != null) {
                            Log.d(TAG, error.getMessage());
                        }
                        // A failed image request clears the bar and message, then continues with
                        // the next sponsor exactly as a success does.
                        setProgressStatus(View.GONE, "");
                        splashDAO.updateSponsorsDownloadStatus(pojo);
                        makeSponsorsDownloadProcess();
                    }
                }, null);


        // Sponsor images go through the app's one request queue, as the lists do.
        VolleySingleton.getInstance(this).addToRequestQueue(request, SPONSORS_IMAGE_REQUEST);
    }

    /*  SPONSORS DIRECTORY DOWNLOAD PROCESS  END*/

    private void showInsertErrorAlert() {
        // Shown for a failed feature request, parse or insert. The dialog cannot be cancelled, so
        // the user must choose: both buttons call truncateAllTables first, so Ok closes the
        // activity with nothing stored, and Retry restarts the chain from an empty database.
        setProgressStatus(View.INVISIBLE, "");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Something Went Wrong. Try Again Later !").setCancelable(false);
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                splashDAO.truncateAllTables();
                SplashActivity.this.finish();
            }
        });
        alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                splashDAO.truncateAllTables();
                // Runs after the wipe, so the chain starts again from the first feature rather
                // than from the one that failed.
                doFeatureInsertUpdateProcess();

            }
        });
        alert.show();
    }

    private void showUpdateErrorAlert() {
        // Shown when the update check request fails. It offers no retry; Ok leads to home after
        // 100 ms, and the local data stays as it was.
        setProgressStatus(View.INVISIBLE, "");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Something Went Wrong. Try Again Later !").setCancelable(false);
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                splashScreenThread(100);
            }
        });
        alert.show();
    }

    /**
     * Shown when no network is found for either flow. Ok opens home after 2 seconds with whatever
     * data is already stored.
     */
    private void showInternetFailureAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Unable to check for Event Update !");
        alert.setMessage("No Internet Connection !").setCancelable(false);
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                splashScreenThread(2000);
            }
        });
        alert.show();
    }

    /**
     * Every parse method below follows this pattern. Gson reads the JSON array into a POJO array,
     * and Arrays.asList wraps it in a fixed-size list, so add and remove on the result throw
     * UnsupportedOperationException. Malformed JSON returns null, and "[]" gives an empty list.
     * This one serves code "100" in DBProcessingTask.
     */
    public List<ProgramPOJO> parseProgramList(String response) {
        ProgramPOJO[] pojo;
        List<ProgramPOJO> parsedList = null;
        Gson gson = new Gson();

        try {
            pojo = gson.fromJson(response, ProgramPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseProgramList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "101" inline in makeListRequest; null leads to the retry alert and an empty list
     * marks the feature done.
     */
    public List<PostersPOJO> parsePostersList(String response) {
        PostersPOJO[] pojo;
        List<PostersPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, PostersPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parsePostersList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves both code "102" and code "123" in DBProcessingTask; the two codes are stored by
     * different DAO inserts.
     */
    public List<SpeakersPOJO> parseSpeakersList(String response) {
        SpeakersPOJO[] pojo;
        List<SpeakersPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, SpeakersPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseSpeakersList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "103" in DBProcessingTask.
     */
    public List<AttendeesPOJO> parseAttendeesList(String response) {
        AttendeesPOJO[] pojo;
        List<AttendeesPOJO> parsedList = null;
        Gson gson = new Gson();
        try {
            pojo = gson.fromJson(response, AttendeesPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseAttendeesList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "104" in DBProcessingTask; the categories parsed here later drive the persons
     * phase.
     */
    public List<DirectoryCatPOJO> parseDirectoryList(String response) {
        DirectoryCatPOJO[] pojo;
        List<DirectoryCatPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, DirectoryCatPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseDirectoryList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;
    }

    /**
     * Serves code "105" inline in makeListRequest.
     */
    public List<ParkingPOJO> parseParkingList(String response) {
        ParkingPOJO[] pojo;
        List<ParkingPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, ParkingPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseParkingList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "106" inline in makeListRequest.
     */
    public List<PickUpPOJO> parsePickUpList(String response) {
        PickUpPOJO[] pojo;
        List<PickUpPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, PickUpPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parsePickUpList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "107" inline in makeListRequest.
     */
    public List<FlightPOJO> parseFlightList(String response) {
        FlightPOJO[] pojo;
        List<FlightPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, FlightPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseFlightList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "108" in DBProcessingTask.
     */
    public List<AccommodationPOJO> parseAccommodationList(String response) {
        AccommodationPOJO[] pojo;
        List<AccommodationPOJO> parsedList = null;
        Gson gson = new Gson();
        try {
            pojo = gson.fromJson(response, AccommodationPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseAccommodationList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "109" inline in makeListRequest.
     */
    public List<VenuePOJO> parseVenueList(String response) {
        VenuePOJO[] pojo;
        List<VenuePOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, VenuePOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseVenueList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "110" inline in makeListRequest.
     */
    public List<StallPOJO> parseStallList(String response) {
        StallPOJO[] pojo;
        List<StallPOJO> parsedList = null;
        Gson gson = new Gson();
        try {
            pojo = gson.fromJson(response, StallPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseStallList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "112" in DBProcessingTask.
     */
    public List<AttractionsPOJO> parseAttractionList(String response) {
        AttractionsPOJO[] pojo;
        List<AttractionsPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, AttractionsPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseAttractionList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "114" in DBProcessingTask.
     */
    public List<ExhibitorsPOJO> parseExhibitorsList(String response) {
        ExhibitorsPOJO[] pojo;
        List<ExhibitorsPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, ExhibitorsPOJO[].class);
            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseExhibitorsList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "115" inline in makeListRequest; the parsed rows later supply the images for the
     * sponsors phase.
     */
    public List<SponsorsPOJO> parseSponsorsList(String response) {
        SponsorsPOJO[] pojo;
        List<SponsorsPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, SponsorsPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseSponsorsList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "116" inline in makeListRequest.
     */
    public List<InfoPOJO> parseInfoList(String response) {
        InfoPOJO[] pojo;
        List<InfoPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, InfoPOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseInfoList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;

    }

    /**
     * Serves code "117" inline in makeListRequest.
     */
    public List<AppHelpPOJO> parseAppHelpList(String response) {
        AppHelpPOJO[] pojo;
        List<AppHelpPOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, AppHelpPOJO[].class);
            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseHelpList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;
    }

    /**
     * Serves code "126" inline in makeListRequest, where the list is stored as the update table.
     */
    public List<UpdatePOJO> parseUpdateList(String response) {
        UpdatePOJO[] pojo;
        List<UpdatePOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, UpdatePOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseUpdateList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;
    }

    /**
     * Used for each category's persons in doDirectoryDetailsDownloadProcess; there, null and empty
     * both end the persons phase.
     */
    public List<DirectoryResponsePOJO> parseDirectoryDetailsList(String response) {
        DirectoryResponsePOJO[] pojo;
        List<DirectoryResponsePOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, DirectoryResponsePOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseDirectoryDetailsList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;
    }

    /**
     * Serves code "111" in DBProcessingTask.
     */
    public List<MessagePOJO> parseMessageDetailsList(String response) {
        MessagePOJO[] pojo;
        List<MessagePOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, MessagePOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseMessageDetailsList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;
    }

    /**
     * Used by makeAppUpdate for the server update list; its result is kept in
     * featureUpdateResponseList.
     */
    public List<UpdatePOJO> parseFeatureUpdateDetailsList(String response) {
        UpdatePOJO[] pojo;
        List<UpdatePOJO> parsedList = null;
        Gson gson = new Gson();
        try {

            pojo = gson.fromJson(response, UpdatePOJO[].class);

            parsedList = Arrays.asList(pojo);
            Log.d(TAG, "parseFeatureUpdateDetailsList" + parsedList.toString());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return parsedList;
    }

    /**
     * Builds the category list URL for code "104" from the feature's link status. For feature URL
     * "U" and event_id "42", status "0" gives "U" + "directory/42", and status "1" gives
     * "U=directory". Any other status returns null.
     */
    private String makeDirectoryRequestUrl(EventPOJO pojo) {
        String url = pojo.getFeatureURL();
        String event_id = preferences.getString("event_id", "");
        if (pojo.getLinkStatus().equals("0")) {
            String dirURL = url + "directory/" + event_id;
            Log.d(TAG, "DirectoryURL:::" + dirURL);
            return dirURL;
        } else if (pojo.getLinkStatus().equals("1")) {
            String dirURL = url + "=directory";
            Log.d(TAG, "DirectoryURL:::" + dirURL);
            return dirURL;
        }
        return null;
    }

    /**
     * Builds one category's persons URL. The base and link status come from the stored "104"
     * feature, not from the category. For base "U" and category id 5, status "0" gives
     * "Udir/contacts/5" and status "1" gives "U=contacts&category=5"; any other status returns
     * null.
     */
    private String makeDirectoryDownloadUrl(DirectoryCatPOJO directoryCatPOJO) {
        EventPOJO pojo = splashDAO.getThisFeature("104");
        String url = pojo.getFeatureURL();
        Log.d(TAG, "PrefURL:::" + url);
        if (pojo.getLinkStatus().equals("0")) {
            return url + "dir/contacts/" + directoryCatPOJO.getId();
        } else if (pojo.getLinkStatus().equals("1")) {
            return url + "=contacts&category=" + directoryCatPOJO.getId();
        }

        return null;
    }

    /**
     * Opens HomeActivity2 after delayMillis milliseconds and finishes this activity, so Back does
     * not return to the splash. The Handler binds to the calling thread's looper, so this must be
     * called from the main thread, as every caller here is.
     */
    private void splashScreenThread(int delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(SplashActivity.this, HomeActivity2.class);
                startActivity(intent);
                finish();
            }
        }, delayMillis);

    }

    /**
     * Sets both the bar and the message; setProgressBarStatus below changes only the bar, so a
     * message set earlier stays on screen while DBProcessingTask runs.
     */
    private void setProgressStatus(int visibility, String text) {
        progressBar.setVisibility(visibility);
        txtMsg.setText(text);
    }


    private void setProgressBarStatus(int visibility) {
        progressBar.setVisibility(visibility);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the update chooser are handled. RESULT_OK reads the chooser's flag and
        // starts the download chain, RESULT_CANCELED shows a toast and opens home after 5 seconds,
        // and any other result code does nothing.
        if (requestCode == Constants.REQ_SPLASH_UPDATE_CODE && resultCode == RESULT_OK) {
            isUpdate = data.getBooleanExtra("feature_update_process", false);
            doFeatureInsertUpdateProcess();
        } else if (requestCode == Constants.REQ_SPLASH_UPDATE_CODE && resultCode == RESULT_CANCELED) {
            setProgressStatus(View.GONE, "");
            Toast.makeText(SplashActivity.this, "Update Cancelled !", Toast.LENGTH_SHORT).show();
            splashScreenThread(5000);
        }
    }

    /**
     * Finds every server update entry whose code equals the stored feature's code and passes each
     * one to modifyUpdateTable, so duplicate entries for a code cause one call each. It does
     * nothing when the list is null or empty. When DBProcessingTask calls it, it runs on the
     * task's worker thread.
     */
    private void doModifyUpdateTable(EventPOJO featurePojo) {
        if (featureUpdateResponseList != null && !featureUpdateResponseList.isEmpty()) {
            for (int i = 0; i < featureUpdateResponseList.size(); i++) {
                if (featurePojo.getFeatureCode().equals(featureUpdateResponseList.get(i).getFeature_code())) {
                    splashDAO.modifyUpdateTable(featurePojo, featureUpdateResponseList.get(i));
                }
            }
        }
    }

    /**
     * Parses and stores one list feature off the main thread for codes "100", "102", "123", "103",
     * "104", "114", "108", "112" and "111". It holds the activity only through a WeakReference, so
     * a destroyed activity can be collected; the task then returns false and onPostExecute finds
     * no activity and does nothing.
     */
    private static class DBProcessingTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Created in onPreExecute on the main thread, and only when the activity still exists.
         */
        private SplashDAO spDAO;
        private WeakReference<SplashActivity> mParentActivity = null;
        private EventPOJO eventPOJO;

        DBProcessingTask(SplashActivity parentActivity, EventPOJO eventPOJO) {
            this.eventPOJO = eventPOJO;
            mParentActivity = new WeakReference<>(parentActivity);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A WeakReference that has been cleared stays cleared, so whenever doInBackground
            // later sees a live activity, this method saw one too and spDAO is set.
            final SplashActivity parentActivity = mParentActivity.get();
            if (parentActivity != null) {
                parentActivity.setProgressBarStatus(View.VISIBLE);
                spDAO = new SplashDAO(parentActivity);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // params[0] is the response string passed to execute by makeListRequest. Each case
            // returns from inside itself, so no case falls through into the next; a code with no
            // case returns false.
            final SplashActivity parentActivity = mParentActivity.get();
            if (parentActivity != null) {
                final String threadFeatureCode = eventPOJO.getFeatureCode();
                switch (threadFeatureCode) {
                    case "100":
                        // A null parse returns false and the alert is shown. An empty list marks
                        // the feature done and returns true, and a successful insert also writes
                        // its update entry before returning true.
                        List<ProgramPOJO> parsedProgramList = parentActivity.parseProgramList(params[0]);
                        if (parsedProgramList != null) {
                            if (parsedProgramList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureProgramDetails(parsedProgramList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    case "102":
                        // Same rule as code "100", stored with insertFeatureSpeakersNDetails.
                        List<SpeakersPOJO> parsedSpeakerDList = parentActivity.parseSpeakersList(params[0]);
                        if (parsedSpeakerDList != null) {
                            if (parsedSpeakerDList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureSpeakersNDetails(parsedSpeakerDList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    case "123":
                        // Same parser as code "102", but stored through
                        // insertFeatureSpeakersIDetails, a separate DAO insert.
                        List<SpeakersPOJO> parsedSpeakerIRList = parentActivity.parseSpeakersList(params[0]);
                        if (parsedSpeakerIRList != null) {
                            if (parsedSpeakerIRList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureSpeakersIDetails(parsedSpeakerIRList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }


                    case "103":
                        // Same rule as code "100", with the attendees parser and insert.
                        List<AttendeesPOJO> attendeesPOJOList = parentActivity.parseAttendeesList(params[0]);
                        if (attendeesPOJOList != null) {
                            if (attendeesPOJOList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureAttendeesDetails(attendeesPOJOList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    case "104":
                        // Stores categories only; their persons are fetched after the chain
                        // finishes.
                        List<DirectoryCatPOJO> directoryCatPOJOList = parentActivity.parseDirectoryList(params[0]);
                        if (directoryCatPOJOList != null) {
                            if (directoryCatPOJOList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureDirectoryDetails(directoryCatPOJOList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    case "114":
                        // Same rule as code "100", with the exhibitors parser and insert.
                        List<ExhibitorsPOJO> exhibitorsPOJOList = parentActivity.parseExhibitorsList(params[0]);
                        if (exhibitorsPOJOList != null) {
                            if (exhibitorsPOJOList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureExhibitorsDetails(exhibitorsPOJOList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    case "108":
                        // Same rule as code "100", with the accommodation parser and insert.
                        List<AccommodationPOJO> accommodationPOJOList = parentActivity.parseAccommodationList(params[0]);
                        if (accommodationPOJOList != null) {
                            if (accommodationPOJOList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureAccommodationDetails(accommodationPOJOList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    case "112":
                        // Same rule as code "100", with the attraction parser and insert.
                        List<AttractionsPOJO> attractionsPOJOList = parentActivity.parseAttractionList(params[0]);
                        if (attractionsPOJOList != null) {
                            if (attractionsPOJOList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureAttractionDetails(attractionsPOJOList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    case "111":
                        // Same rule as code "100", with the message parser and insert.
                        List<MessagePOJO> messagePOJOList = parentActivity.parseMessageDetailsList(params[0]);
                        if (messagePOJOList != null) {
                            if (messagePOJOList.isEmpty()) {
                                spDAO.updateFeatureInsertStatus(eventPOJO);
                                spDAO.updateFeatureDeselectStatus(eventPOJO);
                                return true;
                            } else {
                                long update = spDAO.insertFeatureMessageDetails(messagePOJOList);
                                if (update > 0) {
                                    spDAO.updateFeatureInsertStatus(eventPOJO);
                                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                                    parentActivity.doModifyUpdateTable(eventPOJO);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }
                }
            }
            // Reached when the activity is gone or the code has no case; false leads to the error
            // alert if the activity still exists.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Back on the main thread: true fetches the next feature, false shows the retry alert;
            // when the activity has been collected, neither runs.
            final SplashActivity parentActivity = mParentActivity.get();
            if (parentActivity != null) {
                parentActivity.setProgressBarStatus(View.GONE);
                if (aBoolean) {
                    parentActivity.doFeatureInsertUpdateProcess();
                } else {
                    parentActivity.showInsertErrorAlert();
                }
            }
        }
    }

}
