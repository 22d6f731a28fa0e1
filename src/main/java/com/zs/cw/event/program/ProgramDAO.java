package com.zs.cw.event.program;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.speaker_details.SpeakerDAO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the program sessions (tb_program) through the database handle inherited from DbDao.
 */
public class ProgramDAO extends DbDao {

    private final Context context;

    public ProgramDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Every stored session, in the order of getPrograms. Never null.
     */
    public List<ProgramPOJO> getAllPrograms() {
        return getPrograms(null, null);
    }

    /**
     * The sessions that match the selection, by session_date and then in the order stored, so a
     * main header (parent_cat_id "0") comes before its rows. A row below a main header that other
     * rows point at is a heading: a direct child when its parent is a main header, otherwise a
     * sub-header. An empty result is an empty list.
     */
    public List<ProgramPOJO> getPrograms(String selection, String[] selectionArgs) {
        List<ProgramPOJO> programList = new ArrayList<>();
        Cursor cursor = database.query("tb_program", null, selection, selectionArgs, null, null,
                "session_date ASC, _id ASC");
        try {
            while (cursor.moveToNext()) {
                ProgramPOJO programPOJO = new ProgramPOJO();
                programPOJO.set_id(cursor.getString(cursor.getColumnIndex("_id")));
                programPOJO.setTID(cursor.getString(cursor.getColumnIndex("TID")));
                programPOJO.setParent_cat_id(cursor.getString(cursor.getColumnIndex("parent_cat_id")));
                programPOJO.setTopic_name(cursor.getString(cursor.getColumnIndex("topic_name")));
                programPOJO.setTopic_description(cursor.getString(cursor.getColumnIndex("topic_description")));
                programPOJO.setSession_date(cursor.getString(cursor.getColumnIndex("session_date")));
                programPOJO.setHall_name(cursor.getString(cursor.getColumnIndex("hall_name")));
                programPOJO.setSession_time_from(cursor.getString(cursor.getColumnIndex("session_time_from")));
                programPOJO.setSession_time_to(cursor.getString(cursor.getColumnIndex("session_time_to")));
                programPOJO.setPanel_members(cursor.getString(cursor.getColumnIndex("panel_members")));
                programPOJO.setFaculties(cursor.getString(cursor.getColumnIndex("faculties")));
                programPOJO.setFID(cursor.getString(cursor.getColumnIndex("FID")));
                programPOJO.setChair_person(cursor.getString(cursor.getColumnIndex("chair_person")));
                if (!"0".equals(programPOJO.getParent_cat_id())
                        && DatabaseUtils.queryNumEntries(database, "tb_program", "parent_cat_id=?",
                        new String[]{programPOJO.getTID()}) > 0) {
                    programPOJO.setDirectChild(isParentCategory(programPOJO.getParent_cat_id()));
                    programPOJO.setSubHeader(!programPOJO.isDirectChild());
                }
                programList.add(programPOJO);
            }
        } finally {
            cursor.close();
        }
        return programList;
    }

    /**
     * True when the row whose TID is parentCatId is a main header (parent_cat_id "0").
     */
    public boolean isParentCategory(String parentCatId) {
        return DatabaseUtils.queryNumEntries(database, "tb_program", "TID=? AND parent_cat_id=0",
                new String[]{parentCatId}) > 0;
    }

    /**
     * The topics whose faculties value equals the given faculties, as SpeakerDAO.getAllTopics
     * finds them for one speaker. Never null.
     */
    public List<String> getSpeakerTopicList(String faculties) {
        return new SpeakerDAO(context).getAllTopics(faculties);
    }
}
