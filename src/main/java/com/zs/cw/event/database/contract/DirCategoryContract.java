/*
 * Names the directory category table and its columns, including a download_status column whose
 * text matches the one in the feature and sponsor contracts.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class DirCategoryContract {
    public class Entry implements BaseColumns{
        public static final String DIR_CATEGORY_TABLE = "tb_dir_category";
        public static final String MAIN_CAT_ID = "main_cat_id";
        public static final String MAIN_CAT_NAME = "main_cat_name";
        public static final String DOWNLOAD_STATUS = "download_status";

    }
}
