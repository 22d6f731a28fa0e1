/*
 * Robolectric tests for incoming pushes: FireBaseMsgService receives a message, stores it, posts a
 * system notification, and NotificationActivity lists the stored messages newest first with date
 * and time. The first test moves the JVM's default time zone so that the local time is 18:02,
 * which separates a 24-hour clock from a 12-hour one; restoreTimeZone puts the saved zone back
 * after every test. The second test checks which incomplete messages are kept.
 */
package com.zs.cw.event.notification;

import static com.zs.cw.event.TestViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27, J28: a received push is stored, notified and listed, newest first. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseMsgServiceTest {

    /**
     * Builds a message addressed to "to" carrying title and message as data fields, the keys the
     * service reads.
     */
    private static void receive(FireBaseMsgService service, String title, String message) {
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("title", title).addData("message", message).build());
    }

    /**
     * Captured when the test instance is created, before any test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        // Needed because receivedPushIsStoredNotifiedAndListed changes the JVM-wide default, which
        // would affect later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void receivedPushIsStoredNotifiedAndListed() throws Exception {
        // a time zone (whole minutes) in which it is now 18:02, where a 12-hour clock says 06
        long day = TimeUnit.DAYS.toMinutes(1);
        // Works out the UTC offset in minutes that turns the current UTC time of day into 18:02,
        // reduced modulo one day. E.g. at 10:00 UTC, 1082 - 600 gives 482, i.e. +08:02.
        long offset = Math.floorMod(18 * 60 + 2 - TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()), day);
        // Offsets over half a day become negative, keeping the zone within ±12 hours. E.g. at
        // 20:00 UTC, floorMod gives 1322, which becomes -118, i.e. -01:58.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (offset > day / 2 ? offset - day : offset) * 60)));
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        Context context = RuntimeEnvironment.getApplication();
        // a phone hands a push on to FireBaseMsgService through Firebase's receiver
        assertEquals(1, context.getPackageManager().queryBroadcastReceivers(
                new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName()), 0).size());
        // Built before any push, so the no-data layout must show.
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        FireBaseMsgService service = Robolectric.buildService(FireBaseMsgService.class).create().get();
        receive(service, "Welcome", "Doors open at 9");
        // The title and text contain a slash, which the shown notification and the list are
        // expected to drop.
        receive(service, "Hall/B", "Keynote moved to Hall/B");
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Any posted notification may match, since the order of posted notifications is not relied
        // on.
        assertTrue(shown.stream().anyMatch(n -> "HallB".equals(n.extras.getString(Notification.EXTRA_TITLE))
                && "Keynote moved to HallB".equals(n.extras.getString(Notification.EXTRA_TEXT))));

        // A new screen built after both pushes, so it reads them from storage.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("Notifications", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.notification_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("Keynote moved to HallB", ((TextView) newest.findViewById(R.id.people_txt_notification_message)).getText().toString());
        // Formatted with the zone set above, which matches the zone the screen formats with.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()),
                ((TextView) newest.findViewById(R.id.people_txt_notification_date)).getText().toString());
        String time = ((TextView) newest.findViewById(R.id.people_txt_notification_time)).getText().toString();
        // A 12-hour clock would show 06 here, so the pattern accepts only 24-hour output.
        assertTrue(time, time.matches("18:\\d\\d:\\d\\d"));
        assertEquals("Doors open at 9", ((TextView) row(list, 1).findViewById(R.id.people_txt_notification_message)).getText().toString());
    }

    @Test
    public void pushWithoutTitleIsStoredAndOneWithoutMessageDropped() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        FireBaseMsgService service = Robolectric.buildService(FireBaseMsgService.class).create().get();
        // Has a message but no title, and is still stored.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("message", "Doors open at 9").build());
        // Has a title but no message, and is dropped, leaving one row.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("title", "Welcome").build());
        RecyclerView list = Robolectric.buildActivity(NotificationActivity.class).setup().get().findViewById(R.id.notification_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Doors open at 9", ((TextView) row(list, 0).findViewById(R.id.people_txt_notification_message)).getText().toString());
    }
}
