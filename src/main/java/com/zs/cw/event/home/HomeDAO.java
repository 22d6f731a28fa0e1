/*
 * Reads and clears the app's local event tables through the database inherited from DbDao, with
 * tb_feature at the centre. The home screen reads tb_feature either flat, ordered by
 * feature_order, or grouped by main_group_code in main_group_order. For refreshes,
 * compareFeatureListWithUpdateDb picks downloaded features whose stored update date is below the
 * incoming one; updateFeatureInsertStatus then clears a feature's download_status, which takes it
 * out of that check, and truncateThisFeatureTable empties a single table. truncateAllTables
 * empties every listed table at once.
 */
package com.zs.cw.event.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.event_validation.FeaturePOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeDAO extends DbDao {

    private static final String TAG = HomeDAO.class.getName();

    public HomeDAO(Context context) {
        super(context);
    }

    /**
     * Builds one FeaturePOJO per tb_feature row from five columns; returns an empty list, never
     * null, when the query yields no rows.
     */
    public List<FeaturePOJO> getAllFeatures() {
        FeaturePOJO featurePOJO;
        List<FeaturePOJO> featuresDownloaded = new ArrayList<>();
        // Null columns selects every column; rows come back in ascending feature_order.
        Cursor cursor = database.query("tb_feature", null, null, null, null, null, "feature_order ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                featurePOJO = new FeaturePOJO();
                featurePOJO.setFeatureCode(cursor.getString(cursor.getColumnIndex("feature_code")));
                featurePOJO.setFeatureName(cursor.getString(cursor.getColumnIndex("feature_name")));
                featurePOJO.setFeatureURL(cursor.getString(cursor.getColumnIndex("feature_url")));
                featurePOJO.setReqType(cursor.getString(cursor.getColumnIndex("req_type")));
                featurePOJO.setOrder(cursor.getString(cursor.getColumnIndex("feature_order")));

                featuresDownloaded.add(featurePOJO);
            }
            cursor.close();
        }
        return featuresDownloaded;
    }

    /**
     * Deletes every row from each listed table while keeping the tables themselves; tb_feature and
     * tb_update are among them, so the feature list and the stored update dates are gone
     * afterwards too.
     */
    public void truncateAllTables() {
        database.delete("tb_about", null, null);
        database.delete("tb_accommodation", null, null);
        database.delete("tb_attendees", null, null);
        database.delete("tb_attraction", null, null);
        database.delete("tb_dir_category", null, null);
        database.delete("tb_dir_person", null, null);
        database.delete("tb_exhibitors", null, null);
        database.delete("tb_feature", null, null);
        database.delete("tb_flight", null, null);
        database.delete("tb_gallery", null, null);
        database.delete("tb_help", null, null);
        database.delete("tb_info_center", null, null);
        database.delete("tb_memo", null, null);
        database.delete("tb_message", null, null);
        database.delete("tb_notification", null, null);
        database.delete("tb_parking", null, null);
        database.delete("tb_pickup", null, null);
        database.delete("tb_posters", null, null);
        database.delete("tb_program", null, null);
        database.delete("tb_remainder", null, null);
        database.delete("tb_sight_seeing", null, null);
        database.delete("tb_speakers_i", null, null);
        database.delete("tb_speakers_n", null, null);
        database.delete("tb_sponsors", null, null);
        database.delete("tb_stall_Layout", null, null);
        database.delete("tb_venue", null, null);
        database.delete("tb_update", null, null);
    }

    /**
     * For each incoming entry with a non-empty feature_code, collects the tb_update rows for that
     * code whose stored date is below the incoming date, but only when tb_feature marks the code
     * as downloaded (download_status = 1). Matches from every entry go into one list, in input
     * order.
     */
    public List<UpdatePOJO> compareFeatureListWithUpdateDb(List<UpdatePOJO> updatedFeatureList) {
        UpdatePOJO updatePOJO;
        List<UpdatePOJO> updateList = new ArrayList<>();
        Cursor cursor = null;
        try {
            for (int i = 0; i < updatedFeatureList.size(); i++) {
                if (updatedFeatureList.get(i).getFeature_code() != null && !updatedFeatureList.get(i).getFeature_code().isEmpty()) {
                    // The subquery yields the code only for a downloaded feature; otherwise it
                    // yields NULL, and feature_code = NULL matches no row, so features not
                    // downloaded are skipped. The date is bound as a string argument, so the
                    // comparison follows SQLite's rules for the stored values.
                    final String query = "SELECT * from tb_update where date < ? and " +
                            "feature_code = (SELECT feature_code FROM tb_feature WHERE "
                            + "download_status = 1 AND feature_code = ?)";
                    Log.d(TAG, query);
                    // Only one cursor is open at a time: the previous one is closed before the
                    // variable is reused, and the finally block closes the last.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = database.rawQuery(query, new String[]{updatedFeatureList.get(i).getDate(),
                            updatedFeatureList.get(i).getFeature_code()});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            updatePOJO = new UpdatePOJO();
                            updatePOJO.setFeature_code(cursor.getString(cursor.getColumnIndex("feature_code")));
                            // Reads feature_name from tb_update itself, since the select covers
                            // only that table's columns.
                            updatePOJO.setApi_title(cursor.getString(cursor.getColumnIndex("feature_name")));
                            updatePOJO.setDate(cursor.getString(cursor.getColumnIndex("date")));

                            updateList.add(updatePOJO);
                        }
                    }
                }
            }
        } finally {
            /*closing cursor to prevent memory leak*/
            if (cursor != null) {
                cursor.close();
            }
        }
        return updateList;
    }

    /**
     * tableName is the table identifier, which cannot be a bound argument, so it must name an
     * existing table.
     */
    public void truncateThisFeatureTable(String tableName) {
        database.delete(tableName, null, null);
    }

    /**
     * Setting download_status to 0 makes compareFeatureListWithUpdateDb skip this code until the
     * status is set back to 1.
     */
    public void updateFeatureInsertStatus(UpdatePOJO updatePOJO) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("download_status", "0");
        database.update("tb_feature", contentValues, "feature_code=?", new String[]{updatePOJO.getFeature_code()});
    }

    /**
     * Returns the feature_url of the tb_feature row with code "126", taking the first row if
     * several match, or null when there is none.
     */
    public String getAppUpdateUrl() {
        Cursor cursor = null;
        String updateUrl = null;
        try {
            final String[] columns = {"feature_url"};
            final String selection = "feature_code=?";
            final String[] selectionArgs = {"126"};
            cursor = database.query("tb_feature", columns, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                updateUrl = cursor.getString(cursor.getColumnIndex("feature_url"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return updateUrl;
    }

    /**
     * Maps each main group code to its features; the LinkedHashMap keeps insertion order, so
     * iteration follows main_group_order and each list follows feature_order.
     */
    LinkedHashMap<String, List<FeaturePOJO>> getFeaturesFromDB() {
        List<String> mainGroupCodes = getAllMainGroupCodes(); // Ordered List
        FeaturePOJO featurePOJO;
        LinkedHashMap<String, List<FeaturePOJO>> groupCodeFeatureListMap = new LinkedHashMap<>();
        for (String mainGroupCode : mainGroupCodes) {
            List<FeaturePOJO> featuresDownloaded = new ArrayList<>();
            Cursor cursor = database.query("tb_feature", null, "main_group_code=?", new String[]{mainGroupCode}, null, null, "feature_order ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    featurePOJO = new FeaturePOJO();
                    featurePOJO.setFeatureCode(cursor.getString(cursor.getColumnIndex("feature_code")));
                    featurePOJO.setFeatureName(cursor.getString(cursor.getColumnIndex("feature_name")));
                    featurePOJO.setFeatureURL(cursor.getString(cursor.getColumnIndex("feature_url")));
                    featurePOJO.setReqType(cursor.getString(cursor.getColumnIndex("req_type")));
                    featurePOJO.setOrder(cursor.getString(cursor.getColumnIndex("feature_order")));
                    // Each feature also carries its group's name, read from the same row.
                    featurePOJO.setFeatureGroupName(cursor.getString(cursor.getColumnIndex("main_group_name")));
                    featuresDownloaded.add(featurePOJO);
                }
            }
            groupCodeFeatureListMap.put(mainGroupCode, featuresDownloaded);
        }
        return groupCodeFeatureListMap;
    }

    /**
     * Grouping by main_group_code yields one row per distinct code, ordered by main_group_order
     * ascending.
     */
    private List<String> getAllMainGroupCodes() {
        List<String> mainGroupCodes = new ArrayList<>();
        final String[] columns = {"main_group_code"};
        Cursor cursor = database.query("tb_feature", columns, null, null, "main_group_code", null, "main_group_order ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mainGroupCodes.add(cursor.getString(cursor.getColumnIndex("main_group_code")));
            }
        }
        return mainGroupCodes;
    }

    public String getThisFeatureName(String featureCode) {
        Cursor cursor = null;
        String featureName = null;
        try {
            final String[] columns = {"feature_name"};
            final String selection = "feature_code=?";
            final String[] selectionArgs = {featureCode};
            cursor = database.query("tb_feature", columns, selection, selectionArgs, null, null, null);
            // Only the first match is read; null comes back when the code is not in tb_feature.
            if (cursor != null && cursor.moveToFirst()) {
                featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return featureName;
    }

    public void deleteAccommodationDetails() {
        // Removes only rows whose manually_added is 0; rows with any other value stay.
        database.delete("tb_accommodation", "manually_added=?", new String[]{String.valueOf(0)});
    }

}
