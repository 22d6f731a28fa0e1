/*
 * Reads pickup rows and feature metadata from the local database through the inherited database
 * handle. getAllPickUp turns every row of tb_pickup into a PickupPOJO. The two feature lookups
 * each fetch one column of tb_feature for a given feature code. Each method closes its cursor
 * before returning.
 */
package com.zs.cw.event.pickup;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;

import java.util.ArrayList;
import java.util.List;

public class PickUpDAO extends DbDao {

    public PickUpDAO(Context _context) {
        super(_context);
    }

    public List<PickupPOJO> getAllPickUp(){
        List<PickupPOJO> pickupList = new ArrayList<>();
        // Null columns and selection return every row with all columns; a null cursor leaves the
        // list empty rather than returning null.
        Cursor cursor1 = database.query("tb_pickup",null, null, null,
                null, null, null);
        if (cursor1 != null) {

            while (cursor1.moveToNext()) {
                PickupPOJO pickupPOJO = new PickupPOJO();
                pickupPOJO.setName(cursor1.getString(cursor1.getColumnIndex("name")));
                pickupPOJO.setFile(cursor1.getString(cursor1.getColumnIndex("file")));
                pickupList.add(pickupPOJO);
            }
            cursor1.close();
        }
    return pickupList;
    }
    public String getThisFeatureName(String fcode) {
        Cursor cursor = null;
        String featurename = null;
        String table = "tb_feature";

        try {
            String[] columns = {"feature_name"};

            // The code is bound through whereArgs rather than concatenated, so its characters are
            // never parsed as SQL.
            String whereClause = "feature_code" + "=?";

            String whereArgs[] = {fcode};

            cursor = database.query(table, columns, whereClause, whereArgs,
                    null, null, null);

            // Only the first matching row is read; with no match the name stays null, which the
            // caller passes straight to setTitle.
            if (cursor != null && cursor.moveToFirst()) {

                featurename = cursor.getString(cursor.getColumnIndex("feature_name"));

            }
        } finally {

            // close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return featurename;

    }

    public String getFeatureUrl(String feature_code){
        Cursor cursor = null;
        String feature_url = null;
        String table = "tb_feature";
        try {
            String[] columns = {"feature_url"};
            String whereClause = "feature_code" + "=?";
            String whereArgs[] = {feature_code};

            cursor = database.query(table, columns, whereClause, whereArgs, null,
                    null, null);

            // Same single-row lookup as getThisFeatureName, here for feature_url, returning null
            // when no row has this code.
            if (cursor != null && cursor.moveToFirst()) {
                {
                    feature_url = cursor.getString(cursor.getColumnIndex("feature_url"));
                }
            }

        } finally {

            // close the cursor
            if (cursor != null) {
                cursor.close();
            }

        }
        return feature_url;
    }

}
