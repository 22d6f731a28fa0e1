/*
 * These tests check the feedback form against the test server. setUp keeps the server handle,
 * loads EXPO and builds the screen, and fill sets the three fields before each submit. A full form
 * reaches the server with the event id and shows the success toast before the screen finishes.
 * Empty fields are flagged on the device and nothing is sent. Whitespace-only feedback gets past
 * the form but ends in a failure alert with the form kept.
 */
package com.zs.cw.event.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.common.Constants;

import eventserver.EventServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Kept so tests can read the forms the server recorded through receivedFeedback.
     */
    private EventServer server;
    private FeedbackActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void feedbackIsSentToTheEvent() throws Exception {
        assertEquals("Feedback", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        fill("Asha", "asha@example.com", "Great keynotes & food");
        screen.findViewById(R.id.schedule_btn_feedback_submit).performClick();
        // Finishing is the signal that the server's answer has been handled.
        TestEvents.idleUntil("the answer", screen::isFinishing);

        assertEquals(Constants.ERR_FEED_SUCCESS, ShadowToast.getTextOfLatestToast());
        // This is the first recorded form; its keys are the parameter names the app posts.
        Map<String, String> sent = server.receivedFeedback().get(0);
        assertEquals(TestEvents.EXPO, sent.get("eventID"));
        assertEquals("Asha", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        // The ampersand arrives inside the value, so it was sent as text and not read as a field
        // separator.
        assertEquals("Great keynotes & food", sent.get("feedback"));
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() throws Exception {
        fill("", "", "");
        screen.findViewById(R.id.schedule_btn_feedback_submit).performClick();
        // A single click marks all three fields at once.
        for (int id : new int[]{R.id.schedule_edt_feedback_name, R.id.schedule_edt_feedback_email, R.id.schedule_edt_feedback_text}) {
            assertEquals(Constants.ERR_FIELD_REQUIRED, ((EditText) screen.findViewById(id)).getError().toString());
        }

        // the feedback itself is required too
        fill("Asha", "asha@example.com", "");
        ((EditText) screen.findViewById(R.id.schedule_edt_feedback_text)).setError(null);
        // The text field's error was cleared just above, so the error asserted next was set by
        // this second click.
        screen.findViewById(R.id.schedule_btn_feedback_submit).performClick();
        assertEquals(Constants.ERR_FIELD_REQUIRED,
                ((EditText) screen.findViewById(R.id.schedule_edt_feedback_text)).getError().toString());
        // The sleep and idle give any stray background send time to reach the server, so the empty
        // list below is not just a race.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.receivedFeedback().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void feedbackTheServerRefusesKeepsTheFormAndSaysSo() throws Exception {
        // Spaces pass the form's own required check here. The server records nothing and the
        // screen shows ERR_FEED_FAILED.
        fill("Asha", "asha@example.com", "   ");
        screen.findViewById(R.id.schedule_btn_feedback_submit).performClick();
        TestEvents.idleUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Constants.ERR_FEED_FAILED, shadowOf(alert).getMessage().toString());
        assertFalse(screen.isFinishing());
        assertTrue(server.receivedFeedback().isEmpty());
    }

    /**
     * Fills all three fields; an empty string leaves that field blank for the required check.
     */
    private void fill(String name, String email, String feedback) {
        ((EditText) screen.findViewById(R.id.schedule_edt_feedback_name)).setText(name);
        ((EditText) screen.findViewById(R.id.schedule_edt_feedback_email)).setText(email);
        ((EditText) screen.findViewById(R.id.schedule_edt_feedback_text)).setText(feedback);
    }
}
