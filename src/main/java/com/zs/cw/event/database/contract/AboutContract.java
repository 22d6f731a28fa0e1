/*
 * Holds the SQL table name and content column name for the about table, with BaseColumns adding
 * the _id and _count names.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class AboutContract {
    public class Entry implements BaseColumns{
        public static final String ABOUT_TABLE = "tb_about";
        public static final String CONTENT = "content";
    }
}
