/*
 * Reads speaker, topic and feature rows from the local SQLite database through the database handle
 * inherited from DbDao. The two single-table speaker readers and the combined reader map each row
 * into a SpeakerPOJO by column name. Each returns a list sorted by faculty_name, which is empty
 * but never null when there are no rows. The tb_feature lookups return the first matching row's
 * value or null, and close their cursor in a finally block.
 */
package com.zs.cw.event.speaker_details;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;

import java.util.ArrayList;
import java.util.List;

public class SpeakerDAO extends DbDao {
    public SpeakerDAO(Context context) {
        super(context);
    }

    /**
     * Returns every row of tb_speakers_n as a SpeakerPOJO, sorted by faculty_name ascending;
     * NationalFragment calls it on view creation and again after a download. Each value is looked
     * up by column name, so the table's column order does not matter.
     */
    public List<SpeakerPOJO> getAllNationalSpeaker(){
        List<SpeakerPOJO> listSpeaker=new ArrayList<>();
        Cursor cursor=database.query(
                "tb_speakers_n",
                null,
                null,
                null,
                null,
                null, "faculty_name ASC"
        );
        if(cursor!=null){
            // Starting before the first row, moveToNext visits each row once and returns false at
            // once on an empty result.
            while (cursor.moveToNext()){
                SpeakerPOJO speakerPOJO=new SpeakerPOJO();
                speakerPOJO.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                speakerPOJO.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                speakerPOJO.setFaculty_name(cursor.getString(cursor.getColumnIndex("faculty_name")));
                speakerPOJO.setProfile(cursor.getString(cursor.getColumnIndex("profile")));
                speakerPOJO.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                speakerPOJO.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                speakerPOJO.setImage(cursor.getString(cursor.getColumnIndex("image")));
                speakerPOJO.setFid(cursor.getString(cursor.getColumnIndex("FID")));
                listSpeaker.add(speakerPOJO);
            }
            cursor.close();
        }
        return listSpeaker;
    }

    /**
     * Uses the same mapping as getAllNationalSpeaker, over tb_speakers_i.
     */
    public List<SpeakerPOJO> getAllInternationalSpeaker(){
        List<SpeakerPOJO> listSpeaker=new ArrayList<>();
        Cursor cursor=database.query(
                "tb_speakers_i",
                null,
                null,
                null,
                null,
                null, "faculty_name ASC"
        );
        if(cursor!=null){
            while (cursor.moveToNext()){
                SpeakerPOJO speakerPOJO=new SpeakerPOJO();
                speakerPOJO.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                speakerPOJO.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                speakerPOJO.setFaculty_name(cursor.getString(cursor.getColumnIndex("faculty_name")));
                speakerPOJO.setProfile(cursor.getString(cursor.getColumnIndex("profile")));
                speakerPOJO.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                speakerPOJO.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                speakerPOJO.setImage(cursor.getString(cursor.getColumnIndex("image")));
                speakerPOJO.setFid(cursor.getString(cursor.getColumnIndex("FID")));
                listSpeaker.add(speakerPOJO);
            }
            cursor.close();
        }
        return listSpeaker;
    }

    /**
     * Returns the topic_name of each tb_program row whose faculties value equals the given name
     * exactly, in the order the query yields them.
     */
    public List<String> getAllTopics(String strSelectedFaculty){
        Cursor cursor=null;
        List<String> listTopics=new ArrayList<>();
        // A speaker without a name has no topics; SQLite takes no null as an argument.
        if(strSelectedFaculty==null){
            return listTopics;
        }
        try{
            cursor=database.query("tb_program",
                    new String[]{"topic_name"},
                    "faculties=?",
                    new String[]{strSelectedFaculty},
                    null,
                    null,
                    null);
            if (cursor!=null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop adds nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    listTopics.add(cursor.getString(cursor.getColumnIndex("topic_name")));
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }

        return listTopics;

    }

    /**
     * Looks up feature_name for a feature code in tb_feature; with several matching rows the first
     * one the query returns wins, and with none the result is null.
     */
    public String getThisFeatureName(String feature_code){
        Cursor cursor=null;
        String strFeatureName=null;
        try{
            cursor=database.query("tb_feature",
                    new String[]{"feature_name"},
                    "feature_code=?",
                    new String[]{feature_code},
                    null,
                    null,
                    null);
            if(cursor!=null && cursor.moveToFirst()){
                strFeatureName=cursor.getString(cursor.getColumnIndex("feature_name"));
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return strFeatureName;
    }

    /**
     * Does the same lookup as getThisFeatureName, but for feature_url; NationalFragment builds its
     * request URLs from this value.
     */
    public String getFeatureUrl(String feature_code){
        Cursor cursor=null;
        String strFeatureUrl=null;
        try{
            cursor=database.query("tb_feature",
                    new String[]{"feature_url"},
                    "feature_code=?",
                    new String[]{feature_code},
                    null,
                    null,
                    null);
            if(cursor!=null && cursor.moveToFirst()){
                strFeatureUrl=cursor.getString(cursor.getColumnIndex("feature_url"));
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return strFeatureUrl;
    }

    public List<SpeakerPOJO> getAllSpeakersList(){
        List<SpeakerPOJO> listSpeaker=new ArrayList<>();
        Cursor cursor=null;
        try{
            // UNION drops rows that are identical in every column across both tables, and ORDER BY
            // sorts the combined result. The query only runs if both tables have the same number
            // of columns, and the result's column names come from the first select.
            cursor=database.rawQuery("SELECT * from tb_speakers_i UNION SELECT * from tb_speakers_n order by faculty_name ASC",null);
            if(cursor!=null){
                while (cursor.moveToNext()){
                    SpeakerPOJO speakerPOJO=new SpeakerPOJO();
                    speakerPOJO.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                    speakerPOJO.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    speakerPOJO.setFaculty_name(cursor.getString(cursor.getColumnIndex("faculty_name")));
                    speakerPOJO.setProfile(cursor.getString(cursor.getColumnIndex("profile")));
                    speakerPOJO.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                    speakerPOJO.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                    speakerPOJO.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    speakerPOJO.setFid(cursor.getString(cursor.getColumnIndex("FID")));
                    listSpeaker.add(speakerPOJO);
                }

            }
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }

        return listSpeaker;
    }
}
