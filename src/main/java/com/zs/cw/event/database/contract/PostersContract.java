/*
 * Names the posters table and its name and file columns, scoped by the nested Entry class.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class PostersContract {
    public class Entry implements BaseColumns{
        public static final String POSTERS_TABLE = "tb_posters";
        public static final String POSTER_NAME = "name";
        public static final String POSTER_FILE = "file";
    }
}
