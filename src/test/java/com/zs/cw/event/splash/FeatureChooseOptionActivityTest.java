/*
 * Checks how FeatureChooseOptionActivity's submit writes the switches back to tb_feature. After
 * the event is loaded, every feature is first unselected. The chooser is then opened as the event
 * choice opens it, and the switches are toggled: row 0 holds select-all, and the rows from 1 on
 * are features. After submit, each feature's select_status is read back with SQL, by the feature
 * name shown in its row.
 */
package com.zs.cw.event.splash;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.TestViews;
import com.zs.cw.event.database.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chooser's selection rules (J04). */
@RunWith(RobolectricTestRunner.class)
public class FeatureChooseOptionActivityTest {

    @Test
    public void rowSwitchedOffAfterSelectAllIsLeftOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        SQLiteDatabase db = DataBaseHelper.getHelper(app).getWritableDatabase();
        // Clears every selection, so only the switches set in this test decide the stored flags.
        db.execSQL("UPDATE tb_feature SET select_status=0");
        FeatureChooseOptionActivity chooser = Robolectric.buildActivity(FeatureChooseOptionActivity.class,
                new Intent(app, FeatureChooseOptionActivity.class).putExtra("parcel_event_validation", true)).setup().get();
        RecyclerView list = chooser.findViewById(R.id.feature_choose_recyclerview);
        // Names are read before any toggling, so the matching tb_feature rows can be found by
        // feature_name.
        String first = TestViews.text(list, 1, R.id.txt_feature_name);
        String second = TestViews.text(list, 2, R.id.txt_feature_name);

        // the first row, then all, then the first row off again
        ((SwitchCompat) TestViews.row(list, 1).findViewById(R.id.check_feature_select)).setChecked(true);
        ((SwitchCompat) TestViews.row(list, 0).findViewById(R.id.check_feature_select_all)).setChecked(true);
        ((SwitchCompat) TestViews.row(list, 1).findViewById(R.id.check_feature_select)).setChecked(false);
        chooser.findViewById(R.id.btn_feature_submit).performClick();

        // Switching a row off after select-all leaves it unselected, while the untouched second
        // row keeps the selection select-all gave it.
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT select_status FROM tb_feature WHERE feature_name=?", new String[]{first}));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT select_status FROM tb_feature WHERE feature_name=?", new String[]{second}));
    }
}
