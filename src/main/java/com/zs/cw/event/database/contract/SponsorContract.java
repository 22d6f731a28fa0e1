/*
 * Names the sponsor table and its title, url, image and download status columns; the table text is
 * tb_sponsors, in the plural.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class SponsorContract {
    public class Entry implements BaseColumns{
        public static final String SPONSOR_TABLE = "tb_sponsors";
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String IMAGE = "image";
        public static final String DOWNLOAD_STATUS= "download_status";

    }
}
