/*
 * Robolectric tests for sending a push from the app: SendNotificationActivity checks its fields
 * and the sender flag in shared preferences, then posts one payload for the event's Android topic
 * and one for its iOS topic, in that order, to the test event server, which records them. A preset
 * notification_status marks a sender who has already passed the check. Without it, the send screen
 * opens BadgeLoginActivity, and only a registration the server lists sets that flag. Sends and
 * logins complete off the main thread, so tests wait through TestEvents.idleUntil for the
 * resulting toast or state.
 */
package com.zs.cw.event.notification.send_notification;

import static com.zs.cw.event.TestViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.virtual_badge.BadgeLoginActivity;

import eventserver.EventServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J29: sending a push to the event's Android and iOS topics, gated by the sender check. */
@RunWith(RobolectricTestRunner.class)
public class SendNotificationActivityTest {

    /**
     * The test event server; it records each push it receives and each OTP it issues.
     */
    private EventServer server;
    /**
     * The same preferences file the app reads for notification_status and notification_key; mode 0
     * is private.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("event_wizard_pref", 0);
    }

    /**
     * A fresh send screen per call, with both fields filled before the send button is tapped.
     */
    private static SendNotificationActivity send(String title, String message) {
        SendNotificationActivity activity = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_notification_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edt_notification_message)).setText(message);
        activity.findViewById(R.id.fab_send_notification).performClick();
        return activity;
    }

    @Test
    public void sendsToBothTopicsWithTheEventsKey() throws Exception {
        // Marks the sender as already checked, so the send goes straight out without a login.
        prefs.edit().putString("notification_status", "REG1001").apply();
        SendNotificationActivity activity = send("Lunch", "Lunch is served in Hall A");
        // The toast shows only after both sends finish, and the screen then closes.
        TestEvents.idleUntil("the sends", () -> "Success !".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        List<String> pushes = server.receivedPushes();
        // Android payload first, then iOS; the assertions rely on that order.
        assertEquals(2, pushes.size());
        JsonObject android = new JsonParser().parse(pushes.get(0)).getAsJsonObject();
        assertEquals("/topics/CWEXPO_Android", android.get("to").getAsString());
        assertEquals("Lunch", android.getAsJsonObject("data").get("title").getAsString());
        assertEquals("Lunch is served in Hall A", android.getAsJsonObject("data").get("message").getAsString());
        JsonObject ios = new JsonParser().parse(pushes.get(1)).getAsJsonObject();
        assertEquals("/topics/CWEXPO_IOS", ios.get("to").getAsString());
        // The iOS payload carries the text in a notification block, with the title nested under
        // data.msg.
        assertTrue(ios.get("content_available").getAsBoolean());
        assertEquals("Lunch is served in Hall A", ios.getAsJsonObject("notification").get("body").getAsString());
        assertEquals("default", ios.getAsJsonObject("notification").get("sound").getAsString());
        assertEquals("event_notification", ios.getAsJsonObject("data").get("key").getAsString());
        assertEquals("Lunch", ios.getAsJsonObject("data").getAsJsonObject("msg").get("title").getAsString());
    }

    @Test
    public void emptyFieldsOrAnotherEventsKeySendNothing() throws Exception {
        prefs.edit().putString("notification_status", "REG1001").apply();
        // A title of just a space counts as empty and gets the error without any send.
        SendNotificationActivity blank = send(" ", "Hello");
        assertEquals("Field Required !", ((EditText) blank.findViewById(R.id.edt_notification_title)).getError().toString());

        // Replacing the key makes the server refuse the send.
        prefs.edit().putString("notification_key", "cwmed-server-key-2b9c40").apply();
        SendNotificationActivity activity = send("Lunch", "Hello");
        TestEvents.idleUntil("the refusal", () -> "Notification send failed !".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the send button is enabled again so the user can retry.
        assertTrue(activity.findViewById(R.id.fab_send_notification).isEnabled());
        assertTrue(server.receivedPushes().isEmpty());
    }

    @Test
    public void aFailedIosSendLetsTheUserTryAgain() throws Exception {
        prefs.edit().putString("notification_status", "REG1001").apply();
        SendNotificationActivity activity = send("Lunch", "Hello");
        // Polls in real time, up to 20 seconds, since the server runs on its own thread; the loop
        // ends once the Android push arrives.
        for (long end = System.currentTimeMillis() + 20_000; server.receivedPushes().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // the Android send went through; the server refuses the iOS one
        prefs.edit().putString("notification_key", "cwmed-server-key-2b9c40").apply();
        TestEvents.idleUntil("the refusal", () -> "Notification send failed !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.receivedPushes().size());
        assertTrue(activity.findViewById(R.id.fab_send_notification).isEnabled());
        // A failed send also hides the progress view.
        assertEquals(View.GONE, activity.findViewById(R.id.notification_progress).getVisibility());
    }

    /** Logs in on the badge screen the send screen opens, with the OTP the server issued. */
    private static BadgeLoginActivity senderLogin(Intent open, EventServer server, String reg, String mobile) throws Exception {
        // Built from the intent the send screen started, so the extra telling the login screen it
        // is checking a sender comes along.
        BadgeLoginActivity login = Robolectric.buildActivity(BadgeLoginActivity.class, open).setup().get();
        ((EditText) login.findViewById(R.id.edt_reg_no)).setText(reg);
        ((EditText) login.findViewById(R.id.edt_mob_no)).setText(mobile);
        // The first tap requests an OTP; the wait below ends once the server has issued one and
        // the toast appears.
        login.findViewById(R.id.layout_badge_login_frame).performClick();
        TestEvents.idleUntil("the OTP", () -> server.issuedOtp(reg, mobile) != null && "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edt_otp)).setText(server.issuedOtp(reg, mobile));
        // The second tap, with the OTP filled in, submits the login.
        login.findViewById(R.id.layout_badge_login_frame).performClick();
        return login;
    }

    @Test
    public void onlyAListedSenderMaySend() throws Exception {
        // No notification_status is stored, so the send opens the badge login instead.
        SendNotificationActivity activity = send("Lunch", "Hello");
        Intent open = started(activity, BadgeLoginActivity.class);
        assertEquals("sendNotification", open.getStringExtra("sendNotificationId"));

        senderLogin(open, server, "REG1002", "9876500002");
        TestEvents.idleUntil("the refusal", () -> "Not allow to send notification".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sender leaves the flag unset, so the next send asks for a login again.
        assertNull(prefs.getString("notification_status", null));

        BadgeLoginActivity sender = senderLogin(open, server, "REG1001", "9876500001");
        TestEvents.idleUntil("the sender check", sender::isFinishing);
        // A listed sender's registration number is stored as the flag and the login screen closes.
        assertEquals("REG1001", prefs.getString("notification_status", null));
    }
}
