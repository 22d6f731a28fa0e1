/*
 * A screen where the user picks features to fetch again or download. The extras tell who started
 * it: the splash screen and the settings screen each add an "Update Required" section built from a
 * list passed in the extras, and every caller gets a "Not Downloaded" section read from SplashDAO.
 * Submit merges the selections, clears the stored data of each chosen feature, records the choice
 * through SplashDAO and then hands a result back to the caller, or opens the splash screen when
 * there is no such caller. Back and skip return a cancel result to the splash screen, or, with no
 * known caller, clear the feature tables.
 */
package com.zs.cw.event.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.home.AppSettingsActivity;
import com.zs.cw.event.home.HomeDAO;
import com.zs.cw.event.splash.feature_models.EventPOJO;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FeatureChooseOptionActivity extends AppCompatActivity{

    /**
     * Extra keys placed in the result or start intents for the splash and settings screens.
     */
    public static final String PARCEL_FROM_ACTIVITY = "feature_choose_activity";
    public static final String PARCEL_FROM_ONBACK_PRESS = "feature_choose_onback_press";
    public static final String PARCEL_FEATURE_UPDATE = "feature_update_process";
    private static final String TAG = FeatureChooseOptionActivity.class.getSimpleName();
    private Bundle bundle;
    private Button btnSubmit, btnSkip;
    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * updateFoundList and updateAdapter are set only when the splash or settings screen started
     * this one; downloadAdapter is always set in onCreate.
     */
    private List<EventPOJO> updateFoundList;
    private FeatureChooseAdapter updateAdapter, downloadAdapter;
    private SplashDAO splashDAO;
    private HomeDAO homeDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_choose_option);
        this.bundle = getIntent().getExtras();
        initViews();
        splashDAO = new SplashDAO(this);
        homeDAO = new HomeDAO(this);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // getBoolean gives false for a missing key, so an intent with neither flag takes the last
        // branch.
        boolean isSplashActivity = bundle.getBoolean("from_splash_activity");
        boolean isAppSettingsActivity = bundle.getBoolean("from_app_settings_activity");
        if(isSplashActivity){
            btnSkip.setVisibility(View.VISIBLE);
            // Skip from the splash screen hands back a cancel result instead of just closing.
            btnSkip.setOnClickListener(v->
                    doForceCloseFeatureUpdate());
            updateFoundList = bundle.getParcelableArrayList("parcel_update_list");
            Log.d(TAG, "UpdateList:::" + updateFoundList.toString());
            updateAdapter = new FeatureChooseAdapter(this, "Update Required", updateFoundList, sectionAdapter);
            sectionAdapter.addSection(updateAdapter);
            getDownloadFeatureList();
        }else if(isAppSettingsActivity){
            btnSkip.setVisibility(View.VISIBLE);
            btnSkip.setText(R.string.btn_cancel);
            btnSkip.setOnClickListener(v->
                    finish());
            updateFoundList = bundle.getParcelableArrayList("feature_update_found_list");
            updateAdapter = new FeatureChooseAdapter(this, "Update Required", updateFoundList, sectionAdapter);
            sectionAdapter.addSection(updateAdapter);
            getDownloadFeatureList();
        }else {
            btnSkip.setVisibility(View.GONE);
            getDownloadFeatureList();
        }
        // Set after the sections are added, so the list opens with its update section first and
        // the download section after it.
        recyclerView.setAdapter(sectionAdapter);
        btnSubmit.setOnClickListener(v->
            getAllMarkedFeatures());
    }

    private void doForceCloseFeatureUpdate(){
        Intent skipIntent = new Intent(FeatureChooseOptionActivity.this, SplashActivity.class);
        skipIntent.putExtra(PARCEL_FROM_ONBACK_PRESS, true);
        setResult(RESULT_CANCELED, skipIntent);
        finish();
    }

    /**
     * Drops from the DAO's list every feature whose code is in GlobalClass.notDownloadedList:
     * codes A, B, C with the list holding B leave A and C.
     */
    private void getDownloadFeatureList(){
        List<EventPOJO> downloadFeatureList = splashDAO.getAllNotDownloadedFeatures();
        List<String> notDownloadedList = GlobalClass.notDownloadedList();
        for(int i=0; i<notDownloadedList.size(); i++){
            // Removal goes through the iterator so the list can shrink while it is being walked;
            // each code is checked against each feature.
            Iterator<EventPOJO> iterator = downloadFeatureList.iterator();
            while(iterator.hasNext()){
                EventPOJO e = iterator.next();
                if(notDownloadedList.get(i).equals(e.getFeatureCode())){
                    iterator.remove();
                }
            }
        }
        Log.d(TAG, "DownloadFeatureList:::" + downloadFeatureList.toString());
        downloadAdapter = new FeatureChooseAdapter(this, "Not Downloaded", downloadFeatureList, sectionAdapter);
        sectionAdapter.addSection(downloadAdapter);
    }

    private void initViews() {
        btnSubmit = findViewById(R.id.btn_feature_submit);
        btnSkip = findViewById(R.id.btn_feature_choose_skip);
        recyclerView = findViewById(R.id.feature_choose_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Collects the picks in this order: download section, then the update-details entry, then
     * update section. Download A, update B and the validation flag off give the list A, B.
     */
    private void getAllMarkedFeatures(){
        List<EventPOJO> selectedFeatureList = new ArrayList<>();
        HashMap<String, String> tableNameMap = GlobalClass.tableNamesMapping();
        Log.d(TAG, "TableNameMap:::" + tableNameMap.toString());
        if(downloadAdapter.getSelectedFeatures() != null && !downloadAdapter.getSelectedFeatures().isEmpty()){
            // A copy of the download adapter's list, so the items added later in this method stay
            // out of that section's selection when the screen stays open.
            selectedFeatureList = new ArrayList<>(downloadAdapter.getSelectedFeatures());
        }
        boolean fromEventValidationUpdate = bundle.getBoolean("parcel_event_validation");
        // Checked before the update picks are merged, so the extra entry is added only when the
        // download section has picks.
        if(fromEventValidationUpdate && !selectedFeatureList.isEmpty()){
            selectedFeatureList.add(splashDAO.getUpdateFeatureDetails());
        }
        boolean isSplashActivity = bundle.getBoolean("from_splash_activity");
        boolean isAppSettingsActivity = bundle.getBoolean("from_app_settings_activity");
        if(isSplashActivity || isAppSettingsActivity){
            if(updateAdapter.getSelectedFeatures() != null && !updateAdapter.getSelectedFeatures().isEmpty()){
                selectedFeatureList.addAll(updateAdapter.getSelectedFeatures());
            }
        }
        if(selectedFeatureList != null && !selectedFeatureList.isEmpty()){
            Log.d(TAG, "SelectedList::::" + selectedFeatureList.toString());
            for(int i=0; i<selectedFeatureList.size(); i++){
                // Codes with no mapped table are skipped; the accommodation table has its own
                // delete, other tables are emptied whole.
                String tableName = tableNameMap.get(selectedFeatureList.get(i).getFeatureCode());
                if(tableName!=null) {
                    if (tableName.equals("tb_accommodation")) {
                        homeDAO.deleteAccommodationDetails();
                    } else {
                        Log.d(TAG, "TableName:::" + tableName);
                        homeDAO.truncateThisFeatureTable(tableName);
                        Log.d(TAG, "TablesTruncated:::" + tableName);
                    }
                }
            }

            // Tables are cleared before this call, so they stay cleared even when it reports no
            // rows changed; in that case nothing else happens and the screen stays open.
            long isUpdated = splashDAO.updateFeatureSelectStatus(selectedFeatureList);
            if(isUpdated > 0){
                isSplashActivity = bundle.getBoolean("from_splash_activity");
                isAppSettingsActivity = bundle.getBoolean("from_app_settings_activity");
                if(isSplashActivity){
                    // The splash and settings screens get RESULT_OK with both flags; with no such
                    // caller the splash screen is opened fresh instead.
                    Intent featureUpdateIntent = new Intent(FeatureChooseOptionActivity.this, SplashActivity.class);
                    featureUpdateIntent.putExtra(PARCEL_FEATURE_UPDATE, true);
                    featureUpdateIntent.putExtra(PARCEL_FROM_ACTIVITY, true);
                    setResult(RESULT_OK, featureUpdateIntent);
                    finish();
                }else if(isAppSettingsActivity){
                    Intent featureUpdateIntent = new Intent(FeatureChooseOptionActivity.this, AppSettingsActivity.class);
                    featureUpdateIntent.putExtra(PARCEL_FEATURE_UPDATE, true);
                    featureUpdateIntent.putExtra(PARCEL_FROM_ACTIVITY, true);
                    setResult(RESULT_OK, featureUpdateIntent);
                    finish();
                }else {
                    Intent splashIntent = new Intent(this, SplashActivity.class);
                    splashIntent.putExtra(PARCEL_FROM_ACTIVITY, true);
                    startActivity(splashIntent);
                    finish();
                }
            }
        }else {
            // Shown when neither section has a pick.
            Toast.makeText(this, "Please choose the features for download", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        boolean isSplashActivity = bundle.getBoolean("from_splash_activity");
        boolean isAppSettingsActivity = bundle.getBoolean("from_app_settings_activity");
        // From the splash screen the cancel result is set and the screen finishes.
        if(isSplashActivity){
            doForceCloseFeatureUpdate();
        }else if(isAppSettingsActivity){
            //To Get Back To Settings Activity
        }else {
            // With no known caller, both the feature table and the update table are emptied before
            // leaving.
            splashDAO.truncateFeatureTable();
            splashDAO.truncateUpdateTable();
        }
        // Called last, so the splash caller's result is set before the screen finishes.
        super.onBackPressed();
    }
}
