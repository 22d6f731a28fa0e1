/*
 * Reads attraction and feature rows from the local SQLite database through the database field that
 * comes from DbDao. It turns cursor rows into AttractionsPOJO objects or plain strings. Every
 * method opens its cursor inside try and closes it in finally, so an exception still releases the
 * cursor. When nothing matches, the list methods return an empty list and the single-value methods
 * return null. getAllAttractions fills only icon, title and description, which are the fields the
 * adapter and the detail screen display.
 */
package com.zs.cw.event.attraction;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;

import java.util.ArrayList;
import java.util.List;

public class AttractionDAO extends DbDao {

    public AttractionDAO(Context context) {
        super(context);
    }

    public List<AttractionsPOJO> getAllCategories() {

        List<AttractionsPOJO> attractionsPOJOList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Grouping by category gives one row per distinct category. In SQLite the bare _id
            // column then comes from one of the group's rows, and the result is ordered by that
            // id. For example, rows (1,Food), (2,Parks) and (3,Food) yield two objects, one for
            // Food and one for Parks.
            cursor = database.query("tb_attraction", new String[]{"_id", "category"}, null, null, "category", null, "_id ASC");

            if (cursor != null) {

                // The cursor starts before the first row, so moveToNext visits row one first. On
                // an empty cursor it returns false at once.
                while (cursor.moveToNext()) {

                    AttractionsPOJO attractionsPOJO = new AttractionsPOJO();
                    attractionsPOJO.set_id(cursor.getString(cursor.getColumnIndex("_id")));
                    attractionsPOJO.setCategory(cursor.getString(cursor.getColumnIndex("category")));

                    attractionsPOJOList.add(attractionsPOJO);
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return attractionsPOJOList;
    }

    public List<String> getAllAttractionCategories() {

        List<String> attractionList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // This runs the same grouped query as getAllCategories but returns only the category
            // names.
            cursor = database.query("tb_attraction", new String[]{"category"}, null, null, "category", null, "_id ASC");

            if (cursor != null) {

                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    attractionList.add(cursor.getString(cursor.getColumnIndex("category")));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return attractionList;
    }

    public List<AttractionsPOJO> getAllAttractions(String categoryName) {

        List<AttractionsPOJO> attractionsPOJOList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // A null projection selects every column. The category is bound as an argument, so
            // quotes in a name cannot break the SQL. No order is given, so rows come back in
            // SQLite's own order.
            cursor = database.query("tb_attraction", null, "category=?", new String[]{categoryName}, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    AttractionsPOJO attractionsPOJO = new AttractionsPOJO();
                    attractionsPOJO.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    attractionsPOJO.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    attractionsPOJO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    attractionsPOJOList.add(attractionsPOJO);
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return attractionsPOJOList;
    }

    /**
     * Looks up the display name for a feature code in tb_feature.
     */
    public String getThisFeatureName(String featureCode) {

        Cursor cursor = null;
        String featureName = null;

        try {
            cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code=?", new String[]{featureCode}, null, null, null);
            // If no row matches, moveToFirst is false and null is returned. If several rows share
            // a code, only the first is used.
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

    /**
     * Looks up the URL stored for a feature code, using the same rules as getThisFeatureName.
     */
    public String getFeatureUrl(String featureCode) {

        String featureUrl = null;
        Cursor cursor = null;

        try {
            cursor = database.query("tb_feature", new String[]{"feature_url"}, "feature_code=?", new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                featureUrl = cursor.getString(cursor.getColumnIndex("feature_url"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return featureUrl;
    }

}
