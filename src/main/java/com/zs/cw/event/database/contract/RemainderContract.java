/*
 * Names the reminder table, whose columns record a topic id, how to notify, a date and time, a
 * cancel id and an expire status.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class RemainderContract {
    public class Entry implements BaseColumns{
        public static final String REMAINDER_TABLE = "tb_remainder";
        /**
         * The constant TID stores the column text topic_id.
         */
        public static final String TID = "topic_id";
        public static final String NOTIFY_BY = "notify_by";
        public static final String DATE = "date";
        public static final String TIME = "time";
        public static final String CANCEL_ID = "cancel_id";
        public static final String EXPIRES_STATUS = "expire_status";
    }
}
