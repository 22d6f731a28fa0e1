/*
 * Shows one attendee's details, taken from an AttendeesPOJO in the launching intent, and offers
 * call, e-mail and SMS actions for that person. onCreate reads the parcel, binds views in
 * initViews, fills them in setUpValues and then wires the three action buttons. The call button
 * goes through a confirmation dialog (showAlert) to doCallIntent, which opens the dialer with the
 * number filled in. A second path, runTimePermissionCheck, asks for CALL_PHONE through
 * PermissionHelper; its grant callback runs the same dial steps, and results reach it through
 * onRequestPermissionsResult.
 */
package com.zs.cw.event.attendees;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;
import com.firetrap.permissionhelper.helper.PermissionHelper;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;

public class AttendeesDetailActivity extends AppCompatActivity {

    private static final String TAG = AttendeesDetailActivity.class.getSimpleName();
    /**
     * Set once in onCreate from the intent extra and then read by every click handler, setUpValues
     * and onGrantAction.
     */
    private AttendeesPOJO attendeesPOJO;
    private ImageView imgProfileBg, imgProfile, imgMessageOption;
    private ImageButton imgBtnCallOption, imgBtnMailOption;
    private TextView txtMemberName, txtMemberEmail, txtMemberRegNo, txtMemberMob, txtMemberAddress,
            txtMemberLoc;
    private static final int REQUEST_CALL_PHONE = 2;
    /**
     * Assigned only in runTimePermissionCheck; onDenyAction and onRequestPermissionsResult use it,
     * so they depend on that method having run first.
     */
    private PermissionHelper.PermissionBuilder permissionRequest;
    private AttendeesDAO attendeesDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        attendeesDAO = new AttendeesDAO(this);
        // The title is the feature name stored under code "103" with " Details" appended, e.g. a
        // stored name "Attendees" gives "Attendees Details".
        toolbar.setTitle(attendeesDAO.getThisFeatureName("103") + " Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The key must match the one the sender used when it built the intent; the null check
        // below only guards the log line.
        attendeesPOJO = getIntent().getExtras().getParcelable("AttendeesItemParcel");
        if (attendeesPOJO != null)
            Log.d(TAG, attendeesPOJO.toString());
        // initViews has to run before setUpValues, because setUpValues writes into the view fields
        // that initViews assigns.
        initViews();
        setUpValues(attendeesPOJO);

        // setUpValues hides this button when there is no mobile number, so the dialog only opens
        // when a number was present at display time.
        imgBtnCallOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert();
            }
        });

        imgBtnMailOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the address again even though setUpValues hides the button for a null or
                // empty e-mail, and shows an alert fragment instead of starting an intent.
                if (attendeesPOJO.getEmail() == null || attendeesPOJO.getEmail().isEmpty()) {
                    GlobalClass.showAlertFragment("", "No E-Mail Id Found !", getFragmentManager());
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + attendeesPOJO.getEmail()));
                startActivity(intent);
            }
        });

        imgMessageOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no empty check here; the button is hidden by setUpValues when the
                // number is null or empty. The chooser lets the user pick a messaging app each
                // time.
                Uri myUri = Uri.parse("smsto:" + attendeesPOJO.getMobilenumber());
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, myUri);
                startActivity(Intent.createChooser(smsIntent, "Send message"));
            }
        });

    }

    private void initViews() {
        imgProfileBg = (ImageView) findViewById(R.id.img_profile_bg);
        imgProfile = (ImageView) findViewById(R.id.img_member_profile);
        imgBtnCallOption = (ImageButton) findViewById(R.id.img_btn_call_option);
        imgBtnMailOption = (ImageButton) findViewById(R.id.img_btn_mail_option);

        txtMemberName = (TextView) findViewById(R.id.txt_member_name);
        txtMemberLoc = (TextView) findViewById(R.id.txt_member_state_country);
        txtMemberRegNo = (TextView) findViewById(R.id.txt_member_reg_no);
        txtMemberAddress = (TextView) findViewById(R.id.txt_member_address);
        txtMemberMob = (TextView) findViewById(R.id.txt_member_mob_no);
        txtMemberEmail = (TextView) findViewById(R.id.txt_member_mail_id);
        imgMessageOption = (ImageView) findViewById(R.id.img_btn_message);

    }

    /**
     * Fills the text views and shows or hides each action button based on whether its value is
     * null or empty. For example, a null e-mail gives the text "No E-Mail Id !" and sets the mail
     * button to GONE.
     */
    private void setUpValues(AttendeesPOJO attendeesPOJO) {
        txtMemberName.setText(attendeesPOJO.getName());
        // Country comes first, then state: "India" and "Kerala" give "India, Kerala". A null part
        // prints as "null" through string concatenation.
        txtMemberLoc.setText(attendeesPOJO.getCountry() + ", " + attendeesPOJO.getState());
        txtMemberRegNo.setText("Register No: " + attendeesPOJO.getRegister_number());
        if (attendeesPOJO.getAddress() == null || attendeesPOJO.getAddress().isEmpty()) {
            txtMemberAddress.setVisibility(View.GONE);
        } else {
            txtMemberAddress.setVisibility(View.VISIBLE);
            txtMemberAddress.setText("Address: " + attendeesPOJO.getAddress());
        }

        if (attendeesPOJO.getMobilenumber() == null || attendeesPOJO
                .getMobilenumber().isEmpty()) {
            txtMemberMob.setText("No Mobile Number !");
            imgBtnCallOption.setVisibility(View.GONE);
            imgMessageOption.setVisibility(View.GONE);
        } else {
            txtMemberMob.setText(attendeesPOJO.getMobilenumber());
            imgBtnCallOption.setVisibility(View.VISIBLE);
            imgMessageOption.setVisibility(View.VISIBLE);
        }

        if (attendeesPOJO.getEmail() == null || attendeesPOJO
                .getEmail().isEmpty()) {
            txtMemberEmail.setText("No E-Mail Id !");
            imgBtnMailOption.setVisibility(View.GONE);
        } else {
            txtMemberEmail.setText(attendeesPOJO.getEmail());
            imgBtnMailOption.setVisibility(View.VISIBLE);
        }


        // Glide loads the photo as a bitmap and shows a half-size thumbnail first. It shows
        // user_icon until the image arrives, and caches both the source and the transformed image
        // on disk.
        Glide.with(this).load(attendeesPOJO.getPhoto()).asBitmap()
                .thumbnail(0.5f)
                .centerCrop()
                .placeholder(R.drawable.user_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imgProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * The dialog is cancelable and has only a positive button, so back or an outside tap dismisses
     * it without dialing.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do You Want To Make A Call ?")
                .setCancelable(true);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                doCallIntent();
            }
        });

        builder.show();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no CALL_PHONE
     * permission; the user still has to press call.
     */
    private void doCallIntent() {
        if (attendeesPOJO.getMobilenumber() == null || attendeesPOJO
                .getMobilenumber().isEmpty()) {
            GlobalClass.showAlertFragment("", "No Phone Number Found !", getFragmentManager());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + attendeesPOJO.getMobilenumber()));
        startActivity(intent);
    }

    /**
     * Acts only when the user chose "never ask again"; a plain denial does nothing. In that case a
     * rationale dialog is shown through permissionRequest.
     */
    private OnDenyAction onDenyAction = new OnDenyAction() {
        @Override public void call(int requestCode, boolean userNeverAskAgain) {
            if (userNeverAskAgain) {
                permissionRequest.showRational(R.string.rationale_title,
                        R.string.permission_call, R.style.DialogTheme);
            }
        }
    };

    /*
    Run time permission
     */
    private void runTimePermissionCheck() {
        // The result arrives in onRequestPermissionsResult with request code
        // REQUEST_CALL_PHONE, which is 2.
        permissionRequest = PermissionHelper.with(this)
                .build(Manifest.permission.CALL_PHONE)
                .onPermissionsDenied(onDenyAction)
                .onPermissionsGranted(onGrantAction)
                .request(REQUEST_CALL_PHONE);

    }

    /**
     * Runs after CALL_PHONE is granted and repeats doCallIntent's empty-number check and dial
     * intent.
     */
    private OnGrantAction onGrantAction = new OnGrantAction() {
        @Override
        public void call(int requestCode) {
            if(attendeesPOJO.getMobilenumber()==null || attendeesPOJO
                    .getMobilenumber().isEmpty()){
                GlobalClass.showAlertFragment("", "No Phone Number Found !", getFragmentManager());
                return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + attendeesPOJO.getMobilenumber()));
            startActivity(intent);
        }
    };

    /**
     * Passes the result to permissionRequest first, so its grant or deny action fires, and then to
     * the framework.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen, returning to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
