/*
 * Drives the sponsors screen against the test server with the expo event loaded. A tap on the
 * download button fetches the sponsor images, writes them under the event's folder on external
 * storage and fills the slideshow pager. Other tests point feature 126 at a not-found answer and
 * at an empty list, and block the image folder with a plain file. The last test counts timer and
 * Volley dispatcher threads around the screen's lifetime so that none outlive it.
 */
package com.zs.cw.event.sponsors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J33: the sponsors' slideshow. */
@RunWith(RobolectricTestRunner.class)
public class SponsorsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
    }

    @Test
    public void downloadStoresTheImagesAndTheSlideshowHasOnePagePerImage() throws Exception {
        SponsorsActivity activity = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        // Before any download, the empty-state layout shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        activity.findViewById(R.id.image_btn_download).performClick();
        // Waits on the background work until the pager holds two pages, one for each sponsor
        // image.
        TestEvents.idleUntil("the sponsor pages", () ->
                ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount() == 2);
        File folder = new File(Environment.getExternalStorageDirectory(), "EventWizard/Sponsors/Sample Tech Expo");
        // length() is 0 for a missing file too, so this checks both that each image exists and
        // that it has content.
        assertTrue(new File(folder, "sponsors1.png").length() > 0 && new File(folder, "sponsors2.png").length() > 0);
        // Once the images are in, the empty-state layout hides.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
    }

    @Test
    public void aFailedOrEmptyUpdateListLeavesThePromptToRetry() throws Exception {
        SponsorsActivity activity = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        // the server's unknown feature 999 (a 404), then feature 125's empty list
        for (String feature : new String[]{"999", "125"}) {
            // pointAt makes feature 126 fetch the given feature's data instead, so the two passes
            // see the not-found answer and then the empty list.
            TestEvents.pointAt("126", feature);
            TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_data_download);
        }
    }

    @Test
    public void imagesThatCannotBeWrittenArePassedAndTheRunEnds() throws Exception {
        SponsorsActivity activity = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "EventWizard/Sponsors/Sample Tech Expo");
        // The parent path is created so that the blocking file can be made, and both calls must
        // succeed for the setup to hold.
        assertTrue(folder.getParentFile().mkdirs() && folder.createNewFile()); // a file where the folder goes
        activity.findViewById(R.id.image_btn_download).performClick();
        // The run has to end on its own: the failure toast shows and the progress view hides,
        // rather than the screen waiting on images it cannot write.
        TestEvents.idleUntil("the end of the run", () -> "Unable to download file".equals(ShadowToast.getTextOfLatestToast())
                && activity.findViewById(R.id.progress_data_download).getVisibility() == View.GONE);
        // No sponsor entry remains queued for download once the run has ended.
        assertNull(new SplashDAO(activity).getSponsorsForDownload());
        // Nothing was stored, so the prompt to download stays on screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
    }

    @Test
    public void theScreenLeavesNoTimerAndNoRequestQueueBehind() throws Exception {
        // Creating the Volley singleton first puts its dispatcher threads into the baseline count,
        // so the screen has to reuse that queue rather than start its own.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication());
        long timers = TestEvents.threads("java.util.TimerThread"), dispatchers = TestEvents.threads("com.android.volley.NetworkDispatcher");
        ActivityController<SponsorsActivity> screen = Robolectric.buildActivity(SponsorsActivity.class).setup();
        screen.get().findViewById(R.id.image_btn_download).performClick();
        TestEvents.idleUntil("the sponsor pages", () ->
                ((ViewPager) screen.get().findViewById(R.id.pager)).getAdapter().getCount() == 2);
        // After a full download the dispatcher count is unchanged, which shows that no new request
        // queue was started.
        assertEquals(dispatchers, TestEvents.threads("com.android.volley.NetworkDispatcher"));
        screen.pause().stop().destroy();
        // After destroy, the slideshow's timer thread has to end, bringing the timer count back to
        // the baseline.
        TestEvents.idleUntil("the slideshow's timer to end", () -> TestEvents.threads("java.util.TimerThread") == timers);
    }
}
