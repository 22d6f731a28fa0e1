/*
 * Runs the program screens under Robolectric against the test event server, with the EXPO event
 * loaded before each test and, in most tests, feature "100" downloaded into the local database
 * first. ProgramActivity, ProgramSearchActivity and ProgramDetailActivity are then built and read
 * through their views, and the detail screen is opened the way the list opens it, with a stored
 * program as its parcel extra. Other tests insert hand-made ProgramPOJO rows through SplashDAO.
 * These pin how ProgramDAO derives the direct-child and sub-header flags, parent categories and a
 * faculty's topic list, and how ProgramSectionAdapter binds such rows.
 */
package com.zs.cw.event.program;

import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Program list, search and detail (J14-J16), and the rules of ProgramDAO they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

    /**
     * The Robolectric application, set again before each test and shared by the DAOs and intents
     * below.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server is started and the event loaded before every test, so each DAO and activity
        // finds a stored event.
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
    }

    /**
     * Looks the program up by TID among ProgramDAO.getAllPrograms(). findFirst().get() throws
     * NoSuchElementException when no such row is stored, so callers must download "100" or insert
     * the row first.
     */
    private ProgramPOJO stored(String tid) {
        return new ProgramDAO(context).getAllPrograms().stream()
                .filter(p -> p.getTID().equals(tid)).findFirst().get();
    }

    private static String textOf(android.app.Activity activity, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ProgramDetailActivity detail(ProgramPOJO program) {
        // Passes the program under the same extra key the list adapter uses, so the detail screen
        // reads it as it would after a tap.
        Intent intent = new Intent(context, ProgramDetailActivity.class)
                .putExtra(ProgramSectionAdapter.PARCEL_EXTRA_ITEM_PROGRAM, program);
        ProgramDetailActivity activity = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup, so tabs and fragments exist before any
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listShowsOneCollapsedSectionPerDateOfTheDownload() throws Exception {
        // The section dates are relative to LocalDate.now(), so the test holds on any run day.
        TestEvents.download("100");
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class).setup().get();
        assertEquals("Program", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // When data is present, the no-data text stays empty rather than being hidden.
        assertEquals("", textOf(activity, R.id.program_txt_no_data));

        RecyclerView list = activity.findViewById(R.id.program_recyclerview);
        LocalDate today = LocalDate.now();
        // Three collapsed sections, one per date, give three header rows and no item rows.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(today.minusDays(1).toString(), text(list, 0, R.id.txt_pgm_venue_name));
        assertEquals(today.toString(), text(list, 1, R.id.txt_pgm_venue_name));
        assertEquals(today.plusDays(1).toString(), text(list, 2, R.id.txt_pgm_venue_name));

        // Tapping today's header expands only that section.
        row(list, 1).performClick();
        // Six rows: three headers plus three items of today's section at positions 2 to 4, which
        // moves tomorrow's header to 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Morning Keynotes", text(list, 2, R.id.txt_item_program_name));
        // Row 2 is the section's first entry, with no faculty, and its faculty line is hidden.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.txt_item_program_faculty).getVisibility());
        assertEquals("Offline-first mobile apps", text(list, 4, R.id.txt_item_program_name));
        assertEquals("10:15", text(list, 4, R.id.txt_item_program_time));
        assertEquals("Ravi Kumar", text(list, 4, R.id.txt_item_program_faculty));

        row(list, 4).performClick();
        // The tap on item 4 starts the detail screen, and the intent carries the chosen program.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), next.getComponent().getClassName());
        ProgramPOJO chosen = next.getParcelableExtra(ProgramSectionAdapter.PARCEL_EXTRA_ITEM_PROGRAM);
        assertEquals("3", chosen.getTID());
    }

    @Test
    public void emptyProgramSaysNoDataFound() {
        // Without a download ProgramDAO has nothing to return, so the message shows and the
        // adapter is empty.
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class).setup().get();
        assertEquals("No Data Found !", textOf(activity, R.id.program_txt_no_data));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.program_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void searchFromTheListFindsASessionByTopicAndByFaculty() throws Exception {
        TestEvents.download("100");
        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class).setup().get();
        shadowOf(program).clickMenuItem(R.id.program_action_search);
        Intent intent = shadowOf(program).getNextStartedActivity();
        assertEquals(ProgramSearchActivity.class.getName(), intent.getComponent().getClassName());

        ProgramSearchActivity search = Robolectric.buildActivity(ProgramSearchActivity.class, intent).setup().get();
        EditText query = search.findViewById(R.id.edt_pgm_search_view);
        RecyclerView list = search.findViewById(R.id.pgm_search_recyclerview);
        // With an empty query the search list holds all seven stored sessions.
        assertEquals(7, list.getAdapter().getItemCount());

        // An upper-case query still matches, so matching ignores case.
        query.setText("OFFLINE");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Offline-first mobile apps", text(list, 0, R.id.txt_item_program_name));

        // A lower-case query finds a session through its faculties, so search covers faculty names
        // as well as topics.
        query.setText("laura");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hands-on: SQLite on Android", text(list, 0, R.id.txt_item_program_name));

        // With no match, the message view tells the user so.
        query.setText("no such session");
        assertEquals("No matching item found !", textOf(search, R.id.txt_no_data_msg));
    }

    @Test
    public void detailShowsTheSessionAndItsSpeakerTab() throws Exception {
        TestEvents.download("100");
        // TID "5" is a session scheduled for tomorrow with one faculty.
        ProgramDetailActivity activity = detail(stored("5"));

        assertEquals("Hands-on: SQLite on Android", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Hands-on: SQLite on Android", textOf(activity, R.id.program_txt_topic));
        assertEquals("Schemas, cursors and migrations.", textOf(activity, R.id.program_txt_description));
        // The date is prefixed with "Date: ", and the time is shown as start and end joined by " -
        // ".
        assertEquals("Date: " + LocalDate.now().plusDays(1), textOf(activity, R.id.program_txt_date));
        assertEquals("Time: 14:00 - 15:30", textOf(activity, R.id.program_txt_time));
        assertEquals("Hall: Hall B", textOf(activity, R.id.program_txt_hall));
        // Panel members are hidden for this session.
        assertEquals(View.GONE, activity.findViewById(R.id.program_txt_panel_members).getVisibility());

        ((TabLayout) activity.findViewById(R.id.program_tabs)).getTabAt(1).select();
        // The tab selection's page change is posted, so the looper is idled before the pager is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.program_pager)).getCurrentItem());
        assertEquals("Laura Chen", textOf(activity, R.id.txt_pgm_speaker_name));
        // The speaker tab lists the faculty's topics, each followed by a newline.
        assertEquals("Hands-on: SQLite on Android\n", textOf(activity, R.id.txt_pgm_speaker_profile));
    }

    /**
     * Builds a minimal row with only TID, parent, topic and faculties set. Every row shares one
     * date and start time, so all fall into a single section.
     */
    private static ProgramPOJO session(String tid, String parent, String topic, String faculties) {
        ProgramPOJO pojo = new ProgramPOJO();
        pojo.setTID(tid);
        pojo.setParent_cat_id(parent);
        pojo.setTopic_name(topic);
        pojo.setFaculties(faculties);
        pojo.setSession_date("2030-01-01");
        pojo.setSession_time_from("09:00");
        return pojo;
    }

    @Test
    public void rowsBelowAMainHeaderWithRowsOfTheirOwnAreHeadings() {
        // The five rows form a tree: "10" is a main header with parent "0"; "11" and "14" sit
        // under it; "12" sits under "11"; and "13" sits under "12".
        new SplashDAO(context).insertFeatureProgramDetails(Arrays.asList(
                session("10", "0", "Day one", ""),
                session("11", "10", "Track A", ""),
                session("12", "11", "Panel", ""),
                session("13", "12", "Talk in the panel", "Ravi Kumar"),
                session("14", "10", "Talk of the day", "Ravi Kumar")));
        List<ProgramPOJO> rows = new ProgramDAO(context).getAllPrograms();

        // Expected flags in insertion order. Only "11" (under the main header, with a child) is a
        // direct child, and only "12" (below "11", with a child) is a sub-header. "14" has no rows
        // of its own, so it is neither.
        boolean[][] directChildAndSubHeader = {{false, false}, {true, false}, {false, true}, {false, false}, {false, false}};
        // Indexing assumes getAllPrograms returns the rows in insertion order; the topic name
        // labels each failure.
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i).getTopic_name(), directChildAndSubHeader[i][0], rows.get(i).isDirectChild());
            assertEquals(rows.get(i).getTopic_name(), directChildAndSubHeader[i][1], rows.get(i).isSubHeader());
        }
        // Only the main header's TID counts as a parent category; "11" does not, though it has a
        // child.
        assertTrue(new ProgramDAO(context).isParentCategory("10"));
        assertFalse(new ProgramDAO(context).isParentCategory("11"));

        // a row bound where the main header was: the direct child, then the sub-header
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class).setup().get();
        // The adapter is built directly for the "Day one" section over all five rows, so each
        // position indexes into rows.
        ProgramSectionAdapter section = new ProgramSectionAdapter(activity, "Day one", rows, new SectionedRecyclerViewAdapter());
        for (int i = 1; i <= 2; i++) {
            // A fresh holder each pass, bound first at 0 and then at i, shows whether binding i
            // overrides what position 0 set.
            RecyclerView.ViewHolder holder = section.getItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_program, null));
            section.onBindItemViewHolder(holder, 0);
            section.onBindItemViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.txt_item_program_name);
            // After rebinding, both heading rows have start/top gravity and a white background,
            // whatever position 0 applied.
            assertEquals(Gravity.START | Gravity.TOP, name.getGravity());
            assertEquals(context.getColor(R.color.white), ((ColorDrawable) name.getBackground()).getColor());
        }
    }

    @Test
    public void speakerTabListsTheTopicsOfTheSameFacultiesOrWaitsForThem() throws Exception {
        TestEvents.download("100");
        // Session "9" names two faculties in one string, and session "8" names one.
        new SplashDAO(context).insertFeatureProgramDetails(Arrays.asList(
                session("8", "1", "Offline sync clinic", "Ravi Kumar"),
                session("9", "1", "Joint talk", "Ravi Kumar, Laura Chen")));
        // The joint talk is absent, so matching uses the whole faculties string rather than any
        // name within it; the downloaded topic comes first.
        assertEquals(Arrays.asList("Offline-first mobile apps", "Offline sync clinic"),
                new ProgramDAO(context).getSpeakerTopicList("Ravi Kumar"));

        // a main header has no faculties: its speaker tab waits, its details name the chair
        ProgramDetailActivity activity = detail(stored("1"));
        // A main header shows its chair person under the "Chair Person: " label.
        assertEquals("Chair Person: Dr. Asha Menon", textOf(activity, R.id.program_txt_chair_person));
        assertEquals("Will be displayed when Programs are finalized", textOf(activity, R.id.txt_pgm_speaker_profile));
        // With no faculty, the speaker name is hidden and the profile holds the waiting message.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_pgm_speaker_name).getVisibility());
    }
}
