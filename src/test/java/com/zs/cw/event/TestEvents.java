package com.zs.cw.event;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.event_validation.EventDAO;
import com.zs.cw.event.event_validation.FeatureResponsePOJO;

import eventserver.EventServer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stand-in server, an event loaded as the event choice stores it, waiting. */
public final class TestEvents {

    public static final String EXPO = "CWEXPO";
    public static final String MED = "CWMED";

    private TestEvents() {
    }

    /**
     * The stand-in event server at the address the app's setting names, with its data fresh, and
     * the app's singletons dropped: Robolectric keeps static fields from test to test, and the
     * database helper would keep the previous test's database open.
     */
    public static EventServer server() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DataBaseHelper.class, VolleySingleton.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof DataBaseHelper) {
                ((DataBaseHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
        EventServer server = EventServer.shared();
        server.reset();
        return server;
    }

    /** Looks the event up on the server and stores it as EventChooseActivity does. */
    public static FeatureResponsePOJO loadEvent(String eventId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = context.getString(R.string.event_server_url) + "events/api/feature/" + eventId;
        FeatureResponsePOJO event;
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            event = new Gson().fromJson(reader, FeatureResponsePOJO.class);
        }
        EventDAO eventDAO = new EventDAO(context);
        eventDAO.removeAllFeatures();
        eventDAO.addEventDetails(event.getMainGroups());
        SharedPreferences.Editor editor = context.getSharedPreferences("event_wizard_pref", 0).edit();
        editor.putString("notification_key", event.getNotificationKey());
        editor.putString("event_id", event.getEventID());
        editor.putString("event_name", event.getEventName());
        editor.putString("start_name", event.getEventStartDate());
        editor.putString("end_date", event.getEventEndDate());
        editor.putString("location", event.getLocation());
        editor.putString("icon_url", event.getEventIcon());
        editor.apply();
        return event;
    }

    /** What a device's FirebaseInitProvider does at process start. */
    public static void startFirebase() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zs.cw.event.firebaseinitprovider");
        }
    }

    /** Runs the main looper (Volley delivers there) until the condition holds, at most 20 s. */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
