package com.zs.cw.event.notification;

import static com.zs.cw.event.TestViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27, J28: a received push is stored, notified and listed, newest first. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseMsgServiceTest {

    private static void receive(FireBaseMsgService service, String title, String message) {
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("title", title).addData("message", message).build());
    }

    @Test
    public void receivedPushIsStoredNotifiedAndListed() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        Context context = RuntimeEnvironment.getApplication();
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        FireBaseMsgService service = Robolectric.buildService(FireBaseMsgService.class).create().get();
        receive(service, "Welcome", "Doors open at 9");
        receive(service, "Hall/B", "Keynote moved to Hall/B");
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertTrue(shown.stream().anyMatch(n -> "HallB".equals(n.extras.getString(Notification.EXTRA_TITLE))
                && "Keynote moved to HallB".equals(n.extras.getString(Notification.EXTRA_TEXT))));

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("Notifications", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.notification_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("Keynote moved to HallB", ((TextView) newest.findViewById(R.id.people_txt_notification_message)).getText().toString());
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()),
                ((TextView) newest.findViewById(R.id.people_txt_notification_date)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.people_txt_notification_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Doors open at 9", ((TextView) row(list, 1).findViewById(R.id.people_txt_notification_message)).getText().toString());
    }
}
