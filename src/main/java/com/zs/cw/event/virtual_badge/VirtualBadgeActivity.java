/*
 * Shows an event badge on screen. The attendee's name, registration number, category and photo
 * come from a parcelable extra, or from shared preferences when there are no extras. The event
 * name, place, dates and logo always come from preferences. If a barcode image is already stored
 * as member_barcode.jpg in the app's private imageDir, it is loaded. Otherwise a download icon and
 * message are made visible, and tapping the icon fetches the attendee's details as JSON, parses
 * them with Gson and downloads each barcode URL into that file before reloading it. onCreate must
 * call initViews and set preferences before setValues, because setValues writes into those views
 * and reads from those preferences.
 */
package com.zs.cw.event.virtual_badge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.InputStreamVolleyRequest;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.todays_program.TodayDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class VirtualBadgeActivity extends AppCompatActivity {

    private TodayDAO todayDAO;
    private SplashDAO splashDAO;

    private TextView txtName;
    private TextView txtRegNo;
    private TextView txtCatName;
    private TextView txtDownloadMsg;

    private TextView txtEventName;
    private TextView txtEventAddress;
    private TextView txtEventDate;

    private ImageView imgProfile;
    private ImageView imgEventLogo;
    private ImageView imgBarcode;
    private ImageView imgBadgeDownload;

    private AttendeesPOJO memberPOJO;
    private static final String BADGE_DETAILS_GET_TAG = "BadgeDetailsRequests";
    private static final String TAG = VirtualBadgeActivity.class.getSimpleName();
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_badge);
        todayDAO = new TodayDAO(this);
        splashDAO = new SplashDAO(this);
        String fName = todayDAO.getThisFeatureName("120");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(fName);
        setSupportActionBar(toolbar);

        // The Up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        Bundle bundle = getIntent().getExtras();
        // This must be assigned before either setValues call below, because setValues reads the
        // event name, location, dates and icon URL from these preferences.
        preferences = getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);

        if (bundle != null) {
            // The badge fields come from the parcelable stored under "BadgeDetailsParcel".
            memberPOJO = bundle.getParcelable("BadgeDetailsParcel");
            Log.d(TAG, "pojo:" + memberPOJO);
            setValues(memberPOJO);
        } else {
            // No extras: build the badge from the stored profile
            AttendeesPOJO attendeesPOJO = new AttendeesPOJO();
            // A missing key falls back to an empty string. In that case the badge shows, for
            // example, just "Register No: " with nothing after it.
            attendeesPOJO.setName(preferences.getString("name", ""));
            attendeesPOJO.setPhoto(preferences.getString("image", ""));
            attendeesPOJO.setRegister_number(preferences.getString("reg_no", ""));
            attendeesPOJO.setCategory_name(preferences.getString("category_name", ""));
            Log.d(TAG, "else >>>>>" + attendeesPOJO);

            setValues(attendeesPOJO);
        }
        // The directory name and file name here must match those used in doBarcodeDownloadProcess
        // and loadImageFromStorage. getDir creates the directory if it does not exist yet.
        File file = new File(getDir("imageDir", Context.MODE_PRIVATE), "member_barcode" + ".jpg");
        if (file.exists()) {
            //Load Barcode from Internal Memory
            loadImageFromStorage(file.getParent());
        } else {
            // No stored barcode yet: offer the download button
            imgBadgeDownload.setVisibility(View.VISIBLE);
            txtDownloadMsg.setVisibility(View.VISIBLE);
        }
        imgBadgeDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetBadgeDetails();
            }
        });

    }

    /**
     * Shows a progress dialog the user cannot dismiss, then queues a GET to the URL built by
     * makeBadgeRequestUrl. Both listeners close the dialog. A null parse result or a network error
     * shows a server alert. An empty array does nothing. Each element with a non-empty barcode
     * starts its own download, and each element without one shows a failure alert.
     */
    private void doGetBadgeDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String makeBadgeUrl = makeBadgeRequestUrl();
        Log.d(TAG + "BadgeUrl::", makeBadgeUrl);
        JsonArrayRequest badgeRequest = new JsonArrayRequest(Request.Method.GET, makeBadgeUrl, null,
            new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    if (progressDialog.isShowing()) progressDialog.cancel();
                    Log.d(TAG, response.toString());
                    // The JSONArray is turned back into text because parseAttendeesList hands a
                    // string to Gson.
                    List<AttendeesPOJO> mBadgePOJO = parseAttendeesList(response.toString());
                    if (mBadgePOJO == null) {
                        GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());
                        return;
                    }
                    if (!mBadgePOJO.isEmpty()) {
                        for (int i = 0; i < mBadgePOJO.size(); i++) {
                            // For example, a two-element array whose first barcode is empty and
                            // whose second is a URL shows one "Barcode Download Failed !" alert
                            // and starts one download. Every download writes to the same file.
                            if (mBadgePOJO.get(i).getBarcode() != null && !mBadgePOJO.get(i).getBarcode().isEmpty()) {
                                doBarcodeDownloadProcess(mBadgePOJO.get(i));
                            } else {
                                GlobalClass.showAlertFragment("", "Barcode Download Failed !", getFragmentManager());
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error.getMessage() != null) Log.d(TAG, error.getMessage());
                    if (progressDialog.isShowing()) progressDialog.cancel();
                    GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());
                }
            });
        // The request goes on the shared VolleySingleton queue under BADGE_DETAILS_GET_TAG.
        VolleySingleton.getInstance(this).addToRequestQueue(badgeRequest, BADGE_DETAILS_GET_TAG);

    }

    /**
     * Downloads the raw bytes at the attendee's barcode URL and overwrites member_barcode.jpg with
     * them. On success it hides the download icon and message and shows the new image. Errors
     * close the dialog and show toasts.
     */
    private void doBarcodeDownloadProcess(AttendeesPOJO memberPOJO) {
        Log.d(TAG, "BarcodeUrl" + memberPOJO.getBarcode());
        final ProgressDialog progressDialog = new ProgressDialog(VirtualBadgeActivity.this);
        progressDialog.setMessage("Downloading badge details...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg". No other characters in the
        // URL are encoded.
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, memberPOJO.getBarcode().replace(" ", "%20"),
            new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ContextWrapper cw = new ContextWrapper(getApplicationContext());
                        // app-private directory app_imageDir
                        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                        File mypath = new File(directory, "member_barcode.jpg");
                        
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(mypath);
                            // The whole response replaces the previous file contents, because
                            // FileOutputStream opened this way truncates the file.
                            fos.write(response);
                            Toast.makeText(VirtualBadgeActivity.this, "Download complete.", Toast.LENGTH_LONG).show();
                            fos.close();
                            imgBadgeDownload.setVisibility(View.GONE);
                            txtDownloadMsg.setVisibility(View.GONE);
                            // The download views are hidden only after a successful write. If an
                            // IOException occurs, it is only logged, so the icon stays visible and
                            // the user can tap again.
                            loadImageFromStorage(directory.getPath());
                        } catch (IOException e) {
                            Log.w("ExternalStorage", "Error writing " + mypath, e);
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(VirtualBadgeActivity.this, "Unable to download file", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    // There is no return after the 404 toast, so the generic "Unable to download
                    // file" toast below is shown as well.
                    if (response.statusCode == 404) {
                        Toast.makeText(VirtualBadgeActivity.this, "Virtual Badge not available", Toast.LENGTH_SHORT).show();
                        
                    }
                }
                if (error.getMessage() != null) Log.d(TAG, error.getMessage());
                Toast.makeText(VirtualBadgeActivity.this, "Unable to download file", Toast.LENGTH_SHORT).show();
            }
        }, null);
        // This download runs on a new request queue with a HurlStack, not on the shared
        // VolleySingleton queue used for the details request.
        Volley.newRequestQueue(this, new HurlStack()).add(request);
    }

    /**
     * Gson reads the JSON as an AttendeesPOJO array, and Arrays.asList wraps it in a fixed-size
     * list backed by that array. An input of "[]" gives an empty list. Malformed JSON gives null,
     * which doGetBadgeDetails treats as a server failure.
     */
    public List<AttendeesPOJO> parseAttendeesList(String response) {
        Gson g = new Gson();
        try {
            List<AttendeesPOJO> mPOJO = Arrays.asList(g.fromJson(response, AttendeesPOJO[].class));
            Log.d(TAG, "parseParkingList" + mPOJO.toString());
            return mPOJO;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Builds the details URL from the stored feature with id "131" and its link status. For a
     * feature URL "B" and a uniqueID of "42", status "0" yields "Bbadge/user_details/42" and
     * status "1" yields "B=user_details&uniqueID=42". Any other status returns null. A missing
     * uniqueID leaves the suffix empty.
     */
    private String makeBadgeRequestUrl() {
        EventPOJO thisFeature = splashDAO.getThisFeature("131");
        String makeBadgeUrl = thisFeature.getFeatureURL();
        if (thisFeature.getLinkStatus().equals("0")) {
            makeBadgeUrl = makeBadgeUrl + "badge/user_details/" + preferences.getString("uniqueID", "");
            Log.d(TAG, "LoginURL:::" + makeBadgeUrl);
            return makeBadgeUrl;
        } else if (thisFeature.getLinkStatus().equals("1")) {
            makeBadgeUrl = makeBadgeUrl + "=user_details&uniqueID=" + preferences.getString("uniqueID", "");
            return makeBadgeUrl;
        } else return null;
    }

    private void initViews() {
        txtName = findViewById(R.id.txt_badge_name);
        txtRegNo = findViewById(R.id.txt_badge_reg_no);
        txtCatName = findViewById(R.id.txt_badge_cat_name);
        txtEventName = findViewById(R.id.txt_program_name);
        txtEventAddress = findViewById(R.id.txt_program_place);
        txtEventDate = findViewById(R.id.txt_program_date);
        txtDownloadMsg = findViewById(R.id.txt_download_msg);
        imgProfile = findViewById(R.id.img_badge_profile);
        imgBarcode = findViewById(R.id.img_badge_barcode);
        imgEventLogo = findViewById(R.id.img_event_logo);
        imgBadgeDownload = findViewById(R.id.image_badge_download);
    }

    /**
     * Fills the badge text fields from the given attendee and from preferences, then loads the
     * profile photo and event logo as circular images.
     */
    private void setValues(AttendeesPOJO attendeesPOJO) {

        txtName.setText(attendeesPOJO.getName());
        txtRegNo.setText("Register No: " + attendeesPOJO.getRegister_number());
        txtCatName.setText("Category Name: " + attendeesPOJO.getCategory_name());

        txtEventName.setText(preferences.getString("event_name", ""));
        txtEventAddress.setText(preferences.getString("location", ""));
        // Both dates are converted from the stored "yyyy-MM-dd hh:mm:ss" pattern to "dd MMM yyyy"
        // and joined with " to ". The start date is read from the key "start_name" and the end
        // date from "end_date".
        txtEventDate.setText(GlobalClass.convertDate(preferences.getString("start_name", ""), "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy") + " " + "to" + " " + GlobalClass.convertDate(preferences.getString("end_date", ""), "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy"));

        // Glide shows user_icon until the photo loads, first shows a half-size thumbnail, and
        // keeps all data in its disk cache. The overridden setResource replaces the plain bitmap
        // with a circular drawable.
        Glide.with(this).load(attendeesPOJO.getPhoto()).asBitmap().thumbnail(0.5f).centerCrop().placeholder(R.drawable.user_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imgProfile) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imgProfile.setImageDrawable(circularBitmapDrawable);
            }
        });


        // Spaces in the logo URL are escaped the same way as in the barcode URL. The logo has no
        // placeholder, so it stays blank until it loads.
        String imageUrl = preferences.getString("icon_url", "").replace(" ", "%20");
        Log.d(TAG, "VirtualBadge:::" + imageUrl);

        Glide.with(this).load(imageUrl).asBitmap().atMost().thumbnail(0.5f).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imgEventLogo) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imgEventLogo.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * Opening the stream first means a missing file throws FileNotFoundException, an IOException,
     * which is caught below, so Glide is never reached. Glide then loads the file with disk and
     * memory caching turned off. As a result, each call shows the file's current contents, even
     * though every download reuses the same name.
     */
    private void loadImageFromStorage(String path) {
        try {
            File f = new File(path, "member_barcode.jpg");
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in);
            in.close();

            Glide.with(this).load(f).asBitmap().thumbnail(0.5f).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new BitmapImageViewTarget(imgBarcode));
        } catch (OutOfMemoryError | IOException outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Home/Up item is handled. The superclass is still called after finish().
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
