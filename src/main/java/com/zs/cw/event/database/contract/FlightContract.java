/*
 * Names the flight table and its two columns, name and file, which are the same column texts the
 * parking, pickup and poster contracts use.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class FlightContract {
    public class Entry implements BaseColumns{
        public static final String FLIGHT_TABLE = "tb_flight";
        public static final String FLIGHT_NAME = "name";
        public static final String FLIGHT_FILE = "file";
    }
}
