/*
 * Reads venue layouts and feature settings from the local database through the inherited database
 * handle. getAllVenueLayouts copies the name and file columns of each tb_venue row into a list.
 * The other two methods each read one column of the tb_feature row that matches a feature code.
 */
package com.zs.cw.event.venue;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;

import java.util.ArrayList;
import java.util.List;

public class VenueLayoutDAO extends DbDao {

    public VenueLayoutDAO(Context context) {
        super(context);
    }

    /**
     * Rows come back in query order; an empty table or a null cursor gives an empty list, never
     * null.
     */
    public List<VenueLayoutPOJO> getAllVenueLayouts() {
        List<VenueLayoutPOJO> venueLayoutList = new ArrayList<>();
        Cursor cursor = database.query("tb_venue", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VenueLayoutPOJO pojo = new VenueLayoutPOJO();
                pojo.setName(cursor.getString(cursor.getColumnIndex("name")));
                pojo.setFile(cursor.getString(cursor.getColumnIndex("file")));
                venueLayoutList.add(pojo);
            }
            cursor.close();
        }
        return venueLayoutList;
    }

    /**
     * Uses the first row with this code and returns null when none matches; the cursor is closed
     * in finally even if the query or read throws.
     */
    public String getThisFeatureName(String featureCode) {
        String featureName = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code=?", new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return featureName;
    }

    /**
     * Same lookup as getThisFeatureName for the feature_url column; null means no row has this
     * code.
     */
    public String getFeatureUrl(String featureCode) {
        String url = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_url"},
                    "feature_code=?", new String[]{featureCode}, null, null, null);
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
