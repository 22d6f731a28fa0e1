/*
 * Names the parking table and its name and file columns, scoped by the nested Entry class.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class ParkingContract {
    public class Entry implements BaseColumns{
        public static final String PARKING_TABLE = "tb_parking";
        public static final String PARKING_NAME = "name";
        public static final String PARKING_FILE = "file";
    }
}
