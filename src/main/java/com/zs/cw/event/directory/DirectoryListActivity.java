/*
 * Shows the contacts of one directory category as a sectioned, scrollable list with a dial action.
 * onCreate reads the category id and name from the launching intent and sets up the toolbar and
 * list views. It then asks DirectoryDAO for the category names under that id, and adds one
 * DirectoryListAdapter section per name with that name's contacts to a
 * SectionedRecyclerViewAdapter. Rows call back into makePhoneCall, which stores the number and
 * opens the dialer. A CALL_PHONE permission flow is also wired through PermissionHelper:
 * runTimePermissionCheck builds the request into permissionRequest, which
 * onRequestPermissionsResult and the deny and grant actions then use, and the grant action dials
 * the number last stored by makePhoneCall.
 */
package com.zs.cw.event.directory;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;
import com.firetrap.permissionhelper.helper.PermissionHelper;
import com.zs.cw.event.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class DirectoryListActivity extends AppCompatActivity {
    private static final String TAG = DirectoryListActivity.class.getSimpleName();
    /**
     * Filled in onCreate with every directory under catId; it is only logged, since each section
     * loads its own list.
     */
    private List<DirectoryListPOJO> directoryList;
    /**
     * Category names under catId; each name becomes one section header, in this list's order.
     */
    private List<String> categoryNameList;
    private DirectoryDAO directoryDAO;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private RecyclerView recyclerView;
    private TextView txtEmptyMsg;
    /**
     * Category id from the intent extras; the DAO queries are keyed on it.
     */
    private String catId;
    private static final int REQUEST_CALL_PHONE = 2;
    /**
     * Last number passed to makePhoneCall, kept so the grant action can dial it after the
     * permission dialog returns.
     */
    private String mobileNo;
    /**
     * Set only by runTimePermissionCheck; the permission callbacks and the deny action dereference
     * it.
     */
    private PermissionHelper.PermissionBuilder permissionRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Stays null when the activity was started without extras, so the title and the empty
        // message get no category name.
        String catName = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            catId = bundle.getString("Directory_id_parcel");
            catName = bundle.getString("Directory_name_parcel");
        }

        toolbar.setTitle(catName);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before; the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be found before the empty message and adapter are set below.
        initViews();

        //*****Pick data from database and load into recyclerView *****
        directoryDAO = new DirectoryDAO(this);
        directoryList = directoryDAO.getAllDirectories(catId);
        categoryNameList = directoryDAO.getAllCategoryNameList(catId);
        // The empty message depends on the category names, not on directoryList, because sections
        // are built only from names.
        if (categoryNameList != null && !categoryNameList.isEmpty()) {
            txtEmptyMsg.setVisibility(View.GONE);
        } else {
            txtEmptyMsg.setVisibility(View.VISIBLE);
            txtEmptyMsg.setText("Will download when " + catName + " are finalized !");
        }
        Log.d(TAG, directoryList.toString());
        // Create an instance of SectionAdapter.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        for (String catName1 : categoryNameList) {
            // This local hides the field of the same name and holds only the contacts for catName1
            // under catId.
            List<DirectoryListPOJO> directoryList = directoryDAO.getGroupedDirectoryNames(catName1, catId);
            Log.d(TAG, directoryList.toString());
            // Add your Sections to SectionAdapter.
            sectionAdapter.addSection(new DirectoryListAdapter(this, catName1, directoryList));

        }
        // Apply this adapter to the RecyclerView.
        recyclerView.setAdapter(sectionAdapter);
    }

    /**
     * initialize each view
     */
    private void initViews() {
        // Both views come from activity_directory_list, so this runs after setContentView.
        txtEmptyMsg = (TextView) findViewById(R.id.txt_empty_msg);
        recyclerView = (RecyclerView) findViewById(R.id.directory_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // A vertical LinearLayoutManager stacks the section headers and rows in one column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and closes this screen; super still
        // sees the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Called from a section row's call icon; ACTION_DIAL opens the dialer with the number filled
     * in and does not place the call itself.
     */
    public void makePhoneCall(String mobileNo) {
        // Stored before the null check so a later permission grant dials the same number.
        this.mobileNo = mobileNo;
        if (mobileNo != null) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobileNo));
            startActivity(callIntent);
        } else {
            Toast.makeText(this, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * PermissionHelper.PermissionBuilder reference needed for onRequestPermissionsResult.
     * We have initialised it in runTimePermissionCheck()
     */

    private void runTimePermissionCheck() {

        // REQUEST_CALL_PHONE (2) ties the result back to this builder. onDenyAction and
        // onGrantAction are field initialisers, so they are already set when this runs.
        permissionRequest = PermissionHelper.with(this).build(Manifest.permission.CALL_PHONE)
                .onPermissionsDenied(onDenyAction)
                .onPermissionsGranted(onGrantAction)
                .request(REQUEST_CALL_PHONE);

    }

    /**
     * onRequestPermissionsResult() override for appropriate callback
     *
     * @param requestCode is always the actual request code from permission callback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Super runs first, then the result goes to the helper, which matches it against
        // REQUEST_CALL_PHONE and picks the deny or grant action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both actions are instance field initialisers, so they exist before onCreate;
     * permissionRequest is read only when a callback fires.
     */
    private OnDenyAction onDenyAction = new OnDenyAction() {
        @Override
        public void call(int requestCode, boolean showRationale) {
            if (showRationale) // true if first deny, false otherwise
            {
                // Shows the helper's rationale dialog with these title, message and style
                // resources; with no rationale, nothing more happens on deny.
                permissionRequest.showRational(R.string.rationale_title, R.string.permission_call, R.style.DialogTheme);
            }
        }
    };

    private OnGrantAction onGrantAction = new OnGrantAction() {
        @Override
        public void call(int requestCode) {
            // Repeats makePhoneCall's dial logic with the stored number, so a null number gives
            // the same toast here.
            if (mobileNo != null) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(callIntent);
            } else {
                Toast.makeText(DirectoryListActivity.this, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
