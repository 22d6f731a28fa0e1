/*
 * Gives subclasses a writable SQLiteDatabase in the protected database field, taken from the
 * shared DataBaseHelper. The Context constructor opens it at once, while the no-argument
 * constructor leaves it null.
 */
package com.zs.cw.event.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbDao {
    private Context mContext;
    /**
     * Database related fields.
     */
    protected SQLiteDatabase database;
    private DataBaseHelper dbHelper;


    public DbDao(Context context) {
        this.mContext = context;
        open();

    }

    public DbDao() {
    }

    /**
     * Method for opening database access.
     */
    public void open() throws SQLException {
        if (dbHelper == null) {
            dbHelper = DataBaseHelper.getHelper(mContext);
        }
        // The first call may create or upgrade the schema through DataBaseHelper's callbacks
        // before the database is returned.
        database = dbHelper.getWritableDatabase();
    }

}
