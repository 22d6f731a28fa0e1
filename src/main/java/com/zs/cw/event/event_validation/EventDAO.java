/*
 * Reads and writes the tb_feature and tb_update tables through the database handle inherited from
 * DbDao. EventChooseActivity calls removeAllFeatures and then addEventDetails to replace the
 * stored features, with each feature of each group flattened into one row. getAllFeatures reads
 * those rows back sorted by feature_order, and insertFeatureUpdateDetails records code and title
 * pairs with a shared date in tb_update.
 */
package com.zs.cw.event.event_validation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.util.ArrayList;
import java.util.List;

public class EventDAO extends DbDao {

    public EventDAO(Context context) {
        super(context);
    }

    /**
     * Writes one tb_feature row per feature, repeating the group's name, code and order on each.
     * Example: groups with 3 and 1 features give 4 rows. Returns only the last insert's row id: 0
     * when no feature is present, and -1 if that last insert fails.
     */
    public long addEventDetails(List<FeatureMainGroupPOJO> featureMainGroups) {

        long temp = 0;
        for (int i = 0; i < featureMainGroups.size(); i++) {
            for (int j = 0; j < featureMainGroups.get(i).getFeatures().size(); j++) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("main_group_name", featureMainGroups.get(i).getMainGroupName());
                contentValues.put("main_group_code", featureMainGroups.get(i).getMainGroupCode());
                contentValues.put("main_group_order", featureMainGroups.get(i).getMainGroupOrder());
                contentValues.put("feature_code", featureMainGroups.get(i).getFeatures().get(j).getFeatureCode());
                contentValues.put("feature_name", featureMainGroups.get(i).getFeatures().get(j).getFeatureName());
                contentValues.put("feature_order", featureMainGroups.get(i).getFeatures().get(j).getOrder());
                contentValues.put("feature_url", featureMainGroups.get(i).getFeatures().get(j).getFeatureURL());
                contentValues.put("req_type", featureMainGroups.get(i).getFeatures().get(j).getReqType());
                contentValues.put("url_from_status", featureMainGroups.get(i).getFeatures().get(j).getLinkStatus());
                // Every newly inserted feature starts with download_status 0, whatever the server
                // sent.
                contentValues.put("download_status", 0);
                contentValues.put("select_status", featureMainGroups.get(i).getFeatures().get(j).getSelectStatus());

                temp = database.insert("tb_feature", null, contentValues);
            }
        }
        return temp;
    }

    /**
     * Inserts one tb_update row per item, all with the same date string; it returns the last row
     * id the same way addEventDetails does, and 0 for an empty list.
     */
    public long insertFeatureUpdateDetails(List<UpdatePOJO> updatePOJOList, String date) {

        long temp = 0;

        for (int i = 0; i < updatePOJOList.size(); i++) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("feature_name", updatePOJOList.get(i).getApi_title());
            contentValues.put("date", date);
            contentValues.put("feature_code", updatePOJOList.get(i).getFeature_code());

            temp = database.insert("tb_update", null, contentValues);
        }
        return temp;
    }

    public void removeAllFeatures() {
        // A null where clause deletes every row in tb_feature.
        database.delete("tb_feature", null, null);
    }

    /**
     * Builds UpdatePOJO objects holding only feature_code and feature_name, in ascending
     * feature_order; it returns an empty list when the table is empty.
     */
    public List<UpdatePOJO> getAllFeatures() {
        List<UpdatePOJO> updatePOJOList = new ArrayList<>();

        Cursor cursor = database.query("tb_feature", null, null, null, null, null, "feature_order ASC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                UpdatePOJO pojo = new UpdatePOJO();
                pojo.setFeature_code(cursor.getString(cursor.getColumnIndex("feature_code")));
                pojo.setApi_title(cursor.getString(cursor.getColumnIndex("feature_name")));
                updatePOJOList.add(pojo);
            }
            // The cursor is closed only after the loop has read every row.
            cursor.close();
        }

        return updatePOJOList;
    }
}
