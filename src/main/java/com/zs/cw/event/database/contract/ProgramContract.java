/*
 * Names the program table, whose columns describe a session by date, start and end time, hall,
 * topic, faculty, chair person and panel members. Most column texts are lower-case snake case, but
 * the faculty and topic ids use the short texts FID and TID.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class ProgramContract {
    public class Entry implements BaseColumns{
        public static final String PROGRAM_TABLE = "tb_program";
        /**
         * FID is also the column text of FACULTY_ID in both speaker contracts.
         */
        public static final String FACULTY_ID = "FID";
        public static final String FACULTIES = "faculties";
        public static final String SESSION_DATE = "session_date";
        public static final String SESSION_TIME_FROM = "session_time_from";
        public static final String SESSION_TIME_TO = "session_time_to";
        public static final String PARENT_CAT_ID = "parent_cat_id";
        /**
         * TOPIC_ID holds the column text TID, whereas RemainderContract's TID constant holds
         * topic_id, so the two names swap between these contracts.
         */
        public static final String TOPIC_ID = "TID";
        public static final String TOPIC_NAME = "topic_name";
        public static final String HALL_NAME = "hall_name";
        public static final String CHAIR_PERSON = "chair_person";
        public static final String PANEL_MEMBERS = "panel_members";
        public static final String TOPIC_DESCRIPTION = "topic_description";
    }
}
