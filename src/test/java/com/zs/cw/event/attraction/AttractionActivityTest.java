/*
 * Robolectric tests of the attractions screen, each setting up the test server and loading the
 * event itself. A download must build one tab per category, with a ViewPager page holding a list
 * for each, and a row tap must start the attraction's detail. Failed downloads are produced in two
 * ways: by removing the active network, and by rewriting the stored feature URL to a path the
 * server does not serve. A last test binds one adapter view holder twice to check that a row
 * without a description shows none.
 */
package com.zs.cw.event.attraction;

import static com.zs.cw.event.TestViews.layout;
import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.TestViews.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J31: attractions in one tab per category, their rows and an attraction's detail; downloads that fail. */
@RunWith(RobolectricTestRunner.class)
public class AttractionActivityTest {

    @Test
    public void downloadShowsOneTabPerCategoryAndARowOpensItsDetail() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        AttractionActivity activity = Robolectric.buildActivity(AttractionActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // No categories are known before the download, so there are no tabs.
        assertEquals(0, tabs.getTabCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        activity.findViewById(R.id.image_btn_download).performClick();
        // The two categories give two tabs, Museums first and Parks second.
        TestEvents.idleUntil("the category tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Museums", tabs.getTabAt(0).getText().toString());
        assertEquals("Parks", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_data_container).getVisibility());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Switches to the Parks page and lays out the window, so that page's list has row views to
        // read.
        pager.setCurrentItem(1);
        layout(activity.getWindow().getDecorView());
        RecyclerView parks = null;
        // The pager can hold more than the current page, so the Parks list is picked by its two
        // items. The last list with two items wins, and if none has two, parks stays null and the
        // next line fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.attraction_recyclerview);
            if (list.getAdapter().getItemCount() == 2) {
                parks = list;
            }
        }
        String shown = shownText(parks);
        assertTrue(shown, shown.contains("Lakeside Park") && shown.contains("Hilltop Garden"));

        // Row 1 of the Parks list is Hilltop Garden.
        row(parks, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        AttractionDetailActivity detailActivity = Robolectric.buildActivity(AttractionDetailActivity.class, detail).setup().get();
        assertEquals("Hilltop Garden", ((TextView) detailActivity.findViewById(R.id.txt_attraction_title)).getText().toString());
        // Compared after trim, so whitespace around the shown description does not matter.
        assertEquals("Views over the city.", ((TextView) detailActivity.findViewById(R.id.txt_attraction_desc)).getText().toString().trim());
    }

    @Test
    public void offlineOrRefusedDownloadLeavesTheDownloadButtonToTryAgain() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        AttractionActivity activity = Robolectric.buildActivity(AttractionActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second half of the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline: the click shows an alert dialog instead of
        // downloading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.image_btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // online again, but the server knows no such feature
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ContentValues url = new ContentValues();
        // Only the feature path changes; the host comes from the app's own event_server_url
        // string. The failure that follows shows the screen downloads from the row with code 112.
        url.put("feature_url", activity.getString(R.string.event_server_url) + "events/api/CWEXPO/features/999");
        DataBaseHelper.getHelper(activity).getWritableDatabase().update("tb_feature", url, "feature_code=?", new String[]{"112"});
        activity.findViewById(R.id.image_btn_download).performClick();
        TestEvents.idleUntil("the error", () -> "Something Went Wrong !".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the no-data layout is back, the progress view is hidden and no tabs
        // were made.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_splash).getVisibility());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());
    }

    @Test
    public void anEmptyUpdateListBringsTheDownloadButtonBack() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        AttractionActivity activity = Robolectric.buildActivity(AttractionActivity.class).setup().get();
        // 126 answers with an empty list
        TestEvents.pointAt("126", "125");
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_splash);
    }

    @Test
    public void aRowWithoutDescriptionShowsNoneWhereAnotherShowedOne() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        AttractionActivity activity = Robolectric.buildActivity(AttractionActivity.class).setup().get();
        // bare has no description set.
        AttractionsPOJO described = new AttractionsPOJO(), bare = new AttractionsPOJO();
        described.setDescription("Views over the city.");
        AttractionAdapter adapter = new AttractionAdapter(activity, Arrays.asList(described, bare));
        // One holder is bound first to the described item and then to the bare one, so the check
        // fails if the bind leaves the previous text in place; the FrameLayout only serves as the
        // parent for inflation.
        AttractionAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.item_attraction_desc)).getText().toString());
    }
}
