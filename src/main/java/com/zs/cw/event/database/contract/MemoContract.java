/*
 * Names the memo table and its created date, title and content columns as constants on Entry.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class MemoContract {
    public class Entry implements BaseColumns{
        public static final String MEMO_TABLE = "tb_memo";
        public static final String CREATED_DATE = "created_date";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
    }
}
