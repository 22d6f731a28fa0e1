/*
 * Names the info center table, which has the same title and description column texts as the help
 * table.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class InfoCenterContract {
    public class Entry implements BaseColumns{
        public static final String INFO_CENTER_TABLE = "tb_info_center";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
    }
}
