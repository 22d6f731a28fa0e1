/*
 * These tests cover the three app-settings actions for a registered EXPO visitor. setUp loads the
 * event, downloads features 126 and 101, writes the login keys and builds the settings screen.
 * tapOption then finds an action by its label. Exit Event wipes the tables and preferences and
 * returns RESULT_OK, which is the result HomeActivity2Test feeds back to go to the event choice.
 * Logout removes only the badge-login keys. Update Features offers the feature whose server date
 * moved forward and hands the chosen ones to the splash for download.
 */
package com.zs.cw.event.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.TestViews;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.event_validation.EventChooseActivity;
import com.zs.cw.event.splash.FeatureChooseOptionActivity;
import com.zs.cw.event.splash.SplashActivity;
import com.zs.cw.event.splash.feature_models.EventPOJO;

import eventserver.EventServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J06: the app settings' three actions. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EventServer server;
    private SharedPreferences preferences;
    private SQLiteDatabase db;
    private AppSettingsActivity settings;
    private RecyclerView options;

    @Before
    public void setUp() throws Exception {
        // Kept so the update test can change a feature's update date on the server.
        server = TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        // Both features are downloaded before the screen opens, so tb_posters has rows to wipe and
        // the update check has stored dates to compare against.
        TestEvents.download("126");
        TestEvents.download("101");
        preferences = app.getSharedPreferences("event_wizard_pref", 0);
        // These four keys are the ones logout must remove; event_name, written by loadEvent, must
        // survive.
        preferences.edit().putBoolean("key_isRegistered", true).putString("uniqueID", "CWEXPOU0001")
                .putString("name", "A. Visitor").putString("reg_no", "REG1002").putString("notification_status", "REG1002").apply();
        // Taken from the shared helper, so the row counts below see the app's own writes.
        db = DataBaseHelper.getHelper(app).getWritableDatabase();
        settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        options = settings.findViewById(R.id.app_settings_recyclerview);
    }

    /**
     * Matches labels exactly and throws AssertionError naming the label when no row has it, so a
     * renamed option fails clearly.
     */
    private void tapOption(String label) {
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            if (label.equals(TestViews.text(options, i, R.id.txt_settings_option))) {
                TestViews.row(options, i).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    @Test
    public void exitEventWipesTheEventSoTheAppStartsAgainAtTheEventChoice() {
        tapOption("Exit Event");

        assertTrue(settings.isFinishing());
        // Home treats RESULT_OK from settings as leaving the event.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tb_feature"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tb_posters"));
        // Clearing every key also removes key_isRegistered, which is why the event choice below
        // stays open instead of forwarding to the splash.
        assertTrue(preferences.getAll().isEmpty());
        EventChooseActivity choice = Robolectric.buildActivity(EventChooseActivity.class).setup().get();
        assertFalse(choice.isFinishing());
    }

    @Test
    public void logoutForgetsOnlyTheBadgeLogin() {
        tapOption("Logout User");

        for (String key : new String[]{"uniqueID", "name", "reg_no", "notification_status"}) {
            assertNull(key, preferences.getString(key, null));
        }
        assertEquals("Sample Tech Expo", preferences.getString("event_name", null));
        assertEquals("Logged Out !", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void updateFeaturesOffersTheNewerAndTheNotDownloadedOnesAndDownloadsTheChosen() throws Exception {
        // A date far ahead makes the server's copy of 101 newer than the one downloaded in setUp.
        server.setUpdateDate(TestEvents.EXPO, "101", "2099-01-01 10:00:00");

        tapOption("Update Features");

        TestEvents.idleUntil("the chooser", () -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent offer = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertTrue(offer.getBooleanExtra("from_app_settings_activity", false));
        // Only 101 is listed as newer; 126 was downloaded too, but its date is unchanged.
        ArrayList<EventPOJO> newer = offer.getParcelableArrayListExtra("feature_update_found_list");
        assertEquals(1, newer.size());
        assertEquals("101", newer.get(0).getFeatureCode());

        FeatureChooseOptionActivity chooser = Robolectric.buildActivity(FeatureChooseOptionActivity.class, offer).setup().get();
        RecyclerView list = chooser.findViewById(R.id.feature_choose_recyclerview);
        // "Update Required" (101), then "Not Downloaded": the downloadable features not downloaded yet
        assertEquals("Not Downloaded", TestViews.text(list, 2, R.id.txt_feature_option_header));
        // Rows 0 and 1 are the "Update Required" header and feature 101, row 2 is the "Not
        // Downloaded" header, and rows 3 to 20 are the 18 features not yet downloaded, 21 rows in
        // all.
        assertEquals(2 + 1 + 18, list.getAdapter().getItemCount());
        ((SwitchCompat) TestViews.row(list, 1).findViewById(R.id.check_feature_select)).setChecked(true);
        // Row 1's switch, the one for feature 101, was turned on before submitting.
        chooser.findViewById(R.id.btn_feature_submit).performClick();
        // Robolectric does not pass results between activities on its own, so the chooser's result
        // code and intent are handed to settings by hand.
        shadowOf(settings).receiveResult(offer, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getBooleanExtra("feature_choose_activity", false));
        // The earlier 101 data is gone, cleared ahead of the new download.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tb_posters"));
        // select_status=1 marks 101 as chosen for the splash to download.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tb_feature", "select_status=1 AND feature_code='101'", null));
    }
}
