/*
 * These Robolectric tests check the directory screens against the local test server that setUp
 * starts. The download helper opens the category screen with nothing stored, taps download and
 * waits for the list. It then checks the category count and that SplashDAO reports no directory
 * category still waiting to be fetched. The first test taps a category to open
 * DirectoryListActivity, whose rows mix section headers with contacts, and taps a call button.
 * Other tests drive failed downloads and open a category that has no contacts.
 */
package com.zs.cw.event.directory;

import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.TestViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.splash.SplashDAO;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23, J24: the directory's categories and their contacts, downloaded, shown and called. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryCategoryActivityTest {

    /**
     * Set again before each test; the download helper, DirectoryDAO and SplashDAO all read the
     * app's storage through it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so every download in these tests is answered by the
        // test server.
        TestEvents.server();
        context = RuntimeEnvironment.getApplication();
    }

    /** Opens the directory as Home does, taps download and waits for the whole chain. */
    private DirectoryCategoryActivity download(String eventId, int categories) throws Exception {
        // The event must be loaded before the activity is built, because the screen reads the
        // current event while it is being set up.
        TestEvents.loadEvent(eventId);
        DirectoryCategoryActivity activity = Robolectric.buildActivity(DirectoryCategoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.directory_cat_recyclerview);
        // Precondition: nothing has been downloaded yet, so the empty-state layout with the
        // download button is the one on show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
        activity.findViewById(R.id.image_btn_download).performClick();
        // The wait ends only when the list is visible and the progress bar is also gone, so the
        // count below is not read halfway through the download.
        TestEvents.idleUntil("the directory", () -> list.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.progress_data_download).getVisibility() == View.GONE);
        // The caller passes the expected count: 3 categories for EXPO and 2 for MED.
        assertEquals(categories, list.getAdapter().getItemCount());
        // A null here shows the download left no directory category pending.
        assertNull(new SplashDAO(context).getDirCategoryForDownload());
        return activity;
    }

    /**
     * Casts the view found by id, so an id that is not a TextView throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsCategoriesAndContactsAndShowsACategory() throws Exception {
        DirectoryCategoryActivity activity = download(TestEvents.EXPO, 3);
        RecyclerView categories = activity.findViewById(R.id.directory_cat_recyclerview);
        assertEquals("Directory", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Organisers", text(row(categories, 0), R.id.txt_dir_category));
        row(categories, 0).performClick();
        Intent open = started(activity, DirectoryListActivity.class);
        // The adapter passes the tapped category's id "11" to the contact list under PARCEL_ID.
        assertEquals("11", open.getStringExtra(DirectoryCategoryAdapter.PARCEL_ID));

        // The contact list is built from the captured intent, so it gets the same id and name
        // extras the tap sent, and its title becomes "Organisers".
        DirectoryListActivity contacts = Robolectric.buildActivity(DirectoryListActivity.class, open).setup().get();
        assertEquals("Organisers", ((Toolbar) contacts.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = contacts.findViewById(R.id.directory_recyclerview);
        // The 4 rows alternate: rows 0 and 2 are section headers read from txt_dir_list_category,
        // and rows 1 and 3 are contacts read from txt_dir_list_name.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Core team", text(row(list, 0), R.id.txt_dir_list_category));
        assertEquals("Anita Sharma", text(row(list, 1), R.id.txt_dir_list_name));
        assertEquals("Operations", text(row(list, 2), R.id.txt_dir_list_category));
        assertEquals("Joseph Mathew", text(row(list, 3), R.id.txt_dir_list_name));
        // Row 3 is Joseph Mathew's contact, so the dial intent carries his number behind a "tel:"
        // scheme.
        row(list, 3).findViewById(R.id.img_dir_call).performClick();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500011", dial.getDataString());
    }

    @Test
    public void anEmptyOrFailedListBringsTheDownloadButtonBack() throws Exception {
        TestEvents.loadEvent(TestEvents.EXPO);
        // Built without the download helper, because the helper asserts a successful download.
        DirectoryCategoryActivity activity = Robolectric.buildActivity(DirectoryCategoryActivity.class).setup().get();
        // 126 answers with an empty list, then not at all; then the categories fail
        TestEvents.pointAt("126", "125");
        // Each downloadFails call watches the same progress view on this one activity, so the
        // three failure cases run in turn without rebuilding the screen.
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_data_download);
        TestEvents.pointAt("126", "999");
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_data_download);
        // 104 is the directory's own feature code, the one HomeActivity2Test maps to
        // DirectoryCategoryActivity.
        TestEvents.pointAt("104", "999");
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_data_download);
    }

    @Test
    public void queryFormServerDownloadsTooAndAnEmptyCategorySaysSo() throws Exception {
        download(TestEvents.MED, 2);
        // Reads the names back from DirectoryDAO rather than from the screen, so this checks what
        // the download stored, in the order stored.
        assertEquals(Arrays.asList("Shuttles", "Taxis"), new DirectoryDAO(context).getAllCategoryNameList("32"));

        // Id "99" has no downloaded contacts, and the name "Volunteers" is what the empty message
        // below embeds.
        Intent intent = new Intent(context, DirectoryListActivity.class)
                .putExtra(DirectoryCategoryAdapter.PARCEL_ID, "99").putExtra(DirectoryCategoryAdapter.PARCEL_NAME, "Volunteers");
        DirectoryListActivity empty = Robolectric.buildActivity(DirectoryListActivity.class, intent).setup().get();
        TextView message = empty.findViewById(R.id.txt_empty_msg);
        assertEquals(View.VISIBLE, message.getVisibility());
        // The message is built from the PARCEL_NAME extra, so a different name changes the text.
        assertEquals("Will download when Volunteers are finalized !", message.getText().toString());
    }
}
