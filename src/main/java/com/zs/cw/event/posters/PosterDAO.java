/*
 * Reads poster rows and per-feature settings from SQLite through the database handle inherited
 * from DbDao. Posters come from tb_posters, and a feature's name and URL come from tb_feature,
 * keyed by feature code.
 */
package com.zs.cw.event.posters;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.splash.feature_models.PostersPOJO;

import java.util.ArrayList;
import java.util.List;

public class PosterDAO extends DbDao {


    public PosterDAO(Context context) {
        super(context);
    }

    public List<PostersPOJO> getAllPosters() {
        List<PostersPOJO> postersPOJOList = new ArrayList<>();
        // Reads every row and column in the table's default order, but copies only name and file.
        // The result is never null, only empty.
        Cursor cursor = database.query("tb_posters", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PostersPOJO postersPOJO = new PostersPOJO();
                postersPOJO.setName(cursor.getString(cursor.getColumnIndex("name")));
                postersPOJO.setFile(cursor.getString(cursor.getColumnIndex("file")));
                postersPOJOList.add(postersPOJO);
            }
            cursor.close();
        }
        return postersPOJOList;
    }

    /**
     * Returns null when no tb_feature row has this code; if several match, the first row returned
     * wins. The finally block closes the cursor even when the query or the read throws.
     */
    public String getThisFeatureName(String FEATURE_CODE) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code=?", new String[]{FEATURE_CODE}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("feature_name"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * The same lookup as getThisFeatureName, but reading feature_url; null means no row matched.
     */
    public String getFeatureUrl(String FEATURE_CODE) {
        String urlResult = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_url"}, "feature_code=?", new String[]{FEATURE_CODE}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                urlResult = cursor.getString(cursor.getColumnIndex("feature_url"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return urlResult;
    }
}
