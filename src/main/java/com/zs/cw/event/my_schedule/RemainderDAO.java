/*
 * Stores, reads and edits reminder rows in the tb_remainder table through the database handle
 * inherited from DbDao. Reminders are added with addRemainderToDB, changed in place by
 * updateReminderToDB (matched on the old cancel id) and removed by row id. The read methods turn
 * each row into a ProgramPOJO and then run a second query against tb_program, keyed on the topic
 * id, to fill in the session title. Smaller lookups translate between a row's _id and its cancel
 * id, fetch the highest _id, and read a feature name from tb_feature.
 */
package com.zs.cw.event.my_schedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.ArrayList;
import java.util.List;

public class RemainderDAO extends DbDao {

    public RemainderDAO(Context context) {

        super(context);
    }

    /**
     * Inserts one reminder whose expire_status starts at "0". Returns the new row id from
     * SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long addRemainderToDB(String topicId, String session_date, String set_reminder_time, String notifyBy, long cancelId) {

        ContentValues cv = new ContentValues();


        cv.put("topic_id", topicId);
        cv.put("date", session_date);
        cv.put("time", set_reminder_time);
        cv.put("notify_by", notifyBy);
        cv.put("cancel_id", cancelId);
        cv.put("expire_status", "0");

        return database.insert("tb_remainder", null, cv);
    }

    /**
     * Removes the row whose _id equals reminder_id; if no row matches, nothing changes.
     */
    public void deleteReminderById(String reminder_id) {
        database.delete("tb_remainder", "_id=?", new String[]{reminder_id});

    }

    /**
     * Returns every reminder, newest first, because rows are sorted by _id descending. Each row
     * runs one extra tb_program query through getSessionName, so the title is null when no program
     * row has that topic id. An empty table gives an empty list, not null.
     */
    public List<ProgramPOJO> getAllAlarmDetails() {
        List<ProgramPOJO> arlLst_Alarm = new ArrayList<>();

        Cursor cursor = database.query("tb_remainder", null, null, null, null, null, "_id DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ProgramPOJO elements = new ProgramPOJO();
                elements.set_id(cursor.getString(cursor.getColumnIndex("_id")));
                elements.setTID(cursor.getString(cursor.getColumnIndex("topic_id")));
                String sessionName=getSessionName(cursor.getString(cursor.getColumnIndex("topic_id")));
                elements.setTopic_name(sessionName);
                elements.setSession_date(cursor.getString(cursor.getColumnIndex("date")));
                elements.setSession_time_from(cursor.getString(cursor.getColumnIndex("time")));
                elements.setNotifyBy(cursor.getString(cursor.getColumnIndex("notify_by")));
                elements.setCancelId(cursor.getString(cursor.getColumnIndex("cancel_id")));
                elements.setExpireStatus(cursor.getString(cursor.getColumnIndex("expire_status")));
                arlLst_Alarm.add(elements);

            }
            cursor.close();
        }

        return arlLst_Alarm;
    }

    /**
     * Returns the topic_name of the first tb_program row whose TID equals tid, or null when none
     * matches; the cursor is closed in both cases.
     */
    private String getSessionName(String tid) {
        String sessionName=null;
        Cursor cursor = database.query("tb_program", new String[]{"topic_name"}, "TID=?", new String[]{tid}, null, null, null);
        if(cursor!=null && cursor.moveToNext()){
            sessionName=cursor.getString(cursor.getColumnIndex("topic_name"));
        }
        if (cursor!=null){
            cursor.close();
        }
        return sessionName;
    }

    /**
     * Finds the row by the cancel id already stored in pojo, not by _id. It overwrites that row's
     * date, time, notify_by and cancel_id with the new values and resets expire_status to "0".
     * Returns the number of rows changed, which is 0 when no row holds that cancel id.
     */
    public int updateReminderToDB(ProgramPOJO pojo,String session_date, String set_reminder_time, String notifyBy, long cancelId) {

        ContentValues cv = new ContentValues();
        cv.put("topic_id", pojo.getTID());
        cv.put("date", session_date);
        cv.put("time", set_reminder_time);
        cv.put("notify_by", notifyBy);
        cv.put("cancel_id", cancelId);
        cv.put("expire_status", "0");


        return database.update("tb_remainder", cv, "cancel_id=?", new String[]{pojo.getCancelId()});
    }

    /**
     * Copies the matching row into a single ProgramPOJO, so if several rows match, later ones
     * overwrite earlier ones. With no match, the object is returned with no setter called. The
     * finally block closes the cursor even if a column read throws.
     */
    public ProgramPOJO getReminderItemById(String rem_id) {
        ProgramPOJO elements = new ProgramPOJO();
        Cursor cursor = null;
        try {
            cursor = database.query("tb_remainder", null, "_id=?", new String[]{rem_id}, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    elements.set_id(cursor.getString(cursor.getColumnIndex("_id")));
                    elements.setTID(cursor.getString(cursor.getColumnIndex("topic_id")));
                    String sessionName=getSessionName(cursor.getString(cursor.getColumnIndex("topic_id")));
                    elements.setTopic_name(sessionName);
                    elements.setSession_date(cursor.getString(cursor.getColumnIndex("date")));
                    elements.setSession_time_from(cursor.getString(cursor.getColumnIndex("time")));
                    elements.setNotifyBy(cursor.getString(cursor.getColumnIndex("notify_by")));
                    elements.setCancelId(cursor.getString(cursor.getColumnIndex("cancel_id")));
                    elements.setExpireStatus(cursor.getString(cursor.getColumnIndex("expire_status")));
                }
            }
        }
        finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return elements;
    }



    /**
     * Maps a cancel id back to the _id of the first matching row, or 0 when none matches.
     */
    private int getReminder_Id(String cancel_Id) {
        int r_id = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_remainder", new String[]{"_id"}, "cancel_id=?", new String[]{cancel_Id}, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                r_id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        }
        finally {
            if (cursor!=null){
                cursor.close();
            }
        }

            return r_id;
    }

    /**
     * Does the reverse of getReminder_Id: reads the cancel_id of the row with the given _id as an
     * int, or 0 when no row matches.
     */
    public int getCancelIdFromDB(String reminder_id) {
        int c_id = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_remainder", new String[]{"cancel_id"}, "_id=?", new String[]{reminder_id}, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                c_id = cursor.getInt(cursor.getColumnIndex("cancel_id"));
            }
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }

        return c_id;

    }
    public int get_Id(){
        int _id=0;
        Cursor cursor=null;
        try{
            // The only result column is the MAX expression, so it is read by index 0 rather than
            // by name; _id stays 0 if no row comes back.
            cursor=database.query("tb_remainder",new String[]{"MAX ( _id ) "},null,null,null,null,null);
            if(cursor!=null && cursor.moveToFirst()){
                _id=cursor.getInt(0);
            }
        }
        finally {
            if (cursor!=null)
            cursor.close();
        }

        return _id;
    }

    /**
     * Returns the feature_name of the first tb_feature row with the given code, or null when none
     * matches.
     */
    public String getThisFeatureName(String feature_code){
        String featureName=null;
        Cursor cursor=null;
        try{
            cursor=database.query("tb_feature",new String[]{"feature_name"},"feature_code=?",new String[]{feature_code},null,null,null);
            if(cursor!=null && cursor.moveToFirst())
                featureName=cursor.getString(cursor.getColumnIndex("feature_name"));
        }
        finally {
            if(cursor!=null)
            cursor.close();
        }
        return featureName;
    }

}
