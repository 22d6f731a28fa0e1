/*
 * Reads directory tables and feature rows from the database inherited from DbDao, with queries
 * only and no writes. Categories come from tb_dir_category, and contacts from tb_dir_person
 * filtered by category id and optionally by category name. Feature data comes from tb_feature,
 * looked up by feature_code. Each query closes its cursor in a finally block. List methods return
 * an empty list, never null, when no row matches.
 */
package com.zs.cw.event.directory;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.splash.feature_models.EventPOJO;

import java.util.ArrayList;
import java.util.List;

public class DirectoryDAO extends DbDao {

    public DirectoryDAO(Context context) {
        super(context);
    }


    /**
     * Maps each row's main_cat_name and main_cat_id to cat_name and cat_id, sorted ascending by
     * main_cat_id.
     */
    public List<DirectoryResponsePOJO> getAllDirectoryCatNames() {
        List<DirectoryResponsePOJO> catList = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.query("tb_dir_category", null, null, null, null, null, "main_cat_id ASC");
            if (c != null) {
                while (c.moveToNext()) {
                    DirectoryResponsePOJO dbPOJO = new DirectoryResponsePOJO();
                    dbPOJO.setCat_name(c.getString(c.getColumnIndex("main_cat_name")));
                    dbPOJO.setCat_id(c.getString(c.getColumnIndex("main_cat_id")));
                    catList.add(dbPOJO);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return catList;
    }


    /**
     * Returns every contact row whose category_id equals id, in the table's default order, with
     * category name, name, mobile number and designation.
     */
    public List<DirectoryListPOJO> getAllDirectories(String id) {
        List<DirectoryListPOJO> directoryPersonsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("tb_dir_person", null, "category_id=?", new String[]{id}, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    DirectoryListPOJO directoryListPOJO = new DirectoryListPOJO();
                    directoryListPOJO.setCategory_name(cursor.getString(cursor.getColumnIndex("category_name")));
                    directoryListPOJO.setContact_person(cursor.getString(cursor.getColumnIndex("name")));
                    directoryListPOJO.setMobile(cursor.getString(cursor.getColumnIndex("mobile_no")));
                    directoryListPOJO.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    directoryPersonsList.add(directoryListPOJO);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return directoryPersonsList;

    }

    //Get Categories with Directory id!
    public List<String> getAllCategoryNameList(String id) {
        List<String> catNameList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Grouping by category_name yields one entry per distinct name in the category: rows
            // named A, B, A give two entries.
            cursor = database.query("tb_dir_person", new String[]{"category_name"}, "category_id=?", new String[]{id}, "category_name", null, null);

            if (cursor != null) {
                // On an empty result moveToFirst fails and isAfterLast is true, so the loop adds
                // nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String catName = cursor.getString(cursor.getColumnIndex("category_name"));
                    catNameList.add(catName);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return catNameList;
    }

    public List<DirectoryListPOJO> getGroupedDirectoryNames(String catName,String catId) {

        List<DirectoryListPOJO> directoryList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Both filters must match, and rows come back sorted by name.
            cursor = database.query("tb_dir_person", null, "category_name=? AND category_id=?", new String[]{catName, catId}, null, null, "name ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DirectoryListPOJO directoryListPOJO = new DirectoryListPOJO();
                    directoryListPOJO.setCategory_name(cursor.getString(cursor.getColumnIndex("category_name")));
                    directoryListPOJO.setContact_person(cursor.getString(cursor.getColumnIndex("name")));
                    directoryListPOJO.setMobile(cursor.getString(cursor.getColumnIndex("mobile_no")));
                    directoryListPOJO.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    directoryList.add(directoryListPOJO);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return directoryList;
    }

    /**
     * Returns the first matching feature_name, or null when no tb_feature row has this code.
     */
    public String getThisFeatureName(String featureCode) {
        Cursor cursor = null;
        String featureName = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code=?", new String[]{featureCode}, null, null, null);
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
     * Same lookup for feature_url; returns null when the row is absent.
     */
    public String getFeatureUrl(String featureCode) {
        Cursor cursor = null;
        String featureURL = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_url"}, "feature_code=?", new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                featureURL = cursor.getString(cursor.getColumnIndex("feature_url"));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return featureURL;
    }

    /**
     * Always returns an object; when no row matches, its fields stay as a new EventPOJO leaves
     * them. url_from_status is stored as the link status and download_status as the insert status.
     */
    public EventPOJO getThisFeature(String featureCode) {
        EventPOJO featurePOJO = new EventPOJO();
        Cursor cursor = null;
        try {
            cursor = database.query("tb_feature", null, "feature_code=?", new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                featurePOJO.setFeatureCode(cursor.getString(cursor.getColumnIndex("feature_code")));
                featurePOJO.setFeatureName(cursor.getString(cursor.getColumnIndex("feature_name")));
                featurePOJO.setFeatureURL(cursor.getString(cursor.getColumnIndex("feature_url")));
                featurePOJO.setLinkStatus(cursor.getString(cursor.getColumnIndex("url_from_status")));
                featurePOJO.setReqType(cursor.getString(cursor.getColumnIndex("req_type")));
                featurePOJO.setInsertStatus(cursor.getString(cursor.getColumnIndex("download_status")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return featurePOJO;
    }

}
