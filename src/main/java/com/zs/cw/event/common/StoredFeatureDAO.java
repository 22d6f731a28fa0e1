package com.zs.cw.event.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zs.cw.event.todays_program.TodayDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a feature's table as the download stored it, for StoredFeatureActivity. The feature name
 * lookup comes from TodayDAO.
 */
public class StoredFeatureDAO extends TodayDAO {

    public StoredFeatureDAO(Context context) {
        super(context);
    }

    /**
     * Every row of the table in stored order, each as column name to value; an empty list when
     * the table is empty.
     */
    public List<ContentValues> getAllRows(String table) {
        List<ContentValues> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(table, null, null, null, null, null, "_id ASC");
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
