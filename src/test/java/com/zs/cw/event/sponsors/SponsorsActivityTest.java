package com.zs.cw.event.sponsors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J33: the sponsors' slideshow. */
@RunWith(RobolectricTestRunner.class)
public class SponsorsActivityTest {

    @Test
    public void downloadStoresTheImagesAndTheSlideshowHasOnePagePerImage() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        SponsorsActivity activity = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        activity.findViewById(R.id.image_btn_download).performClick();
        TestEvents.idleUntil("the sponsor pages", () ->
                ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount() == 2);
        File folder = new File(Environment.getExternalStorageDirectory(), "EventWizard/Sponsors/Sample Tech Expo");
        assertTrue(new File(folder, "sponsors1.png").length() > 0 && new File(folder, "sponsors2.png").length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
    }
}
