/*
 * Defines the attraction table and its category, title, description and icon column names, with
 * the _id column name coming from BaseColumns.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class AttractionContract {
    public class Entry implements BaseColumns{
        public static final String ATTRACTION_TABLE = "tb_attraction";
        public static final String CATEGORY = "category";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String ICON = "icon";

    }
}
