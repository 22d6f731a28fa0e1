/*
 * Reads parking rows and feature settings from the local database through the database field
 * inherited from DbDao. getAllParking maps every tb_parking row to a ParkingPOJO carrying only its
 * name and file. The two lookups read one column of tb_feature for a given feature_code.
 */
package com.zs.cw.event.parking;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.splash.feature_models.ParkingPOJO;

import java.util.ArrayList;
import java.util.List;

public class ParkingDAO extends DbDao {

    public ParkingDAO(Context context) {
        super(context);
    }

    public List<ParkingPOJO> getAllParking() {
        List<ParkingPOJO> pdfResponseModels = new ArrayList<>();
        // Select All Query
        Cursor cursor = database.query("tb_parking", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ParkingPOJO parkingPOJO = new ParkingPOJO();
                parkingPOJO.setName(cursor.getString(cursor.getColumnIndex("name")));
                parkingPOJO.setFile(cursor.getString(cursor.getColumnIndex("file")));
                pdfResponseModels.add(parkingPOJO);
            }
            cursor.close();
        }
        // Never null: an empty table or a null cursor gives an empty list.
        return pdfResponseModels;
    }

    /**
     * Returns feature_name from the first row matching the code, or null when no row matches.
     */
    public String getThisFeatureName(String featureCode) {
        Cursor cursor = null;
        String featureName = null;
        try {
            cursor = database.query("tb_feature",
                    new String[]{"feature_name"},
                    "feature_code" + "=?",
                    new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
                return featureName;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return featureName;
    }

    /**
     * Returns feature_url from the first row matching the code, or null when no row matches. The
     * cursor is closed in finally on every path.
     */
    public String getFeatureUrl(String featureCode) {

        Cursor cursor = null;
        String featureUrl = null;
        try {
            cursor = database.query("tb_feature",
                    new String[]{"feature_url"},
                    "feature_code" + "=?",
                    new String[]{featureCode}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                featureUrl = cursor.getString(cursor.getColumnIndex("feature_url"));
                return featureUrl;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return featureUrl;
    }
}
