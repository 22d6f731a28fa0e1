package com.zs.cw.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zs.cw.event.flight_schedule.FlightScheduleActivity;
import com.zs.cw.event.parking.ParkingActivity;
import com.zs.cw.event.pickup.PickupActivity;
import com.zs.cw.event.posters.PosterActivity;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.stall_layout.StallLayoutActivity;
import com.zs.cw.event.venue.VenueLayoutActivity;

import eventserver.EventServer;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** What the document screens' tests share: the event, a PDF viewer, a row tap, the saved file. */
public final class TestDocuments {

    /** The six document screens: the screen, its feature code and its list. */
    public static final Object[][] SCREENS = {
            {PosterActivity.class, "101", R.id.my_recycler_view_posters},
            {ParkingActivity.class, "105", R.id.my_recycler_view_pdf},
            {PickupActivity.class, "106", R.id.my_recycler_view_pickupschedule},
            {FlightScheduleActivity.class, "107", R.id.my_recycler_view_flight_schedule},
            {VenueLayoutActivity.class, "109", R.id.my_recycler_view_venue_layout},
            {StallLayoutActivity.class, "110", R.id.my_recycler_view_stallLayout},
    };

    private TestDocuments() {
    }

    /**
     * The stand-in server, the event CWEXPO chosen, and a PDF viewer installed as on a device.
     */
    public static EventServer expoWithPdfViewer() throws Exception {
        EventServer server = TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        pm.addIntentFilterForActivity(viewer, filter);
        return server;
    }

    /** The feature's documents as the server lists them. */
    public static JsonArray serverRows(String code) throws Exception {
        String url = new SplashDAO(RuntimeEnvironment.getApplication()).getThisFeature(code).getFeatureURL();
        return new JsonParser().parse(TestEvents.get(url)).getAsJsonArray();
    }

    /** Where the screens keep a document: EventWizard/Documents/<event name>/<last URL part, spaces as %20>. */
    public static File savedFile(String fileUrl) {
        String event = RuntimeEnvironment.getApplication()
                .getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE).getString("event_name", "");
        String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1).replace(" ", "%20");
        return new File(Environment.getExternalStorageDirectory(), "EventWizard/Documents/" + event + "/" + name);
    }

    /**
     * A screen's job: on an empty list the download button fills the list from the server; a tap
     * on a row saves its PDF byte for byte and the notification ends in "Download complete", with
     * an intent the viewer may read the file through.
     */
    public static void downloadListThenDocument(Class<? extends Activity> screen, String code, int listId)
            throws Exception {
        EventServer server = expoWithPdfViewer();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        activity.findViewById(R.id.image_btn_download).performClick();
        JsonArray rows = serverRows(code);
        RecyclerView list = activity.findViewById(listId);
        TestEvents.idleUntil("the list", () -> list.getAdapter().getItemCount() == rows.size());

        JsonObject row = rows.get(0).getAsJsonObject();
        TestViews.tap(list, 0);
        assertEquals(row.get("name").getAsString(),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertTrue(activity.isFinishing());

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        TestEvents.idleUntil("Download complete", () -> "Download complete".equals(
                String.valueOf(shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
        String url = row.get("file").getAsString();
        assertArrayEquals(server.fileBytes(url), Files.readAllBytes(savedFile(url).toPath()));
        Intent open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("application/pdf", open.getType());
        assertTrue("the viewer may read the file", (open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
