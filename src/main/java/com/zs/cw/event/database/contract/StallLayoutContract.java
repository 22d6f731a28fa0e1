/*
 * Names the stall layout table and its name and file columns.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class StallLayoutContract {
    public class Entry implements BaseColumns{
        /**
         * The table text mixes upper and lower case, but SQLite compares identifiers without
         * regard to case.
         */
        public static final String STALL_LAYOUT_TABLE = "tb_stall_Layout";
        public static final String STALL_LAYOUT_NAME = "name";
        public static final String STALL_LAYOUT_FILE = "file";
    }
}
