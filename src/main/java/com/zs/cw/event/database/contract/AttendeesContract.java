/*
 * Collects the attendee table name and column names as compile-time string constants, which Java
 * inlines into every class that reads them, so changing a value means rebuilding those classes
 * too.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class AttendeesContract {
    public class Entry implements BaseColumns{
        public static final String ATTENDEES_TABLE = "tb_attendees";
        public static final String CATEGORY_NAME = "category_name";
        public static final String REGISTER_NO = "reg_no";
        public static final String NAME = "name";
        public static final String ADDRESS = "address";
        public static final String PHOTO = "photo";
        public static final String EMAIL = "email";
        public static final String COUNTRY = "country";
        public static final String STATE = "state";
        /**
         * MOB_NO maps to the column text mobile_number, so the constant name and the column name
         * differ.
         */
        public static final String MOB_NO = "mobile_number";
        public static final String BARCODE = "barcode";
    }
}
