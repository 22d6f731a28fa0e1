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
import com.zs.cw.event.database.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J32: the info centre's topics and a topic's detail; downloads that fail. */
@RunWith(RobolectricTestRunner.class)
public class InfoCenterActivityTest {

    @Test
    public void downloadListsTheTopicsAndARowOpensItsDetail() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        InfoCenterActivity activity = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view_infocenter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        activity.findViewById(R.id.image_btn_download).performClick();
        TestEvents.idleUntil("the topics", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Lost and found\nWi-Fi\n", shownText(list));

        tap(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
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
        // 126 answers not at all, then with the empty list of 119; then the info list fails
        for (String change : new String[]{"feature_url || 'x' WHERE feature_code='126'", "(SELECT feature_url FROM tb_feature WHERE feature_code='119') WHERE feature_code='126'",
                "feature_url || 'x' WHERE feature_code='116'"}) {
            DataBaseHelper.getHelper(activity).getWritableDatabase().execSQL("UPDATE tb_feature SET feature_url = " + change);
            int toasts = ShadowToast.shownToastCount();
            activity.findViewById(R.id.image_btn_download).performClick();
            TestEvents.idleUntil("the error", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Something Went Wrong !", ShadowToast.getTextOfLatestToast());
            assertEquals(change, View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
            assertEquals(change, View.GONE, activity.findViewById(R.id.progress_splash).getVisibility());
        }
    }
}
