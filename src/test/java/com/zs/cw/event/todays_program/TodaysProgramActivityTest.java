/*
 * Checks the today's program screen before and after feature 100 is downloaded from the test
 * server. With nothing stored, the screen shows the no-data text. After the download, a newly
 * built screen lists three rows in a fixed order. Tapping the second row starts
 * ProgramDetailActivity with that entry parceled in the intent.
 */
package com.zs.cw.event.todays_program;

import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.program.ProgramDetailActivity;
import com.zs.cw.event.program.ProgramSectionAdapter;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Today's program (J17). */
@RunWith(RobolectricTestRunner.class)
public class TodaysProgramActivityTest {

    @Test
    public void showsOnlyTodaysSessionsAndOpensTheirDetail() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        // Built before any download, so the screen has no stored program to show.
        TodaysProgramActivity empty = Robolectric.buildActivity(TodaysProgramActivity.class).setup().get();
        assertEquals("No Data Found !", ((TextView) empty.findViewById(R.id.program_txt_no_data)).getText().toString());

        TestEvents.download("100");
        // A new activity is built so that the screen reads the data the download stored.
        TodaysProgramActivity activity = Robolectric.buildActivity(TodaysProgramActivity.class).setup().get();
        assertEquals("Today's Program", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.program_recyclerview);
        // Three rows in order: one titled "Morning Keynotes", then two sessions.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning Keynotes", text(list, 0, R.id.txt_item_program_name));
        assertEquals("Opening keynote: Building for the Edge", text(list, 1, R.id.txt_item_program_name));
        assertEquals("Offline-first mobile apps", text(list, 2, R.id.txt_item_program_name));

        // Row 1 is the keynote session, and tapping it must carry the ProgramPOJO whose id is "2".
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), next.getComponent().getClassName());
        ProgramPOJO chosen = next.getParcelableExtra(ProgramSectionAdapter.PARCEL_EXTRA_ITEM_PROGRAM);
        assertEquals("2", chosen.getTID());
    }
}
