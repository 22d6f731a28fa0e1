/*
 * Robolectric tests of the attendee list, its search, and the attendee detail screen, run against
 * a test server with one event loaded before each test. The list is checked after a download, and
 * the search box is checked to filter it by name without regard to case. Opening an attendee is
 * gated by a "uniqueID" preference: without it a tap starts the badge login screen, and with it
 * the tap starts the detail. The detail is then driven through its call, mail and SMS buttons, and
 * separately built for an attendee with no contact data.
 */
package com.zs.cw.event.attendees;

import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.TestViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;
import com.zs.cw.event.virtual_badge.BadgeLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J21, J22: the attendee list, its download and search, and the login-gated detail. */
@RunWith(RobolectricTestRunner.class)
public class AttendeesActivityTest {

    /**
     * The application context, used to write the login preference and to build intents for the
     * detail screen.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the shown name of the row at that adapter position.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_attendees_name)).getText().toString();
    }

    @Test
    public void downloadsListsAndSearchesByName() throws Exception {
        AttendeesActivity activity = Robolectric.buildActivity(AttendeesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.attendees_recyclerview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
        activity.findViewById(R.id.image_btn_download).performClick();
        // Waits until the list is visible and holds all three downloaded attendees.
        TestEvents.idleUntil("the attendees", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());
        assertEquals("Anita Sharma", name(list, 0));
        assertEquals("Chitra Iyer", name(list, 2));
        assertEquals("Attendees", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        SearchView searchView = (SearchView) search.getActionView();
        // Passing false applies the text without submitting it; "ben" leaves only Ben Thomas, and
        // "IYER" below matches "Chitra Iyer", so the filter ignores case.
        searchView.setQuery("ben", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ben Thomas", name(list, 0));
        // a menu tap keeps the search filtering
        activity.onOptionsItemSelected(search);
        searchView.setQuery("IYER", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Chitra Iyer", name(list, 0));
    }

    @Test
    public void anEmptyOrFailedUpdateListBringsTheDownloadButtonBack() throws Exception {
        AttendeesActivity activity = Robolectric.buildActivity(AttendeesActivity.class).setup().get();
        // 126 answers with an empty list, then not at all
        for (String update : new String[]{"125", "999"}) {
            TestEvents.pointAt("126", update);
            TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_splash);
        }
    }

    @Test
    public void detailOffersCallMailAndSmsOnlyAfterLogin() throws Exception {
        TestEvents.download("103");
        AttendeesActivity activity = Robolectric.buildActivity(AttendeesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.attendees_recyclerview);
        // With no "uniqueID" stored, the tap starts the badge login screen with no extras, not the
        // detail.
        row(list, 1).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(BadgeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(login.getExtras());

        // Mode 0 is MODE_PRIVATE. apply() updates the in-memory preferences at once, so the next
        // tap already sees the id.
        context.getSharedPreferences("event_wizard_pref", 0).edit().putString("uniqueID", "CWEXPOU0001").apply();
        row(list, 1).performClick();
        Intent open = started(activity, AttendeesDetailActivity.class);
        AttendeesDetailActivity detail = Robolectric.buildActivity(AttendeesDetailActivity.class, open).setup().get();
        assertEquals("Ben Thomas", ((TextView) detail.findViewById(R.id.txt_member_name)).getText().toString());
        assertEquals("Attendees Details", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());

        detail.findViewById(R.id.img_btn_call_option).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500002", dial.getDataString());

        detail.findViewById(R.id.img_btn_mail_option).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ben@example.com", mail.getDataString());

        detail.findViewById(R.id.img_btn_message).performClick();
        // SMS is offered through a chooser whose EXTRA_INTENT holds the smsto intent, while mail
        // starts its SENDTO intent directly.
        Intent sms = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:9876500002", sms.getDataString());
    }

    @Test
    public void detailHidesTheActionsOfMissingContacts() {
        // Only a name and an empty address are set; mobile and mail stay unset.
        AttendeesPOJO attendee = new AttendeesPOJO();
        attendee.setName("No Contact");
        attendee.setAddress("");
        Intent intent = new Intent(context, AttendeesDetailActivity.class).putExtra(AttendeesActivity.ITEM_PARCEL_FROM_ADAPTER, attendee);
        AttendeesDetailActivity detail = Robolectric.buildActivity(AttendeesDetailActivity.class, intent).setup().get();
        // Every action whose contact is missing is hidden, and the empty address hides the address
        // line too.
        for (int id : new int[]{R.id.img_btn_call_option, R.id.img_btn_message, R.id.img_btn_mail_option, R.id.txt_member_address}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        assertEquals("No Mobile Number !", ((TextView) detail.findViewById(R.id.txt_member_mob_no)).getText().toString());
        assertEquals("No E-Mail Id !", ((TextView) detail.findViewById(R.id.txt_member_mail_id)).getText().toString());
    }
}
