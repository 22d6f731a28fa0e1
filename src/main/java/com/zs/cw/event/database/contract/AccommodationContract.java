/*
 * Names the accommodation table and its columns as string constants, read as
 * AccommodationContract.Entry.HOTEL_NAME and so on; Entry also inherits the _ID and _COUNT names
 * from BaseColumns.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class AccommodationContract {
    public class Entry implements BaseColumns{
        public static final String ACCOMMODATION_TABLE = "tb_accommodation";
        public static final String HOTEL_NAME = "hotelName";
        public static final String ADDRESS = "address";
        public static final String EMAIL = "email";
        public static final String TELEPHONE = "telephone";
        public static final String WEBSITE_URL = "website_url";
        public static final String LOCATION = "location";
        public static final String DISTANCE = "distance";
        public static final String MANUALLY_ADDED = "manually_added";
        /**
         * The constant is called MAP_ID but its column text is loc_coordinates, so raw SQL must
         * use the value rather than the field name.
         */
        public static final String MAP_ID = "loc_coordinates";
    }
}
