/*
 * Names the message table and its date and message columns, plus the inherited _id name.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class MessageContract {
    public class Entry implements BaseColumns{
        public static final String MESSAGE_TABLE = "tb_message";
        public static final String DATE = "date";
        public static final String MESSAGE = "message";
    }
}
