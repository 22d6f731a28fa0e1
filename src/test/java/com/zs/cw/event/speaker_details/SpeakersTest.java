/*
 * Drives the speaker screens: SpeakersContainerActivity with two ViewPager tabs,
 * SpeakersDetailActivity and SpeakerSearchActivity. Each tab is a fragment with its own
 * RecyclerView, download button and no-data layout. Tests either download feature codes up front
 * through TestEvents ("102" fills tab 0 and "123" fills tab 1), or press a tab's download button
 * and idle until its list fills. Helpers reach a tab's fragment view through the pager adapter and
 * send the container's lists a raw down/up touch pair instead of calling performClick. The search
 * list is clicked directly.
 */
package com.zs.cw.event.speaker_details;

import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.SpeakersPOJO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speakers: the two tabs and their download (J18), the speaker detail (J19), speaker search (J20). */
@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

    /**
     * Runs before every test, so each test starts with the server up and the event stored.
     */
    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
    }

    private static SpeakersContainerActivity speakers() {
        // Idling after setup lets the pager create its fragments and their views before tab()
        // looks them up.
        SpeakersContainerActivity activity = Robolectric.buildActivity(SpeakersContainerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The root view of a tab's fragment. */
    private static View tab(SpeakersContainerActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.program_pager);
        // A fragment's getView() is null until its view is created, so this relies on the idle in
        // speakers().
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** A tap as RecyclerTouchListener sees it. */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Ten pixels inside the row's top-left corner, so the touch lands on that row.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same point, 10 ms apart, with uptimeMillis timestamps as
        // MotionEvent expects, so the pair reads as a tap rather than a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eachTabDownloadsItsList() throws Exception {
        SpeakersContainerActivity activity = speakers();
        assertEquals("Speakers", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Tab 0 holds the national list and tab 1 the international list, in that order.
        int[] lists = {R.id.my_recycler_view_national, R.id.my_recycler_view_inter};
        String[][] names = {{"Dr. Asha Menon", "Ravi Kumar"}, {"Laura Chen", "Tom Becker"}};
        for (int position = 0; position < 2; position++) {
            View tab = tab(activity, position);
            // Before any download, each tab shows its prompt instead of a list.
            assertEquals(View.VISIBLE, tab.findViewById(R.id.lay_no_data_downloaded).getVisibility());
            tab.findViewById(R.id.image_btn_download).performClick();
            RecyclerView list = tab.findViewById(lists[position]);
            // The download is asynchronous, so the looper is idled until the tab's adapter reaches
            // two rows.
            TestEvents.idleUntil("tab " + position, () -> list.getAdapter().getItemCount() == 2);
            assertEquals(View.GONE, tab.findViewById(R.id.lay_no_data_downloaded).getVisibility());
            // The names are checked in row order, so the order the list is sorted in matters.
            assertEquals(names[position][0], text(list, 0, R.id.txt_speaker_name));
            assertEquals(names[position][1], text(list, 1, R.id.txt_speaker_name));
        }
    }

    @Test
    public void speakerDetailShowsTheSpeakerAndTopics() throws Exception {
        // The program ("100") is stored as well as the speakers, so the detail screen can list the
        // speaker's topics.
        TestEvents.download("100");
        TestEvents.download("102");
        SpeakersContainerActivity activity = speakers();
        RecyclerView list = tab(activity, 0).findViewById(R.id.my_recycler_view_national);
        // A touch pair rather than performClick, for the reason given on tap().
        tap(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakersDetailActivity.class.getName(), intent.getComponent().getClassName());

        SpeakersDetailActivity detail = Robolectric.buildActivity(SpeakersDetailActivity.class, intent).setup().get();
        assertEquals("Speakers Details", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        // The designation is shown under the "Designation: " prefix.
        assertEquals("Designation: Chief Architect",
                ((TextView) detail.findViewById(R.id.txt_speaker_designation)).getText().toString());
        RecyclerView topics = detail.findViewById(R.id.speaker_topic_recyclerview);
        assertEquals(1, topics.getAdapter().getItemCount());
        assertEquals("Opening keynote: Building for the Edge", text(topics, 0, R.id.txt_item_topic));
        // With one topic found, the no-topic layout is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_no_topic).getVisibility());
    }

    @Test
    public void searchFromTheSpeakersFindsBothListsByName() throws Exception {
        TestEvents.download("102");
        TestEvents.download("123");
        SpeakersContainerActivity activity = speakers();
        shadowOf(activity).clickMenuItem(R.id.program_action_search);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakerSearchActivity.class.getName(), intent.getComponent().getClassName());

        SpeakerSearchActivity search = Robolectric.buildActivity(SpeakerSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.speaker_search_recyclerview);
        // Both speaker lists are stored, so the search starts with all four speakers, two from
        // each tab.
        assertEquals(4, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.edt_search_view)).setText("CHEN");
        // An upper-case query matches a mixed-case name, so search ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Laura Chen", text(list, 0, R.id.txt_speaker_name));
        assertEquals("Canadian", text(list, 0, R.id.txt_speaker_country));

        row(list, 0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SpeakersDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent's strFeatureName here is the row's country followed by " speaker".
        assertEquals("Canadian speaker", next.getStringExtra("strFeatureName"));
    }

    @Test
    public void aFailedDownloadLeavesThePromptToRetry() throws Exception {
        SpeakersContainerActivity activity = speakers();
        // Each tab's own feature code, in tab order.
        String[] codes = {"102", "123"};
        for (int position = 0; position < 2; position++) {
            View tab = tab(activity, position);
            // the speaker list fails, then the update list fails, then the update list is empty
            TestEvents.pointAt(codes[position], "999");
            TestEvents.downloadFails(tab, R.id.progress_data_download);
            // Each code is pointed back at itself after its failure, so only one request fails at
            // a time and the server is back to normal after the loop.
            TestEvents.pointAt(codes[position], codes[position]);
            TestEvents.pointAt("126", "999");
            TestEvents.downloadFails(tab, R.id.progress_data_download);
            TestEvents.pointAt("126", "125");
            TestEvents.downloadFails(tab, R.id.progress_data_download);
            TestEvents.pointAt("126", "126");
        }
    }

    @Test
    public void searchTakesASpeakerWithoutAName() throws Exception {
        TestEvents.download("102");
        // A SpeakersPOJO with no fields set is stored beside the two downloaded speakers.
        new SplashDAO(RuntimeEnvironment.getApplication()).insertFeatureSpeakersNDetails(Collections.singletonList(new SpeakersPOJO()));
        SpeakerSearchActivity search = Robolectric.buildActivity(SpeakerSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.speaker_search_recyclerview);
        // The nameless speaker is listed too, giving three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.edt_search_view)).setText("ravi");
        // A non-empty query skips the nameless row without failing.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(list, 0, R.id.txt_speaker_name));
        ((EditText) search.findViewById(R.id.edt_search_view)).setText("");
        // the nameless speaker sorts first; its detail has no topics
        row(list, 0).performClick();
        SpeakersDetailActivity detail = Robolectric.buildActivity(SpeakersDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The nameless speaker has no topics, so its detail shows the no-topic layout.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_no_topic).getVisibility());
    }
}
