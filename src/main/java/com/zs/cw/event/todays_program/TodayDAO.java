package com.zs.cw.event.todays_program;

import android.content.Context;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.directory.DirectoryDAO;
import com.zs.cw.event.home.HomeDAO;

/**
 * Reads the feature rows (tb_feature) that screens take their title and download URL from.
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
}
