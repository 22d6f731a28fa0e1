/*
 * Names the pickup table and its name and file columns, scoped by the nested Entry class.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class PickupContract {
    public class Entry implements BaseColumns{
        public static final String PICKUP_TABLE = "tb_pickup";
        public static final String PICKUP_NAME = "name";
        public static final String PICKUP_FILE = "file";
    }
}
