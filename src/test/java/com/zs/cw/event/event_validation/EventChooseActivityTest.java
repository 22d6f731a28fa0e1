/*
 * These tests cover the launcher entry and the event-id form. setUp starts the test server and
 * opens the "event_wizard_pref" preferences, so each test can set or read the flags the screen
 * uses. A first launch without the storage permission stays on the event choice and asks for the
 * permission. A stored registration skips straight to the splash. A known id entered with
 * surrounding spaces is stored and opens the download splash, while blank, malformed and unknown
 * ids are refused with different messages.
 */
package com.zs.cw.event.event_validation;

import static com.zs.cw.event.TestViews.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.widget.EditText;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.TestViews;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01 and J02: the app's start and the event choice. */
@RunWith(RobolectricTestRunner.class)
public class EventChooseActivityTest {

    /**
     * The same application object serves the permission grants, the preferences and the package
     * manager below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        // Mode 0 is MODE_PRIVATE. Using the file name the app itself uses means the flags written
        // here are the ones the screen reads.
        preferences = app.getSharedPreferences("event_wizard_pref", 0);
    }

    /** The event choice as a user who has given the storage permission sees it. */
    private EventChooseActivity permitted() {
        // The grant has to come before the activity is built; otherwise the screen asks for the
        // permission during setup, as the first test shows.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(EventChooseActivity.class).setup().get();
    }

    @Test
    public void appStartsFromTheManifestOnTheEventChoice() {
        // Restricting the intent to this package makes resolution pick this app's launcher
        // activity from the manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(EventChooseActivity.class.getName(), info.activityInfo.name);

        EventChooseActivity activity = Robolectric.buildActivity(EventChooseActivity.class, launcher).setup().get();

        assertFalse(activity.isFinishing());
        // Without the permission granted, no splash is started.
        assertNull(TestViews.started(activity, SplashActivity.class));
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void registeredUserGoesStraightToTheSplashAndIsAskedNothing() {
        // Written before the activity is built, because the registration check runs during setup.
        preferences.edit().putBoolean("key_isRegistered", true).apply();

        EventChooseActivity activity = Robolectric.buildActivity(EventChooseActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and explicitly false.
        assertFalse(next.getBooleanExtra("feature_choose_activity", true));
        assertTrue(activity.isFinishing());
        // A registered user is forwarded before any permission request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void knownEventIsStoredAndItsDownloadOpens() throws Exception {
        EventChooseActivity activity = permitted();
        ((EditText) activity.findViewById(R.id.edt_event_id)).setText(" " + TestEvents.EXPO + " ");
        // The id was entered with spaces on both sides; the stored event_id below equals the bare
        // id, so the input is trimmed before lookup.
        activity.findViewById(R.id.btn_event_details_get).performClick();

        // Peek leaves the intent in the queue, so getNextStartedActivity below still returns it.
        TestEvents.idleUntil("the splash", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so the extra must be set to true.
        assertTrue(next.getBooleanExtra("parcel_event_validation", false));
        assertTrue(activity.isFinishing());
        assertEquals("Sample Tech Expo", preferences.getString("event_name", null));
        assertEquals(TestEvents.EXPO, preferences.getString("event_id", null));
        assertTrue(preferences.getBoolean("key_initial_login", false));
        // After the lookup, tb_feature holds 32 feature rows for EXPO.
        assertEquals(32, DatabaseUtils.queryNumEntries(DataBaseHelper.getHelper(app).getReadableDatabase(), "tb_feature"));
    }

    @Test
    public void eventIdIsCheckedBeforeAndAfterTheLookup() throws Exception {
        EventChooseActivity activity = permitted();
        EditText eventId = activity.findViewById(R.id.edt_event_id);

        // Spaces alone count as empty.
        eventId.setText("  ");
        activity.findViewById(R.id.btn_event_details_get).performClick();
        assertEquals("Field Required !", eventId.getError().toString());

        eventId.setText("CW-EXPO");
        // The format error is asserted straight after the click with no waiting, so this check is
        // made on the device before any server lookup.
        activity.findViewById(R.id.btn_event_details_get).performClick();
        assertEquals("Please Enter Valid Event Id !", eventId.getError().toString());

        eventId.setText("NOSUCHEVENT");
        // A well-formed id the server does not know needs a round trip, so the test waits for the
        // alert.
        activity.findViewById(R.id.btn_event_details_get).performClick();
        TestEvents.idleUntil("the answer", () -> alert(activity) != null);
        assertEquals("Invalid Event !", alert(activity));
        // Nothing was started and the screen stays open for another try.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
