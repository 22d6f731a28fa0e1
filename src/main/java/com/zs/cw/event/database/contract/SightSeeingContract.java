/*
 * Names the sight seeing table and its name and file columns, scoped by the nested Entry class.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class SightSeeingContract {
    public class Entry implements BaseColumns{
        public static final String SIGHT_SEEING_TABLE = "tb_sight_seeing";
        public static final String SIGHT_SEEING_NAME = "name";
        public static final String SIGHT_SEEING_FILE = "file";
    }
}
