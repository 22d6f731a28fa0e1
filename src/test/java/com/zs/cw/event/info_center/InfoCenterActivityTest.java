/*
 * These tests check the info centre against the test server; each test starts the server and loads
 * EXPO itself. The first downloads the topic list from the empty state, waits for two topics and
 * opens the second topic's detail screen from the intent the tap sent. The second runs three
 * failing downloads in turn on one screen and checks each brings the download button back.
 */
package com.zs.cw.event.info_center;

import static com.zs.cw.event.TestViews.shownText;
import static com.zs.cw.event.TestViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J32: the info centre's topics and a topic's detail; downloads that fail. */
@RunWith(RobolectricTestRunner.class)
public class InfoCenterActivityTest {

    @Test
    public void downloadListsTheTopicsAndARowOpensItsDetail() throws Exception {
        // There is no @Before here, so each test does its own setup.
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        InfoCenterActivity activity = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view_infocenter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        activity.findViewById(R.id.image_btn_download).performClick();
        // The wait ends at exactly two topics; any other count keeps waiting.
        TestEvents.idleUntil("the topics", () -> list.getAdapter().getItemCount() == 2);
        // shownText joins each row's text followed by a newline, giving row 0 "Lost and found" and
        // row 1 "Wi-Fi".
        assertEquals("Lost and found\nWi-Fi\n", shownText(list));

        tap(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the intent the tap sent, so its header and content come
        // from the tapped topic.
        InfoCenterDetailActivity detailActivity = Robolectric.buildActivity(InfoCenterDetailActivity.class, detail).setup().get();
        assertEquals("Wi-Fi", ((TextView) detailActivity.findViewById(R.id.txt_infocenter_header)).getText().toString());
        assertEquals("Network EXPO-GUEST, password on your badge.",
                ((TextView) detailActivity.findViewById(R.id.txt_infocenter_content)).getText().toString());
    }

    @Test
    public void anEmptyOrFailedListBringsTheDownloadButtonBack() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        InfoCenterActivity activity = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        // 126 answers not at all, then with an empty list; then the info list fails
        TestEvents.pointAt("126", "999");
        // Unlike the directory, this screen's progress view is progress_splash, so that is the id
        // passed to downloadFails.
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_splash);
        TestEvents.pointAt("126", "125");
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_splash);
        // 116 is the info centre's own feature code, as HomeActivity2Test maps it.
        TestEvents.pointAt("116", "999");
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_splash);
    }
}
