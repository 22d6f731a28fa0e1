/*
 * Names the tb_speakers_i table and its columns for a speaker's faculty id, name, nationality,
 * designation, qualification, country, profile and image. SpeakersContractN declares the same
 * column texts, so the two contracts differ only in their table name.
 */
package com.zs.cw.event.database.contract;

import android.provider.BaseColumns;

public class SpeakersContractI {
    public class Entry implements BaseColumns{
        public static final String SPEAKERS_TABLE_I = "tb_speakers_i";
        public static final String FACULTY_ID = "FID";
        public static final String FACULTY_NAME = "faculty_name";
        public static final String NATIONALITY = "nationality";
        public static final String DESIGNATION = "designation";
        public static final String QUALIFICATION = "qualification";
        public static final String COUNTRY = "country";
        public static final String PROFILE = "profile";
        public static final String IMAGE = "image";
    }
}
