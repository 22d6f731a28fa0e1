/*
 * Names the venue table and its name and file columns, scoped by the nested Entry class.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class VenueContract {
    public class Entry implements BaseColumns{
        public static final String VENUE_TABLE = "tb_venue";
        public static final String VENUE_NAME = "name";
        public static final String VENUE_FILE = "file";
    }
}
