package com.zs.cw.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.event_validation.EventDAO;
import com.zs.cw.event.event_validation.FeatureResponsePOJO;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.*;

import eventserver.EventServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the stand-in server, an event loaded as the event choice stores it, waiting. */
public final class TestEvents {

    public static final String EXPO = "CWEXPO";
    public static final String MED = "CWMED";

    private TestEvents() {
    }

    /**
     * The stand-in event server at the address the app's setting names, with its data fresh, and
     * the app's singletons dropped: Robolectric keeps static fields from test to test, and the
     * database helper would keep the previous test's database open, FileProvider the previous
     * test's storage folder.
     */
    public static EventServer server() throws Exception {
        Field fileProviderCache = FileProvider.class.getDeclaredField("sCache");
        fileProviderCache.setAccessible(true);
        ((Map<?, ?>) fileProviderCache.get(null)).clear();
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
        FeatureResponsePOJO event = new Gson().fromJson(get(url), FeatureResponsePOJO.class);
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

    /**
     * Stores one feature's data from the server the way the splash download does (the same
     * SplashDAO inserts and marks), for screens that show what the download stored.
     */
    public static void download(String featureCode) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SplashDAO dao = new SplashDAO(context);
        EventPOJO feature = dao.getThisFeature(featureCode);
        String json = get(feature.getFeatureURL());
        Gson gson = new Gson();
        switch (featureCode) {
            case "100": dao.insertFeatureProgramDetails(Arrays.asList(gson.fromJson(json, ProgramPOJO[].class))); break;
            case "101": dao.insertFeaturePostersDetails(Arrays.asList(gson.fromJson(json, PostersPOJO[].class))); break;
            case "102": dao.insertFeatureSpeakersNDetails(Arrays.asList(gson.fromJson(json, SpeakersPOJO[].class))); break;
            case "123": dao.insertFeatureSpeakersIDetails(Arrays.asList(gson.fromJson(json, SpeakersPOJO[].class))); break;
            case "103": dao.insertFeatureAttendeesDetails(Arrays.asList(gson.fromJson(json, AttendeesPOJO[].class))); break;
            case "105": dao.insertFeatureParkingDetails(Arrays.asList(gson.fromJson(json, ParkingPOJO[].class))); break;
            case "106": dao.insertFeaturePickUpDetails(Arrays.asList(gson.fromJson(json, PickUpPOJO[].class))); break;
            case "107": dao.insertFeatureFlightDetails(Arrays.asList(gson.fromJson(json, FlightPOJO[].class))); break;
            case "108": dao.insertFeatureAccommodationDetails(Arrays.asList(gson.fromJson(json, AccommodationPOJO[].class))); break;
            case "109": dao.insertFeatureVenueDetails(Arrays.asList(gson.fromJson(json, VenuePOJO[].class))); break;
            case "110": dao.insertFeatureStallDetails(Arrays.asList(gson.fromJson(json, StallPOJO[].class))); break;
            case "111": dao.insertFeatureMessageDetails(Arrays.asList(gson.fromJson(json, MessagePOJO[].class))); break;
            case "112": dao.insertFeatureAttractionDetails(Arrays.asList(gson.fromJson(json, AttractionsPOJO[].class))); break;
            case "113": dao.insertFeatureAboutDetails(gson.fromJson(json, AboutPOJO.class)); break;
            case "114": dao.insertFeatureExhibitorsDetails(Arrays.asList(gson.fromJson(json, ExhibitorsPOJO[].class))); break;
            case "115": dao.insertFeatureSponsorsDetails(Arrays.asList(gson.fromJson(json, SponsorsPOJO[].class))); break;
            case "116": dao.insertFeatureInfoDetails(Arrays.asList(gson.fromJson(json, InfoPOJO[].class))); break;
            case "117": dao.insertFeatureAppHelpDetails(Arrays.asList(gson.fromJson(json, AppHelpPOJO[].class))); break;
            case "126": dao.insertFeatureUpdateTable(Arrays.asList(gson.fromJson(json, UpdatePOJO[].class))); break;
            default: throw new IllegalArgumentException("no download for feature " + featureCode);
        }
        dao.updateFeatureInsertStatus(feature);
        dao.updateFeatureDeselectStatus(feature);
    }

    /** The body the server gives for a GET of that URL. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What a device's FirebaseInitProvider does at process start. */
    public static void startFirebase() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zs.cw.event.firebaseinitprovider");
        }
    }

    /**
     * As idleUntil, but lets the app's clock run too (by 100 ms a round), so that work the app
     * posts with a delay gets done: the splash opens Home 2 or 5 s after its download.
     */
    public static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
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

    /** How many live threads are of the given class, e.g. Volley's NetworkDispatcher. */
    public static long threads(String type) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals(type)).count();
    }

    /**
     * Points a feature's stored URL at the server's list of another feature of the sample event:
     * 999 has none (a 404), 125 an empty list.
     */
    public static void pointAt(String code, String feature) {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues url = new ContentValues();
        url.put("feature_url", context.getString(R.string.event_server_url) + "events/api/" + EXPO + "/features/" + feature);
        DataBaseHelper.getHelper(context).getWritableDatabase().update("tb_feature", url, "feature_code=?", new String[]{code});
    }

    /**
     * Taps the download button of a screen (or tab) whose download fails and waits for "Something
     * Went Wrong !": the progress is gone and the prompt is back to try again.
     */
    public static void downloadFails(View screen, int progress) throws InterruptedException {
        ShadowToast.reset();
        screen.findViewById(R.id.image_btn_download).performClick();
        idleUntil("the error", () -> "Something Went Wrong !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(progress).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_no_data_downloaded).getVisibility());
    }
}
