/*
 * Names the feature table and its columns, which place each feature by its own order and by the
 * name, order and code of its main group, alongside selection, link, request type and download
 * flags. Like the other contracts, Entry gets _ID and _COUNT from BaseColumns.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class FeatureContract {
    public class Entry implements BaseColumns{
        public static final String FEATURE_TABLE = "tb_feature";
        public static final String FEATURE_ORDER = "feature_order";
        public static final String MAIN_GROUP_NAME = "main_group_name";
        public static final String MAIN_GROUP_ORDER = "main_group_order";
        public static final String MAIN_GROUP_CODE = "main_group_code";//group id
        public static final String FEATURE_NAME = "feature_name";
        public static final String FEATURE_CODE = "feature_code";
        public static final String SELECT_STATUS = "select_status";
        public static final String FEATURE_URL = "feature_url";
        /**
         * LINK_STATUS holds the column text url_from_status, not link_status.
         */
        public static final String LINK_STATUS = "url_from_status";
        /**
         * REQUEST_TYPE is stored under the shorter column text req_type.
         */
        public static final String  REQUEST_TYPE= "req_type";
        public static final String  DOWNLOAD_STATUS= "download_status";


    }
}
