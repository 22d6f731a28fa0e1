/*
 * Names the gallery table, which pairs a topic id and topic name with separate columns for image
 * paths and video paths.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class GalleryContract {
    public class Entry implements BaseColumns{
        public static final String GALLERY_TABLE = "tb_gallery";
        public static final String TOPIC_ID = "topic_id";
        public static final String TOPIC_NAME = "topic_name";
        public static final String IMAGE_PATHS = "image_paths";
        public static final String VIDEO_PATHS = "video_paths";
    }
}
