package com.zs.cw.event.stall_layout;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.todays_program.TodayDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stall layout rows. The feature name and URL lookups (tb_feature) come from TodayDAO.
 */
public class StallLayoutDAO extends TodayDAO {

    public StallLayoutDAO(Context context) {
        super(context);
    }

    /**
     * Returns every tb_stall_Layout row in query order. It is never null and is empty when the
     * table has no rows.
     */
    public List<StallLayoutPOJO> getAllStallLayout() {
        List<StallLayoutPOJO> stallList = new ArrayList<>();
        Cursor cursor = database.query("tb_stall_Layout", new String[]{"name", "file"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            StallLayoutPOJO pojo = new StallLayoutPOJO();
            pojo.setName(cursor.getString(0));
            pojo.setFile(cursor.getString(1));
            stallList.add(pojo);
        }
        cursor.close();
        return stallList;
    }
}
