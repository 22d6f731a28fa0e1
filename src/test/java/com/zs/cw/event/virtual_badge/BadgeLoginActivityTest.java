/*
 * Runs the virtual badge login against the test server with the expo event loaded. requestOtp
 * opens the screen without extras, fills in the registration and mobile numbers and taps login,
 * which asks the server for an OTP. The OTP is then filled in, either by hand followed by a second
 * tap or from a broadcast SMS, and the login completes. awaitBadge checks that the badge screen
 * started with the attendee, that this screen finished, that preferences were saved and that the
 * barcode file matches the server's bytes. Other tests cover refusals, an SMS arriving while
 * paused or before any OTP, and the permission request.
 */
package com.zs.cw.event.virtual_badge;

import static com.zs.cw.event.TestViews.alert;
import static com.zs.cw.event.TestViews.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;

import eventserver.EventServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J25: the badge login with the OTP typed or read from the SMS, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class BadgeLoginActivityTest {

    /**
     * Kept from setUp so that tests can read the OTP the server issued and the files it serves.
     */
    private EventServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        context = RuntimeEnvironment.getApplication();
    }

    /** Opens the login as Home and the attendee list do (no extras), types both and taps Login now. */
    private BadgeLoginActivity requestOtp(String reg, String mobile) {
        BadgeLoginActivity activity = Robolectric.buildActivity(BadgeLoginActivity.class, new Intent(context, BadgeLoginActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_reg_no)).setText(reg);
        ((EditText) activity.findViewById(R.id.edt_mob_no)).setText(mobile);
        // The same login frame view both requests the OTP and, once the OTP field is filled,
        // submits the login.
        activity.findViewById(R.id.layout_badge_login_frame).performClick();
        return activity;
    }

    private void awaitBadge(BadgeLoginActivity activity) throws Exception {
        TestEvents.idleUntil("the badge", () -> started(activity, VirtualBadgeActivity.class) != null);
        // The attendee reaches the badge screen as a parcel under the "BadgeDetailsParcel" key.
        AttendeesPOJO badge = started(activity, VirtualBadgeActivity.class).getParcelableExtra("BadgeDetailsParcel");
        assertEquals("Ben Thomas", badge.getName());
        assertTrue(activity.isFinishing());
        // The login leaves the registration number and a unique id in the same preferences file
        // that the badge screen test reads.
        SharedPreferences prefs = context.getSharedPreferences("event_wizard_pref", 0);
        assertEquals("REG1002", prefs.getString("reg_no", null));
        assertTrue(prefs.getString("uniqueID", "").startsWith("CWEXPO"));
        File barcode = new File(context.getDir("imageDir", Context.MODE_PRIVATE), "member_barcode.jpg");
        // The stored barcode must be byte for byte what the server serves at the badge's barcode
        // path.
        assertArrayEquals(server.fileBytes(badge.getBarcode()), Files.readAllBytes(barcode.toPath()));
    }

    @Test
    public void typedOtpLogsInAndSavesTheBadge() throws Exception {
        BadgeLoginActivity activity = requestOtp("REG1002", "9876500002");
        // The toast confirms that the OTP request succeeded, after which the countdown text shows
        // while the screen waits for an SMS.
        TestEvents.idleUntil("the OTP", () -> "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));
        TextView timer = activity.findViewById(R.id.txt_registrationOtpTextMessage);
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("OTP will be detected in: "));

        ((EditText) activity.findViewById(R.id.edt_otp)).setText(server.issuedOtp("REG1002", "9876500002"));
        // A second tap of the same frame, now holding the server's OTP, submits the login.
        activity.findViewById(R.id.layout_badge_login_frame).performClick();
        awaitBadge(activity);
    }

    @Test
    public void otpReadFromTheSmsLogsIn() throws Exception {
        BadgeLoginActivity activity = requestOtp("REG1002", "9876500002");
        TestEvents.idleUntil("the OTP", () -> "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The SMS carries the server's own message for this attendee, packed as a single PDU.
        sms.putExtra("pdus", new Object[]{smsDeliverPdu(server.smsText("REG1002", "9876500002"))});
        // the screen takes SMS only while it is in front
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // The message is sent while the screen is paused, so after the looper runs the OTP field
        // must still be empty.
        context.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_otp)).getText().toString());
        // Once resumed, the screen receives the same broadcast and fills the field.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        context.sendBroadcast(sms);
        TestEvents.idleUntil("the OTP in its field",
                () -> !((EditText) activity.findViewById(R.id.edt_otp)).getText().toString().isEmpty());
        assertEquals(server.issuedOtp("REG1002", "9876500002"), ((EditText) activity.findViewById(R.id.edt_otp)).getText().toString());
        // No tap follows here, so the badge has to appear on its own once the OTP arrives from the
        // SMS.
        awaitBadge(activity);
    }

    @Test
    public void anSmsBeforeTheOtpIsLeftAlone() {
        // No OTP was requested, so the unrelated message is neither copied into the field nor used
        // to log in.
        BadgeLoginActivity activity = Robolectric.buildActivity(BadgeLoginActivity.class).setup().get();
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsDeliverPdu("Your cab waits at gate 4-B")}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_otp)).getText().toString());
        assertNull(started(activity, VirtualBadgeActivity.class));
    }

    @Test
    public void smsPermissionIsAskedAtStartAndItsAnswerTaken() {
        BadgeLoginActivity activity = Robolectric.buildActivity(BadgeLoginActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS}, asked);
        // Answers with request code 2 and a grant; the check is only that handling the answer
        // throws nothing.
        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void wrongOtpAndUnknownAttendeeAreRefused() throws Exception {
        BadgeLoginActivity activity = requestOtp("REG1002", "9876500002");
        TestEvents.idleUntil("the OTP", () -> "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));
        String otp = server.issuedOtp("REG1002", "9876500002");
        EditText otpField = activity.findViewById(R.id.edt_otp);
        // Picks an OTP certain to differ from the issued one: 2222 if the server issued 1111,
        // otherwise 1111.
        otpField.setText(otp.equals("1111") ? "2222" : "1111");
        activity.findViewById(R.id.layout_badge_login_frame).performClick();
        TestEvents.idleUntil("the refusal", () -> "Invalid OTP !".equals(alert(activity)));
        // After the refusal, the OTP field is cleared for another try.
        assertEquals("", otpField.getText().toString());
        assertNull(started(activity, VirtualBadgeActivity.class));

        // An unknown registration number is refused at the request stage, and the server never
        // issues it an OTP.
        BadgeLoginActivity stranger = requestOtp("REG9999", "9876500002");
        TestEvents.idleUntil("the refusal", () -> "Invalid User !".equals(alert(stranger)));
        assertNull(server.issuedOtp("REG9999", "9876500002"));
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, sender 12345, UCS-2 text) as the radio hands it over. */
    static byte[] smsDeliverPdu(String text) {
        // UTF-16BE gives the UCS-2 text the PDU carries, two bytes per character for common text.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The fixed header is written as it stands. Its last byte is the body's length in bytes,
        // so only texts of up to 255 bytes fit.
        pdu.writeBytes(new byte[]{0x00, 0x04, 0x05, (byte) 0x81, 0x21, 0x43, (byte) 0xF5, 0x00, 0x08,
                0x52, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00, (byte) body.length});
        // The encoded text follows straight after the header.
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }
}
