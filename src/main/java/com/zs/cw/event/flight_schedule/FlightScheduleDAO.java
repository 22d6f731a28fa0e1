/*
 * Reads flight schedule rows and feature settings through the database field inherited from DbDao.
 * getAllFlightSchedule maps each tb_flight row to a FlightSchedulePOJO. The two lookups each fetch
 * one column of the tb_feature row that matches a feature code.
 */
package com.zs.cw.event.flight_schedule;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;

import java.util.ArrayList;
import java.util.List;

public class FlightScheduleDAO extends DbDao {

    public FlightScheduleDAO(Context context) {
        super(context);
    }

    /**
     * No selection or order is given, so every row comes back in the database's default order. An
     * empty table or a null cursor yields an empty list, never null.
     */
    public List<FlightSchedulePOJO> getAllFlightSchedule() {
        FlightSchedulePOJO flightSchedulePOJO;
        List<FlightSchedulePOJO> flightScheduleList = new ArrayList<>();

        Cursor cursor = database.query("tb_flight", null, null, null, null, null, null);

        if (cursor != null) {

            while (cursor.moveToNext()) {
                flightSchedulePOJO = new FlightSchedulePOJO();
                flightSchedulePOJO.setName(cursor.getString(cursor.getColumnIndex("name")));
                flightSchedulePOJO.setFile(cursor.getString(cursor.getColumnIndex("file")));

                flightScheduleList.add(flightSchedulePOJO);
            }
            cursor.close();
        }


        return flightScheduleList;
    }


    /**
     * Returns feature_name from the first row matching the code, or null when none matches; the
     * cursor is closed in finally even if the query throws.
     */
    public String getThisFeatureName(String feature_code) {
        Cursor cursor = null;
        String tempFeature = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code=?", new String[]{feature_code}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                tempFeature = cursor.getString(cursor.getColumnIndex("feature_name"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return tempFeature;
    }

    /**
     * Same lookup for feature_url, and also null when the code has no row.
     */
    public String getFeatureUrl(String featureCode) {
        Cursor cursor = null;
        String url = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_url"}, "feature_code=?", new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                url = cursor.getString(cursor.getColumnIndex("feature_url"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return url;
    }
}
