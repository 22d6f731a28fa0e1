/*
 * Robolectric tests for the media gallery: the folder list, the per-folder tabs for images, videos
 * and audio, and selection with deletion of files and folders. setUp creates empty files on
 * external storage under the event's media folder: two images, three videos, one audio file and
 * one text file under Keynote, one image under Workshop, and a folder belonging to another event
 * beside it. The counts the tests expect come straight from this layout, and the text file and the
 * other event's folder must not be listed. Tests act through ScheduleViews' tap, longPress and
 * clickDelete, and read tab pages through page(), which shows a page before finding its list.
 */
package com.zs.cw.event.my_schedule.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zs.cw.event.my_schedule.ScheduleViews.clickDelete;
import static com.zs.cw.event.my_schedule.ScheduleViews.longPress;
import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.my_schedule.ScheduleViews.tap;
import static com.zs.cw.event.my_schedule.ScheduleViews.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The current event's media folder; the tests check on disk what deletions did here.
     */
    private File media;

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        String event = TestEvents.loadEvent(TestEvents.EXPO).getEventName();
        // The folder is named after the loaded event, so only that event's sessions appear in the
        // gallery.
        media = new File(Environment.getExternalStorageDirectory(), "EventWizard/Media/" + event);
        for (String file : new String[]{"Keynote/stage.jpg", "Keynote/hall.jpg", "Keynote/talk.mp4",
                "Keynote/qa.mp4", "Keynote/panel.mp4", "Keynote/talk.mp3", "Keynote/notes.txt", "Workshop/desk.jpg"}) {
            File f = new File(media, file);
            f.getParentFile().mkdirs();
            // createNewFile returns false if the file already exists, so leftovers from a previous
            // run fail the test here.
            assertTrue(f.createNewFile());
        }
        // A sibling event folder, so that the count of two folders shows it is left out.
        new File(media.getParentFile(), "Another Event/Old").mkdirs();
    }

    @Test
    public void galleryListsTheSessionFoldersAndAFoldersTabsListItsMedia() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView folders = gallery.findViewById(R.id.my_recycler_view_gallery);
        // Keynote and Workshop only; the other event's folder is not counted.
        assertEquals(2, folders.getAdapter().getItemCount());

        // Folder order is not fixed, so the Keynote row's position is looked up by its title.
        int keynote = text(row(folders, 0), R.id.txt_gallerytitle).equals("Keynote") ? 0 : 1;
        tap(folders, keynote);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Keynote", intent.getStringExtra("session_name"));

        // Opened with the intent the tap produced, so the session name travels exactly as the
        // gallery sends it.
        GalleryTabActivity tabs = Robolectric.buildActivity(GalleryTabActivity.class, intent).setup().get();
        TabLayout tabLayout = tabs.findViewById(R.id.tab_layout);
        assertEquals("Image", tabLayout.getTabAt(0).getText());
        // Two .jpg files on the image page and three .mp4 files on the video page; notes.txt lands
        // on neither.
        assertEquals(2, page(tabs, 0).getAdapter().getItemCount());
        assertEquals(3, page(tabs, 1).getAdapter().getItemCount());
        tabLayout.getTabAt(2).select();
        RecyclerView audio = page(tabs, 2);
        assertEquals(1, audio.getAdapter().getItemCount());
        assertEquals("talk.mp3", text(row(audio, 0), R.id.tex_record_filename));
    }

    @Test
    public void tappedImageOpensInThePagerAtItsPosition() throws Exception {
        GalleryTabActivity tabs = tabs();
        RecyclerView images = page(tabs, 0);
        // The second image, so the pager must open at index 1 rather than at the start.
        tap(images, 1);
        Intent intent = shadowOf(tabs).getNextStartedActivity();

        ImagePlayActivity player = Robolectric.buildActivity(ImagePlayActivity.class, intent).setup().get();
        ViewPager pager = player.findViewById(R.id.schedule_pager_images);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void deletingSelectedMediaRemovesOnlyTheirFiles() throws Exception {
        GalleryTabActivity tabs = tabs();
        RecyclerView videos = page(tabs, 1);
        // Names are recorded first because the order of items within a page is not fixed.
        String[] before = new String[3];
        for (int i = 0; i < 3; i++) {
            before[i] = new File(itemPath(videos, i)).getName();
        }
        // A long press starts selection with item 0, and the following tap adds item 2 instead of
        // playing it.
        longPress(videos, 0);
        tap(videos, 2);
        clickDelete(tabs);

        assertFalse(new File(media, "Keynote/" + before[0]).exists());
        assertFalse(new File(media, "Keynote/" + before[2]).exists());
        assertTrue(new File(media, "Keynote/" + before[1]).exists());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(before[1], new File(itemPath(videos, 0)).getName());
        // Deleting on the video page leaves the audio file in the same folder alone.
        assertTrue(new File(media, "Keynote/talk.mp3").exists());
    }

    @Test
    public void deletedMediaStayGoneWhenTheScreenIsMadeAgain() throws Exception {
        // The controller is kept so the activity can be recreated afterwards.
        ActivityController<GalleryTabActivity> tabs = Robolectric.buildActivity(GalleryTabActivity.class,
                new Intent().putExtra("session_name", "Keynote")).setup();
        // Deletes the first item on the image page and then on the video page, one file from each.
        for (int page = 0; page < 2; page++) {
            longPress(page(tabs.get(), page), 0);
            clickDelete(tabs.get());
        }
        // turning the phone makes the screen and its pages again
        GalleryTabActivity again = tabs.recreate().get();
        // The counts drop from 2 to 1 and from 3 to 2 after recreation, so the pages read what is
        // left on disk.
        assertEquals(1, page(again, 0).getAdapter().getItemCount());
        assertEquals(2, page(again, 1).getAdapter().getItemCount());
    }

    @Test
    public void selectAllShowsEveryImageSelected() throws Exception {
        RecyclerView images = page(tabs(), 0);
        ((ImageRecyclerViewAdapter) images.getAdapter()).selectAll();
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, row(images, i).findViewById(R.id.selcted_img).getVisibility());
            assertEquals(View.VISIBLE, row(images, i).findViewById(R.id.selected_item_bg_view).getVisibility());
        }
    }

    @Test
    public void tappedVideoOrAudioIsOfferedToPlayerAppsThroughTheFileProvider() throws Exception {
        GalleryTabActivity tabs = tabs();
        RecyclerView videos = page(tabs, 1);
        String name = new File(itemPath(videos, 0)).getName();
        tap(videos, 0);
        // The tap starts a chooser, and the real view intent rides inside it as EXTRA_INTENT.
        Intent view = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        // The file is shared as a content URI under the app's provider authority, ending in the
        // session folder and file name, never as a file path.
        assertTrue(view.getData().toString(), view.getData().toString().startsWith("content://com.zs.cw.event.provider/")
                && view.getData().toString().endsWith("/Keynote/" + name));
        // Without the read grant, the player app chosen could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        tabs.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        tap(page(tabs, 2), 0);
        view = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", view.getType());
    }

    @Test
    public void unselectingTheLastSelectedItemEndsSelectionSoATapPlaysAgain() throws Exception {
        GalleryTabActivity tabs = tabs();
        RecyclerView videos = page(tabs, 1);
        longPress(videos, 0);
        // Tapping the only selected item unselects it and ends selection, so no activity starts;
        // the next tap plays again.
        tap(videos, 0);
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
        tap(videos, 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(tabs).getNextStartedActivity().getAction());
    }

    @Test
    public void deletingSelectedFoldersRemovesThemWithTheirFiles() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView folders = gallery.findViewById(R.id.my_recycler_view_gallery);
        int keynote = text(row(folders, 0), R.id.txt_gallerytitle).equals("Keynote") ? 0 : 1;
        // Deletes the whole Keynote folder with every file in it, leaving only Workshop on disk.
        longPress(folders, keynote);
        clickDelete(gallery);
        assertFalse(new File(media, "Keynote").exists());
        assertArrayEquals(new String[]{"Workshop"}, media.list());
        assertEquals(1, folders.getAdapter().getItemCount());

        longPress(folders, 0);
        clickDelete(gallery);
        // Removing the last folder switches the screen to its no-data layout.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.lay_no_data_downloaded).getVisibility());
    }

    /**
     * Opens the tab screen for Keynote directly, skipping the folder list.
     */
    private GalleryTabActivity tabs() {
        Intent intent = new Intent().putExtra("session_name", "Keynote");
        return Robolectric.buildActivity(GalleryTabActivity.class, intent).setup().get();
    }

    /** The list of the pager's page at this position (shown in the pager first). */
    private static RecyclerView page(Activity tabs, int position) {
        ViewPager pager = tabs.findViewById(R.id.view_pager_gallery);
        // The page is made current and the looper idled so its fragment's view exists before the
        // search.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's children need not be in page order, so each list is matched to its fragment.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i);
            Fragment fragment = tabs.getFragmentManager().getFragments().stream()
                    .filter(f -> f.getView() == list).findFirst().get();
            // Page positions map by fragment class: 0 photos, 1 videos, 2 audio.
            if (fragment.getClass() == new Class<?>[]{PhotoFragment.class, VideoFragment.class, AudioFragment.class}[position]) {
                return list;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static String itemPath(RecyclerView list, int position) {
        // Assumes the list's adapter is a VideoRecyclerViewAdapter; the tests call this only on
        // the video page.
        return ((VideoRecyclerViewAdapter) list.getAdapter()).getItemAtPosition(position);
    }
}
