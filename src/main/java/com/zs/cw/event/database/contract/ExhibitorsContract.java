/*
 * Names the exhibitor table and its category, name, stall number and category logo columns as
 * constants on the nested Entry class.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class ExhibitorsContract {
    public class Entry implements BaseColumns{
        public static final String EXHIBITORS_TABLE = "tb_exhibitors";
        public static final String CATEGORY = "category";
        public static final String NAME = "name";
        public static final String STALL_NO = "stall_no";
        public static final String CAT_LOGO = "cat_logo";
    }
}
