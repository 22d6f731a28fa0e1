/*
 * These tests drive the home screen for EXPO with Firebase started first. The first test maps tile
 * labels to feature codes through tb_feature and SCREENS to screen classes. It taps every tile in
 * every section, removing each code once, so a leftover code means a feature had no tile. The
 * search test filters tiles by part of a name, and the back test checks the two-second double
 * press. The last test feeds a RESULT_OK from settings back to home.
 */
package com.zs.cw.event.home;

import static com.zs.cw.event.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.TestViews;
import com.zs.cw.event.about.AboutActivity;
import com.zs.cw.event.accomodation.AccomodationActivity;
import com.zs.cw.event.app_help.AppHelpActivity;
import com.zs.cw.event.attendees.AttendeesActivity;
import com.zs.cw.event.attraction.AttractionActivity;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.directory.DirectoryCategoryActivity;
import com.zs.cw.event.event_validation.EventChooseActivity;
import com.zs.cw.event.exhibitors.ExhibitorsActivity;
import com.zs.cw.event.feedback.FeedbackActivity;
import com.zs.cw.event.flight_schedule.FlightScheduleActivity;
import com.zs.cw.event.info_center.InfoCenterActivity;
import com.zs.cw.event.message.MessageActivity;
import com.zs.cw.event.my_schedule.MyScheduleActivity;
import com.zs.cw.event.notification.NotificationActivity;
import com.zs.cw.event.notification.send_notification.SendNotificationActivity;
import com.zs.cw.event.parking.ParkingActivity;
import com.zs.cw.event.pickup.PickupActivity;
import com.zs.cw.event.posters.PosterActivity;
import com.zs.cw.event.program.ProgramActivity;
import com.zs.cw.event.social_media.SocialMediaActivity;
import com.zs.cw.event.speaker_details.SpeakersContainerActivity;
import com.zs.cw.event.sponsors.SponsorsActivity;
import com.zs.cw.event.stall_layout.StallLayoutActivity;
import com.zs.cw.event.todays_program.TodaysProgramActivity;
import com.zs.cw.event.venue.VenueLayoutActivity;
import com.zs.cw.event.virtual_badge.BadgeLoginActivity;
import com.zs.cw.event.website_polling_quiz.EventWebsiteActivity;
import com.zs.cw.event.website_polling_quiz.WebsiteActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J05: the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivity2Test {

    /**
     * There are 30 code and screen pairs. Codes 127 to 129 share WebsiteActivity, 120 and 131
     * share BadgeLoginActivity, and 123 and 126 have no entry.
     */
    private static final Object[][] SCREENS = {
            {"100", ProgramActivity.class}, {"101", PosterActivity.class}, {"102", SpeakersContainerActivity.class},
            {"103", AttendeesActivity.class}, {"104", DirectoryCategoryActivity.class}, {"105", ParkingActivity.class},
            {"106", PickupActivity.class}, {"107", FlightScheduleActivity.class}, {"108", AccomodationActivity.class},
            {"109", VenueLayoutActivity.class}, {"110", StallLayoutActivity.class}, {"111", MessageActivity.class},
            {"112", AttractionActivity.class}, {"113", AboutActivity.class}, {"114", ExhibitorsActivity.class},
            {"115", SponsorsActivity.class}, {"116", InfoCenterActivity.class}, {"117", AppHelpActivity.class},
            {"118", FeedbackActivity.class}, {"119", NotificationActivity.class}, {"120", BadgeLoginActivity.class},
            {"121", SocialMediaActivity.class}, {"122", EventWebsiteActivity.class}, {"124", TodaysProgramActivity.class},
            {"125", MyScheduleActivity.class}, {"127", WebsiteActivity.class}, {"128", WebsiteActivity.class},
            {"129", WebsiteActivity.class}, {"130", SendNotificationActivity.class}, {"131", BadgeLoginActivity.class}};

    private HomeActivity2 home;

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        TestEvents.startFirebase();
        home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
    }

    @Test
    public void eachGroupShowsItsTilesAndEveryTileOpensItsScreen() {
        assertEquals("Sample Tech Expo", ((TextView) home.findViewById(R.id.txt_home_event_name)).getText().toString());
        assertEquals("Sponsors", ((TextView) home.findViewById(R.id.txt_sponsors_label)).getText().toString());
        Map<String, String> codeByName = new HashMap<>();
        // If two features shared a name, the later row would overwrite the earlier one in this
        // map.
        try (Cursor features = DataBaseHelper.getHelper(home).getReadableDatabase()
                .rawQuery("SELECT feature_name, feature_code FROM tb_feature", null)) {
            while (features.moveToNext()) {
                codeByName.put(features.getString(0), features.getString(1));
            }
        }
        // The tile labelled Speakers is forced to code 102, whatever tb_feature holds under that
        // name.
        codeByName.put("Speakers", "102");
        Map<String, Class<?>> screens = new HashMap<>();
        for (Object[] screen : SCREENS) {
            screens.put((String) screen[0], (Class<?>) screen[1]);
        }

        LinearLayout rows = home.findViewById(R.id.scroll_linear);
        // Four sections, and the first is titled "Event".
        assertEquals(4, rows.getChildCount());
        assertEquals("Event", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_feature_section_name)).getText().toString());
        for (int r = 0; r < rows.getChildCount(); r++) {
            RecyclerView tiles = rows.getChildAt(r).findViewById(R.id.feature_recyclerview);
            for (int p = 0; p < tiles.getAdapter().getItemCount(); p++) {
                // wide enough for the whole row of tiles
                tiles.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
                tiles.layout(0, 0, 5000, tiles.getMeasuredHeight());
                View tile = tiles.findViewHolderForAdapterPosition(p).itemView;
                // A label missing from the map gives a null code. remove(null) then gives a null
                // class, and the test fails at screen.getName().
                String code = codeByName.get(((TextView) tile.findViewById(R.id.item_feature_name)).getText().toString());
                tile.performClick();
                Intent opened = shadowOf(home).getNextStartedActivity();
                // Removing rather than reading means a second tile with the same code finds
                // nothing and fails.
                Class<?> screen = screens.remove(code);
                assertEquals("tile " + code, screen.getName(), opened.getComponent().getClassName());
                // The screen is built from the intent the tap actually sent, so a missing or wrong
                // extra that breaks setup fails here.
                Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), opened).setup().get();
                assertFalse("screen " + code, shown.isDestroyed());
            }
        }
        // every feature had its tile; the update list (126) and international speakers (123) have none
        assertTrue(screens.toString(), screens.isEmpty());
    }

    @Test
    public void searchFindsAFeatureByPartOfItsName() {
        SearchView search = home.findViewById(R.id.edt_home_search);
        RecyclerView results = home.findViewById(R.id.search_recyclerview);

        // "ARK" matches "Parking" regardless of case, and it is the only feature that matches.
        search.setQuery("ARK", false);
        // While a query is active, the sectioned grid is hidden and the search results are shown
        // instead.
        assertEquals(View.GONE, home.findViewById(R.id.scroll_linear).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_layout_linear).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Parking", text(results, 0, R.id.item_feature_name));
        View parking = TestViews.row(results, 0);
        parking.performClick();
        assertEquals(ParkingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a tap before the next layout, while the filtered rows have no position yet
        search.setQuery("PARK", false);
        // This is the same row view found by the "ARK" search, tapped before the results are laid
        // out again.
        parking.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        search.setQuery("no such feature", false);
        // A query with no matches shows this message.
        assertEquals("No matching feature found !", ((TextView) home.findViewById(R.id.txt_home_no_feature_err)).getText().toString());

        search.setQuery("", false);
        // Clearing the query brings the sectioned grid back.
        assertEquals(View.VISIBLE, home.findViewById(R.id.scroll_linear).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        home.onBackPressed();
        // The first press only warns and does not leave.
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // This press comes within the window of the one before, so the screen finishes.
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingTheEventInTheSettingsReturnsToTheEventChoice() {
        home.findViewById(R.id.img_btn_app_settings).performClick();
        // Settings is started for a result, which is how home learns that the event was left.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppSettingsActivity.class.getName(), settings.getComponent().getClassName());

        // RESULT_OK is what settings returns after Exit Event.
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);

        assertEquals(EventChooseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
