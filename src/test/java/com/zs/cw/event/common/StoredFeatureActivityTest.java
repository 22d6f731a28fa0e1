/*
 * Robolectric tests of four screens that only show feature data a download has already stored.
 * setUp starts the test server and loads the event. The helper downloads one feature by its code,
 * opens the screen with no extras as Home does, checks the toolbar title and that the no-data text
 * is hidden, then returns the text the stored list shows. The last test downloads nothing and
 * expects the no-data text instead of the list.
 */
package com.zs.cw.event.common;

import static com.zs.cw.event.TestViews.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.about.AboutActivity;
import com.zs.cw.event.app_help.AppHelpActivity;
import com.zs.cw.event.exhibitors.ExhibitorsActivity;
import com.zs.cw.event.message.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34-J37: about, messages, exhibitors and help show what the download stored. */
@RunWith(RobolectricTestRunner.class)
public class StoredFeatureActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
    }

    /** Opens the screen as Home does (no extras) after the download of its feature; what it shows. */
    private static String shownAfterDownload(Class<? extends Activity> screen, String code, String title) throws Exception {
        // The download finishes before the screen is built, so the screen finds the data already
        // stored when it is created.
        TestEvents.download(code);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.places_txt_no_data).getVisibility());
        return shownText(activity.findViewById(R.id.places_stored_recycler_view));
    }

    @Test
    public void aboutShowsTheStoredText() throws Exception {
        // The title, a blank line and then the description; trim drops whitespace around the shown
        // text.
        assertEquals("Sample Tech Expo\n\nThree days of talks, workshops and stalls on mobile and edge computing.",
                shownAfterDownload(AboutActivity.class, "113", "About").trim());
    }

    @Test
    public void messagesShowEachMessageUnderItsDate() throws Exception {
        String shown = shownAfterDownload(MessageActivity.class, "111", "Messages");
        // The dates match any day, but times, text and order are exact: each message is its date
        // line followed by its text, the 17:00 message first.
        assertTrue(shown, shown.matches("\\d{4}-\\d\\d-\\d\\d 17:00:00\nRegistration desk opens at 08:00.\n"
                + "\\d{4}-\\d\\d-\\d\\d 08:30:00\nKeynotes start in Hall A at 09:00.\n"));
    }

    @Test
    public void exhibitorsShowNameCategoryStallAndLogo() throws Exception {
        String shown = shownAfterDownload(ExhibitorsActivity.class, "114", "Exhibitors");
        // An exact match: each exhibitor shows three text lines, name, category and "Stall No: "
        // with its stall.
        assertEquals("Acme Devices\nHardware\nStall No: S1\nBright Apps\nSoftware\nStall No: S2\n", shown);
    }

    @Test
    public void helpShowsEachTopicWithItsDescription() throws Exception {
        String shown = shownAfterDownload(AppHelpActivity.class, "117", "Help");
        // Only the first topic and its description, plus the title of the second topic, are
        // checked.
        assertTrue(shown, shown.startsWith("Downloading documents\nTap a document to download and open it.\nBadge\n"));
    }

    @Test
    public void nothingStoredShowsNoDataFound() {
        // Nothing was downloaded in this test, so the exhibitors screen has no stored data.
        Activity activity = Robolectric.buildActivity(ExhibitorsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.places_txt_no_data).getVisibility());
        assertEquals("No Data Found !", shownText(activity.findViewById(R.id.places_txt_no_data)).trim());
        assertEquals(View.GONE, activity.findViewById(R.id.places_stored_recycler_view).getVisibility());
    }
}
