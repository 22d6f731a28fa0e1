/*
 * Runs SplashActivity's download flow end to end against the EventServer from TestEvents, with the
 * EXPO event loaded before each test. A splash started with parcel_event_validation downloads the
 * selected features, then the directory and sponsors, and then opens HomeActivity2. Tests read the
 * app's own SQLite database and change a feature's URL in tb_feature to force a failure or an
 * unexpected response, then answer the error dialog. The update tests first finish a full
 * download, mark feature 101 newer on the server and relaunch with feature_choose_activity false.
 * The splash then starts the chooser for a result, which the test feeds back through
 * receiveResult.
 */
package com.zs.cw.event.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.TestViews;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.home.HomeActivity2;
import com.zs.cw.event.splash.feature_models.EventPOJO;

import eventserver.EventServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J03 and J04: the event's download, and the update check at a registered user's launch. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * One application instance for the whole test, shared by intents, the DAOs and the database
     * helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can read the bytes the server serves and change a feature's update date.
     */
    private EventServer server;
    /**
     * The same database the app writes, so counts reflect what the download stored.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        db = DataBaseHelper.getHelper(app).getWritableDatabase();
    }

    /** The splash started as the event choice starts it, run until it opens Home. */
    private SplashActivity downloadToHome(Intent intent) throws InterruptedException {
        // Builds the splash, then waits until it has started HomeActivity2, the last step of the
        // download chain.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        TestEvents.runUntil("Home", () -> TestViews.started(splash, HomeActivity2.class) != null);
        return splash;
    }

    private Intent fromEventChoice() {
        // The extra marks the launch as coming from the event choice, which starts a download
        // rather than an update check.
        return new Intent(app, SplashActivity.class).putExtra("parcel_event_validation", true);
    }

    private long count(String table, String where) {
        // A null where clause counts every row of the table.
        return DatabaseUtils.queryNumEntries(db, table, where, null);
    }

    @Test
    public void downloadsEverySelectedFeatureThenDirectoryAndSponsorsThenOpensHome() throws Exception {
        // Counted before the download, because a finished download clears every select_status.
        long selected = count("tb_feature", "select_status=1");
        // Creating the Volley singleton first puts its dispatcher threads into the baseline count
        // used in the last check.
        VolleySingleton.getInstance(app);
        long dispatchers = TestEvents.threads("com.android.volley.NetworkDispatcher");

        downloadToHome(fromEventChoice());

        // Every selected feature is cleared, and as many features are marked downloaded as were
        // selected.
        assertEquals(0, count("tb_feature", "select_status=1"));
        assertEquals(selected, count("tb_feature", "download_status=1"));
        for (String table : new String[]{"tb_program", "tb_posters", "tb_speakers_n", "tb_speakers_i", "tb_attendees",
                "tb_parking", "tb_pickup", "tb_flight", "tb_accommodation", "tb_venue", "tb_stall_Layout", "tb_message",
                "tb_attraction", "tb_about", "tb_exhibitors", "tb_info_center", "tb_help", "tb_update"}) {
            assertTrue(table, count(table, null) > 0);
        }
        // No directory category is left undownloaded.
        assertEquals(0, count("tb_dir_category", "download_status=0"));
        assertTrue(count("tb_dir_person", null) > 0);
        try (Cursor sponsors = db.rawQuery("SELECT _id, image FROM tb_sponsors", null)) {
            assertEquals(2, sponsors.getCount());
            while (sponsors.moveToNext()) {
                // Each sponsor image is saved under external storage, in a file named from the
                // row's _id.
                File image = new File(Environment.getExternalStorageDirectory(),
                        "EventWizard/Sponsors/Sample Tech Expo/sponsors" + sponsors.getString(0) + ".png");
                // The saved bytes must equal what the server serves for the URL in the image
                // column.
                assertArrayEquals(server.fileBytes(sponsors.getString(1)), Files.readAllBytes(image.toPath()));
            }
        }
        // A finished download marks the user as registered in shared preferences.
        assertTrue(app.getSharedPreferences("event_wizard_pref", 0).getBoolean("key_isRegistered", false));
        // the sponsor images went through the app's one request queue
        assertEquals(dispatchers, TestEvents.threads("com.android.volley.NetworkDispatcher"));
    }

    @Test
    public void failedFeatureOffersRetryAndOk() throws Exception {
        String url = new SplashDAO(app).getThisFeature("101").getFeatureURL();
        // The suffix makes feature 101's URL fail on the server, so the download stops at the
        // error dialog.
        setFeatureUrl("101", url + "-gone");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, fromEventChoice()).setup().get();
        AlertDialog failed = waitForDialog();
        assertEquals("Something Went Wrong. Try Again Later !",
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());

        // Retry starts again on what is still selected
        setFeatureUrl("101", url);
        // BUTTON_POSITIVE is Retry; it restarts with 101 still selected, now at its working URL.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEvents.runUntil("Home", () -> TestViews.started(splash, HomeActivity2.class) != null);
        assertTrue(count("tb_posters", null) > 0);

        // Ok clears what was stored and closes the splash
        new SplashDAO(app).updateFeatureSelectStatus(Collections.singletonList(feature("101")));
        setFeatureUrl("101", url + "-gone");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, fromEventChoice()).setup().get();
        // BUTTON_NEGATIVE is Ok; idling lets the clearing and finish() run before the checks.
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // Stored feature data is gone, while the feature list itself stays.
        assertEquals(0, count("tb_program", null));
        assertTrue(count("tb_feature", null) > 0);
    }

    @Test
    public void badgeAndWebsiteFeaturesDoNotStallTheDownload() throws Exception {
        // 120 and 122 when their URL gives a list: marked done, and the download goes on
        setFeatureUrl("120", new SplashDAO(app).getThisFeature("111").getFeatureURL());
        setFeatureUrl("122", new SplashDAO(app).getThisFeature("111").getFeatureURL());
        db.execSQL("UPDATE tb_feature SET select_status=1 WHERE feature_code IN ('120','122')");

        downloadToHome(fromEventChoice());

        assertEquals(0, count("tb_feature", "select_status=1"));
        // Both are marked downloaded, and none is left selected, so the chain went on to Home.
        assertEquals(2, count("tb_feature", "feature_code IN ('120','122') AND download_status=1"));
    }

    @Test
    public void sponsorImageThatCannotBeWrittenIsPassedOver() throws Exception {
        // a folder where the first sponsor's image would go: writing it fails
        new File(Environment.getExternalStorageDirectory(), "EventWizard/Sponsors/Sample Tech Expo/sponsors1.png").mkdirs();

        downloadToHome(fromEventChoice());

        // The first sponsor's image cannot be written, yet no sponsor is left marked undownloaded.
        assertEquals(0, count("tb_sponsors", "download_status=0"));
        // The second sponsor's image is still saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "EventWizard/Sponsors/Sample Tech Expo/sponsors2.png").isFile());
    }

    /** A registered user's launch, after a download, with feature 101 newer on the server. */
    private Activity launchWithNewerPosters() throws Exception {
        // A full download comes first, so the next launch is a registered user's.
        downloadToHome(fromEventChoice());
        // The server now reports a newer update date for feature 101 than the one stored.
        server.setUpdateDate(TestEvents.EXPO, "101", "2099-01-01 10:00:00");
        // Emptying tb_posters makes any later re-download of 101 visible as new rows.
        db.delete("tb_posters", null, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("feature_choose_activity", false)).setup().get();
        // Waits until the splash has started the chooser with the list of updated features.
        TestEvents.idleUntil("the update offer", () -> TestViews.started(splash, FeatureChooseOptionActivity.class) != null);
        return splash;
    }

    @Test
    public void newerFeatureOnTheServerIsOfferedAndSubmittingDownloadsItAgain() throws Exception {
        Activity splash = launchWithNewerPosters();
        // The chooser was started for a result, so the intent is taken from the started-for-result
        // record.
        Intent offer = shadowOf(splash).getNextStartedActivityForResult().intent;
        ArrayList<EventPOJO> offered = offer.getParcelableArrayListExtra("parcel_update_list");
        // Only feature 101 is newer, so exactly one feature is offered.
        assertEquals(1, offered.size());
        assertEquals("101", offered.get(0).getFeatureCode());

        FeatureChooseOptionActivity chooser = Robolectric.buildActivity(FeatureChooseOptionActivity.class, offer).setup().get();
        RecyclerView list = chooser.findViewById(R.id.feature_choose_recyclerview);
        ((SwitchCompat) TestViews.row(list, 1).findViewById(R.id.check_feature_select)).setChecked(true);
        chooser.findViewById(R.id.btn_feature_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Returns the chooser's result to the splash, which then downloads the chosen feature.
        shadowOf(splash).receiveResult(offer, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        TestEvents.runUntil("Home", () -> TestViews.started(splash, HomeActivity2.class) != null);
        assertTrue(count("tb_posters", null) > 0);
        // The stored update date for 101 now matches the newer date the server reported.
        assertEquals("2099-01-01 10:00:00",
                DatabaseUtils.stringForQuery(db, "SELECT date FROM tb_update WHERE feature_code='101'", null));
    }

    @Test
    public void cancellingTheUpdateGoesHome() throws Exception {
        Activity splash = launchWithNewerPosters();
        Intent offer = shadowOf(splash).getNextStartedActivityForResult().intent;
        FeatureChooseOptionActivity chooser = Robolectric.buildActivity(FeatureChooseOptionActivity.class, offer).setup().get();
        // Skip ends the chooser with RESULT_CANCELED.
        chooser.findViewById(R.id.btn_feature_choose_skip).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());

        shadowOf(splash).receiveResult(offer, Activity.RESULT_CANCELED, shadowOf(chooser).getResultIntent());
        // The cancelled result shows a toast, and the splash still goes on to Home.
        assertEquals("Update Cancelled !", ShadowToast.getTextOfLatestToast());
        TestEvents.runUntil("Home", () -> TestViews.started(splash, HomeActivity2.class) != null);
        // Nothing is downloaded again, so the emptied posters table stays empty.
        assertEquals(0, count("tb_posters", null));
    }

    private AlertDialog waitForDialog() throws InterruptedException {
        // The instanceof check is false while no dialog exists, so the wait also covers the time
        // before the dialog is built.
        TestEvents.idleUntil("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void setFeatureUrl(String code, String url) {
        // Only feature_url changes; no row is touched if the code is absent.
        ContentValues values = new ContentValues();
        values.put("feature_url", url);
        db.update("tb_feature", values, "feature_code=?", new String[]{code});
    }

    private static EventPOJO feature(String code) {
        // Only the feature code is set; it is the one field this test passes to the DAO.
        EventPOJO pojo = new EventPOJO();
        pojo.setFeatureCode(code);
        return pojo;
    }
}
