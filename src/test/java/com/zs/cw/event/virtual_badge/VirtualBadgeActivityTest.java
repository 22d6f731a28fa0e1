/*
 * Sets up the state a finished badge login leaves, then opens the virtual badge screen. It fetches
 * the login answer from feature 131's URL to get a real unique id and stores the attendee's name,
 * number and category in preferences. It then checks the screen's text fields, including the
 * event's place and date range. With no barcode file stored, the download button shows, and
 * tapping it fetches and shows the barcode. A second screen then shows the stored barcode without
 * the button.
 */
package com.zs.cw.event.virtual_badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zs.cw.event.attendees.LoginPOJO;
import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.splash.SplashDAO;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: the badge shows the stored details, downloads a missing barcode and shows it. */
@RunWith(RobolectricTestRunner.class)
public class VirtualBadgeActivityTest {

    /**
     * Reads a TextView's text by id as a plain string for comparison.
     */
    private static String text(VirtualBadgeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredDetailsAndTheDownloadedBarcode() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        Context context = RuntimeEnvironment.getApplication();
        // what a login left: the details BadgeLoginActivity.goToBadge stores, and no barcode file
        String login = TestEvents.get(new SplashDAO(context).getThisFeature("131").getFeatureURL()
                + "=users&regNo=REG1002&mobile=9876500002");
        // This is the same preferences file the login writes, and the unique id is parsed from the
        // server's login answer rather than made up.
        SharedPreferences prefs = context.getSharedPreferences("event_wizard_pref", 0);
        prefs.edit().putString("name", "Ben Thomas").putString("reg_no", "REG1002").putString("category_name", "Delegate")
                .putString("uniqueID", new Gson().fromJson(login, LoginPOJO.class).getUnique_id()).apply();

        VirtualBadgeActivity activity = Robolectric.buildActivity(VirtualBadgeActivity.class).setup().get();
        assertEquals("Ben Thomas", text(activity, R.id.txt_badge_name));
        assertEquals("Register No: REG1002", text(activity, R.id.txt_badge_reg_no));
        assertEquals("Category Name: Delegate", text(activity, R.id.txt_badge_cat_name));
        assertEquals("Sample Tech Expo", text(activity, R.id.txt_program_name));
        // The location is already held in preferences, so the expected value is read from there.
        assertEquals(prefs.getString("location", null), text(activity, R.id.txt_program_place));
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
        // Expected range: the first ten characters of each stored date, read as yyyy-MM-dd,
        // reformatted as day, short month and year in US English and joined by " to ".
        assertEquals(LocalDate.parse(prefs.getString("start_name", "").substring(0, 10)).format(shown) + " to "
                + LocalDate.parse(prefs.getString("end_date", "").substring(0, 10)).format(shown), text(activity, R.id.txt_program_date));

        ImageView barcode = activity.findViewById(R.id.img_badge_barcode);
        View download = activity.findViewById(R.id.image_badge_download);
        // No barcode file exists yet, so the download button shows.
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        TestEvents.idleUntil("the barcode", () -> barcode.getDrawable() != null);
        // Once the image shows, the button hides.
        assertEquals(View.GONE, download.getVisibility());

        // opened again, it shows the stored barcode at once
        VirtualBadgeActivity again = Robolectric.buildActivity(VirtualBadgeActivity.class).setup().get();
        // A barcode already on disk means no download button.
        assertEquals(View.GONE, again.findViewById(R.id.image_badge_download).getVisibility());
        TestEvents.idleUntil("the stored barcode", () -> ((ImageView) again.findViewById(R.id.img_badge_barcode)).getDrawable() != null);
    }
}
