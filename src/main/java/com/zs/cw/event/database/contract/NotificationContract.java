/*
 * Names the notification table with title, message, time and date columns, keeping time and date
 * as two separate columns.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class NotificationContract {
    public class Entry implements BaseColumns{
        public static final String NOTIFICATION_TABLE = "tb_notification";
        public static final String TITLE = "title";
        public static final String MESSAGE ="message";
        public static final String TIME = "time";
        public static final String DATE = "date";
    }
}
