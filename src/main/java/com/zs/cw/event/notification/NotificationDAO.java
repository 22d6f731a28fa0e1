/*
 * Reads and writes the notification and feature tables through the database handle inherited from
 * DbDao. Messages are inserted with separate date and time columns and read back as a list, newest
 * first. A feature's display name is looked up by its code.
 */
package com.zs.cw.event.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;

import java.util.ArrayList;
import java.util.List;

public class NotificationDAO extends DbDao {
    public NotificationDAO(Context context) {
        super(context);
    }

    /**
     * Returns the insert result, which the receiving service counts as success only when it is
     * positive.
     */
    public long insertNotificationMessage(String message, String date, String time) {
        ContentValues cv = new ContentValues();
        cv.put("message", message);
        cv.put("date", date);
        cv.put("time", time);
        return database.insert("tb_notification", null, cv);
    }

    public List<NotificationPOJO> getAllNotifications() {
        List<NotificationPOJO> notificationPOJOList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorting by _id descending puts the most recently inserted message first, and no
            // selection means every row is returned.
            cursor = database.query("tb_notification", null, null, null, null, null, "_id DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NotificationPOJO notificationPOJO = new NotificationPOJO();
                    notificationPOJO.set_id(cursor.getString(cursor.getColumnIndex("_id")));
                    notificationPOJO.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                    notificationPOJO.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    notificationPOJO.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    notificationPOJOList.add((notificationPOJO));
                }
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return notificationPOJOList;
    }

    /**
     * Returns the name from the first matching row, or null when the code has no row.
     */
    public String getThisFeatureName(String feature_code) {
        String res = null;
        Cursor cursor = null;

        try {
            cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code=?", new String[]{feature_code}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst())
                    res = cursor.getString(cursor.getColumnIndex("feature_name"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return res;
    }
}
