/*
 * Names the directory person table and its columns; CATEGORY_NAME has the same text as the
 * attendee column but refers only to this table.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class DirPersonContract {
    public class Entry implements BaseColumns{
        public static final String DIR_PERSON_TABLE = "tb_dir_person";
        public static final String CATEGORY_NAME = "category_name";
        public static final String CATEGORY_ID = "category_id";
        public static final String NAME = "name";
        public static final String DESIGNATION = "designation";
        /**
         * The constant MOBILE stores the column text mobile_no.
         */
        public static final String MOBILE= "mobile_no";
    }
}
