/*
 * Names the help table and its title and description columns; the _id name comes from BaseColumns.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class HelpContract {
    public class Entry implements BaseColumns{
        public static final String HELP_TABLE = "tb_help";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
    }
}
