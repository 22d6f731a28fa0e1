/*
 * Robolectric tests for the My Schedule screen and the reminders behind it: a reminder is set
 * through the date and time pickers, then checked in three places, namely the rows of the list,
 * the alarm held by the shadow AlarmManager, and the rows RemainderDAO keeps. setUp starts the
 * test event server, loads the event and downloads feature "100" before any test runs, because
 * session() reads that feature's URL to fetch the program. Each check builds a fresh
 * MyScheduleActivity after reminders are set, so the list is read from storage rather than updated
 * in place.
 */
package com.zs.cw.event.my_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.my_schedule.ScheduleViews.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.my_schedule.gallery.GalleryActivity;
import com.zs.cw.event.program.ProgramDetailActivity;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleActivityTest {

    /**
     * One application context serves the activities, the DAO and the system services, so they all
     * share the same stores.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken after the download in setUp; every test reads scheduled and cancelled alarms through
     * this shadow.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        TestEvents.download("100");
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderSetForASessionIsListedWithItsAlarmAndDeletingRemovesBoth() throws Exception {
        // Built before any reminder exists, so the no-data text must show.
        MyScheduleActivity empty = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        assertEquals("My Schedule", ((Toolbar) empty.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.schedule_txt_no_data).getVisibility());

        // the program detail's "set reminder" action
        Calendar at = tomorrowAt(9, 30);
        Intent detail = new Intent(context, ProgramDetailActivity.class).putExtra("itemProgramDetailsParcel", session("2"));
        Activity details = Robolectric.buildActivity(ProgramDetailActivity.class, detail).setup().get();
        // Runs the work the detail screen posted to the main looper, so the set-reminder button is
        // ready to click.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.schedule_btn_set_reminder).performClick();
        ScheduleViews.pickDateAndTime(at);
        assertEquals(Constants.MSG_REMINDER_ADDED, ShadowToast.getTextOfLatestToast());

        // A second screen, built after the reminder is saved, so its list loads the new row.
        MyScheduleActivity schedule = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        RecyclerView list = schedule.findViewById(R.id.schedule_recycler_reminders);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Opening keynote: Building for the Edge", text(row, R.id.schedule_txt_topic));
        // %tF formats the date as yyyy-MM-dd, followed by two spaces and the 24-hour time, e.g.
        // "2024-05-02  09:30" for the picked time.
        assertEquals(String.format("%tF  09:30", at), text(row, R.id.schedule_txt_date_time));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Matches exactly because tomorrowAt zeroes seconds and milliseconds, and the pickers set
        // only date, hour and minute.
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        alarm.operation.send();   // what the alarm does when it goes off (it stays set)
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Opening keynote: Building for the Edge",
                shadowOf(notification).getContentText().toString());

        row.findViewById(R.id.schedule_txt_delete).performClick();
        // Deleting updates the open list without rebuilding the screen, and also shows the no-data
        // text again.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.schedule_txt_no_data).getVisibility());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(new RemainderDAO(context).getAllAlarmDetails().isEmpty());
    }

    @Test
    public void remindersAreListedNewestFirstAndDeletingOneCancelsOnlyItsOwnAlarm() throws Exception {
        // Serves only as the Activity that hosts the pickers; its own list is never checked.
        Activity host = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        pickReminder(host, session("2"), tomorrowAt(9, 0));
        pickReminder(host, session("3"), tomorrowAt(10, 0));
        pickReminder(host, session("5"), tomorrowAt(14, 0));
        // Three pickers, three distinct alarms, none replacing another.
        assertEquals(3, alarms.getScheduledAlarms().size());

        MyScheduleActivity schedule = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        RecyclerView list = schedule.findViewById(R.id.schedule_recycler_reminders);
        // The list puts the last-set reminder (14:00) first, so row 1 is the 10:00 one.
        assertEquals("Hands-on: SQLite on Android", text(row(list, 0), R.id.schedule_txt_topic));
        assertEquals("Offline-first mobile apps", text(row(list, 1), R.id.schedule_txt_topic));

        // the middle one goes: the other two alarms stay
        row(list, 1).findViewById(R.id.schedule_txt_delete).performClick();
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(2, left.size());
        // Only the 10:00 alarm was cancelled; the two around it keep their trigger times.
        assertEquals(tomorrowAt(9, 0).getTimeInMillis(), left.get(0).getTriggerAtMs());
        assertEquals(tomorrowAt(14, 0).getTimeInMillis(), left.get(1).getTriggerAtMs());

        // a reminder set after a deletion gets a cancel id of its own: deleting it leaves the others
        pickReminder(host, session("3"), tomorrowAt(11, 0));
        schedule = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        list = schedule.findViewById(R.id.schedule_recycler_reminders);
        // Row 0 is now the 11:00 reminder just added; deleting it must cancel its own alarm and
        // leave the 9:00 and 14:00 ones, in both the alarm list and the DAO.
        row(list, 0).findViewById(R.id.schedule_txt_delete).performClick();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(2, new RemainderDAO(context).getAllAlarmDetails().size());
    }

    @Test
    public void galleryButtonOpensTheGallery() throws Exception {
        MyScheduleActivity schedule = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        schedule.findViewById(R.id.schedule_btn_gallery).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
    }

    /** The session as the program download stores it. */
    static ProgramPOJO session(String tid) throws Exception {
        // The URL is taken from the feature that setUp downloaded, so this only works after
        // TestEvents.download("100").
        String url = new SplashDAO(RuntimeEnvironment.getApplication()).getThisFeature("100").getFeatureURL();
        // Fetches the same JSON from the test server and parses it as an array, giving the object
        // the program download would have made.
        for (ProgramPOJO program : new Gson().fromJson(TestEvents.get(url), ProgramPOJO[].class)) {
            if (program.getTID().equals(tid)) {
                return program;
            }
        }
        // A missing TID fails the calling test rather than handing back null.
        throw new AssertionError("no session " + tid);
    }

    /**
     * Calls ReminderReceiver.pickReminder directly, skipping the detail screen, then walks both
     * pickers to the given time.
     */
    static void pickReminder(Activity host, ProgramPOJO program, Calendar at) {
        ReminderReceiver.pickReminder(host, program);
        ScheduleViews.pickDateAndTime(at);
    }

    /**
     * Adding a day before setting the fields lets Calendar roll over month and year ends, e.g. Dec
     * 31 at 23:50 gives Jan 1 at the requested hour. Zeroing seconds and milliseconds makes the
     * result comparable to alarm trigger times.
     */
    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
