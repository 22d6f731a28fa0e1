/*
 * Reads the info-center table and the feature table through the database handle inherited from
 * DbDao. getAllInfoCenter returns every tb_info_center row, sorted by title, as title and
 * description models. The two lookups each read one column of tb_feature for a given feature code
 * and return null when no row matches.
 */
package com.zs.cw.event.info_center;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;

import java.util.ArrayList;
import java.util.List;

public class InfoCenterDAO extends DbDao {

    public InfoCenterDAO(Context context) {
        super(context);
    }


    public List<InfoCenterResponseModel> getAllInfoCenter() {
        InfoCenterResponseModel infoCenterResponseModel;
        List<InfoCenterResponseModel> infoCenterResponseModelList = new ArrayList<>();
        // All columns, no filter, ordered by title ascending. The returned list is empty, never
        // null, when the table has no rows or the query returns no cursor.
        Cursor pointerCursor = database.query("tb_info_center",
                null, null, null, null, null, "title ASC");
        if (pointerCursor != null) {
            while (pointerCursor.moveToNext()) {
                infoCenterResponseModel = new InfoCenterResponseModel();

                infoCenterResponseModel.setTitle(pointerCursor.getString(pointerCursor.getColumnIndex("title")));
                infoCenterResponseModel.setDescription(pointerCursor.getString(pointerCursor.getColumnIndex("description")));
                infoCenterResponseModelList.add(infoCenterResponseModel);
            }
            pointerCursor.close();
        }
        return infoCenterResponseModelList;
    }


    public String getThisFeatureName(String featureCode) {
        Cursor cursor = null;
        String featureName = null;
        try {
            String[] projection = {"feature_name"};
            String selection = "feature_code=?";
            String[] selectionArgs = {featureCode};
            cursor = database.query("tb_feature", projection, selection, selectionArgs, null, null, null);

            // If several rows share the code, only the first one in cursor order is used.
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

    String getFeatureUrl(String featureCode) {
        Cursor cursor = null;
        String featureUrl = null;
        try {
            String[] projection = {"feature_url"};
            String selection = "feature_code=?";
            String[] selectionArgs = {featureCode};
            cursor = database.query("tb_feature", projection, selection, selectionArgs, null, null, null);
            // As in getThisFeatureName, an unmatched code leaves the result null.
            if (cursor != null && cursor.moveToFirst())
                featureUrl = cursor.getString(cursor.getColumnIndex("feature_url"));

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return featureUrl;
    }


}
