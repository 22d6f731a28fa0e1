/*
 * Names the update table, which records a feature by name and code together with a date, using the
 * same feature column texts as FeatureContract.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class UpdateContract {
    public class Entry implements BaseColumns{
        public static final String UPDATE_TABLE = "tb_update";
        public static final String FEATURE_NAME = "feature_name";
        public static final String FEATURE_CODE = "feature_code";
        public static final String DATE = "date";
    }
}
