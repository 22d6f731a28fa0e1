package com.zs.cw.event.todays_program;

import android.content.Context;

import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.directory.DirectoryDAO;
import com.zs.cw.event.home.HomeDAO;
import com.zs.cw.event.program.ProgramDAO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.List;

/**
 * Reads the feature rows (tb_feature) that screens take their title and download URL from, and
 * today's sessions (tb_program).
 */
public class TodayDAO extends DbDao {

    private final Context context;

    public TodayDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The feature's name, or null when the code has no row.
     */
    public String getThisFeatureName(String featureCode) {
        return new HomeDAO(context).getThisFeatureName(featureCode);
    }

    /**
     * The feature's URL, or null when the code has no row.
     */
    public String getFeatureUrl(String featureCode) {
        return new DirectoryDAO(context).getFeatureUrl(featureCode);
    }

    /**
     * The sessions whose session_date ("yyyy-MM-dd") is today's date on this device, in the order
     * ProgramDAO gives. Never null.
     */
    public List<ProgramPOJO> getTodaysPrograms() {
        return new ProgramDAO(context).getPrograms("session_date=?",
                new String[]{GlobalClass.getCurrentDate("yyyy-MM-dd")});
    }
}
