/*
 * Robolectric tests of the accommodation list and its add/edit form, run against a test server
 * with one event loaded before each test. The DAO is used both to seed own hotels before a screen
 * is built and to check what the screens stored. The add/edit form is never launched for real:
 * helpers take the intent the list started, build the form from it, fill and save it, then hand
 * its result back to the list with receiveResult. Other helpers find the Delete entry of the
 * selection mode bar, and follow the map button through the map screen to the geo intent it fires.
 * Request code 996 marks an add and 995 an edit.
 */
package com.zs.cw.event.accomodation;

import static com.zs.cw.event.TestViews.layout;
import static com.zs.cw.event.TestViews.row;
import static com.zs.cw.event.TestViews.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.splash.feature_models.AccommodationPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** J30: the event hotels and the user's own hotels; then the rules of the rows and the own hotels. */
@RunWith(RobolectricTestRunner.class)
public class AccomodationActivityTest {

    /**
     * Built on the application context, the same one Robolectric gives every activity built in
     * these tests, so reads here see what the screens wrote.
     */
    private AccomodationDAO dao;

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        dao = new AccomodationDAO(RuntimeEnvironment.getApplication());
    }

    /**
     * Looked up again on each call rather than kept, so it always returns the list of the activity
     * passed in.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view_accomodation);
    }

    /**
     * Writes straight through the DAO and skips the form, so telephone, coordinates and distance
     * stay unset; the row-button test relies on this for its "Invalid Mobile Number" case.
     */
    private void storeOwnHotel(String name, String address) {
        AccommodationPOJO hotel = new AccommodationPOJO();
        hotel.setHotelName(name);
        hotel.setAddress(address);
        dao.addMyHotel(hotel);
    }

    /** Runs the add/edit screen the list started: types the values, saves, hands the result back. */
    private static void addOrEdit(AccomodationActivity activity, int requestCode, String name, String telephone) {
        // Fails unless the list's last start-for-result was the form with the expected request
        // code, e.g. 996 after the add button and 995 after a row tap.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddMyHotelActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // Built from the very intent the list sent, so the edit flag and the parcelled hotel reach
        // the form as they would in the app.
        AddMyHotelActivity form = Robolectric.buildActivity(AddMyHotelActivity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.places_edt_hotel_name)).setText(name);
        ((EditText) form.findViewById(R.id.places_edt_hotel_telephone)).setText(telephone);
        // The form must finish with RESULT_OK here; otherwise the test fails before any result is
        // delivered to the list.
        form.findViewById(R.id.places_btn_hotel_save).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Delivers the form's result intent to the list under the request code of the started
        // intent; the caller's later checks of the toast and the rows depend on this delivery.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    /** Taps Delete in the action mode bar. */
    private static void tapDelete(Activity activity) {
        // Runs the work queued on the main looper, then lays out the window, so that the action
        // mode bar and its Delete view exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
        // If no view shows "Delete", findText returns null and this call fails the test with a
        // NullPointerException.
        findText(activity.getWindow().getDecorView(), "Delete").performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string. contentEquals compares the characters of any CharSequence, so styled text
     * still matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a plain view skips the loop and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The geo: URI that the map screen hands on for the hotel of that row, decoded. */
    private static String mapQuery(AccomodationActivity activity, int row) {
        // The map button starts the map screen, which must finish at once after starting an
        // ACTION_VIEW geo intent. getSchemeSpecificPart decodes the URI, so "12 Canal Street"
        // comes back with its spaces, e.g. "0,0?q=12 Canal Street".
        row(list(activity), row).findViewById(R.id.places_btn_hotel_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        GoogleMapActivity mapActivity = Robolectric.buildActivity(GoogleMapActivity.class, map).setup().get();
        assertTrue(mapActivity.isFinishing());
        Intent geo = shadowOf(mapActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo", geo.getData().getScheme());
        return geo.getData().getSchemeSpecificPart();
    }

    @Test
    public void downloadsEventHotelsThenAddsEditsAndDeletesAnOwnHotel() throws Exception {
        AccomodationActivity activity = Robolectric.buildActivity(AccomodationActivity.class).setup().get();
        assertEquals("Accommodation", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Before any download the screen shows its no-data layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data_downloaded).getVisibility());

        activity.findViewById(R.id.image_btn_download).performClick();
        // Four items with no own hotels stored: the "My Own Hotels" header, the "Event Hotels"
        // header and the two event hotels.
        TestEvents.idleUntil("the event hotels", () -> list(activity).getAdapter().getItemCount() == 4);
        String shown = shownText(list(activity));
        assertTrue(shown, shown.contains("My Own Hotels") && shown.contains("Event Hotels")
                && shown.contains("Riverside Inn") && shown.contains("City Lodge"));

        activity.findViewById(R.id.fab).performClick();
        addOrEdit(activity, 996, "Lakeview Homestay", "0484-7000001");
        assertEquals("Hotel Successfully Added", ShadowToast.getTextOfLatestToast());
        shown = shownText(list(activity));
        assertTrue(shown, shown.contains("Lakeview Homestay") && shown.contains("0484-7000001"));

        // Row 1 is the first own hotel, just below the "My Own Hotels" header, and a tap opens it
        // for editing with code 995.
        row(list(activity), 1).performClick();
        addOrEdit(activity, 995, "Palm Grove Homestay", "0484-7000002");
        assertEquals("Hotel Successfully Updated", ShadowToast.getTextOfLatestToast());
        shown = shownText(list(activity));
        // The edit replaces the added hotel rather than adding a second one, both on screen and in
        // the DAO.
        assertTrue(shown, shown.contains("Palm Grove Homestay") && !shown.contains("Lakeview"));
        assertEquals("Palm Grove Homestay", dao.getMyAccommodation().get(0).getHotelName());

        // A long click starts selection with this row selected; Delete then removes only that own
        // hotel.
        row(list(activity), 1).performLongClick();
        tapDelete(activity);
        shown = shownText(list(activity));
        assertFalse(shown, shown.contains("Palm Grove"));
        assertTrue(shown, shown.contains("Riverside Inn"));
        assertTrue(dao.getMyAccommodation().isEmpty());
        // The two downloaded event hotels are still stored after the own hotel is gone.
        assertEquals(2, dao.getAllAccomodation().size());
    }

    @Test
    public void anEmptyUpdateListBringsTheDownloadButtonBack() throws Exception {
        AccomodationActivity activity = Robolectric.buildActivity(AccomodationActivity.class).setup().get();
        // 126 answers with an empty list
        TestEvents.pointAt("126", "125");
        TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_splash);
    }

    @Test
    public void rowButtonsDialTheNumberAndShowTheCoordinatesElseTheAddressOnTheMap() throws Exception {
        // The feature data and the own hotel are stored before the screen is built, so its first
        // layout already has the five rows listed below.
        TestEvents.download("108");
        storeOwnHotel("Aunt's Flat", "12 Canal Street");
        AccomodationActivity activity = Robolectric.buildActivity(AccomodationActivity.class).setup().get();
        // rows: own hotels header, Aunt's Flat, event hotels header, Riverside Inn, City Lodge

        row(list(activity), 3).findViewById(R.id.places_btn_hotel_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // An event hotel with a number opens the dialer on a tel: URI of that number.
        assertEquals("tel:0484-2000001", dial.getDataString());
        // With coordinates the query is "lat,long(name)" after a "0,0" centre.
        assertEquals("0,0?q=9.9312,76.2673(Riverside Inn)", mapQuery(activity, 3));

        // an own hotel saved without a number or coordinates
        row(list(activity), 1).findViewById(R.id.places_btn_hotel_call).performClick();
        // No number: nothing is started and a toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        // Without coordinates the query falls back to the stored address.
        assertEquals("0,0?q=12 Canal Street", mapQuery(activity, 1));
    }

    @Test
    public void ownHotelFormRefusesAnEmptyNameAndFillsInTheHotelToEdit() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddMyHotelActivity.class)
                .putExtra(AccomodationActivity.EDIT_MY_HOTEL, false);
        AddMyHotelActivity form = Robolectric.buildActivity(AddMyHotelActivity.class, add).setup().get();
        EditText name = form.findViewById(R.id.places_edt_hotel_name);
        // A name of spaces only counts as empty: the error is set, the form stays open and nothing
        // is stored.
        name.setText("   ");
        ((EditText) form.findViewById(R.id.places_edt_hotel_address)).setText("3 Hill Road");
        form.findViewById(R.id.places_btn_hotel_save).performClick();
        assertEquals("Field Required !", name.getError().toString());
        assertFalse(form.isFinishing());
        assertTrue(dao.getMyAccommodation().isEmpty());

        storeOwnHotel("Hill Cottage", "3 Hill Road");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddMyHotelActivity.class)
                .putExtra(AccomodationActivity.EDIT_MY_HOTEL, true)
                .putExtra(AccomodationActivity.PARCEL_MY_HOTEL_DETAILS, dao.getMyAccommodation().get(0));
        form = Robolectric.buildActivity(AddMyHotelActivity.class, edit).setup().get();
        assertEquals("Hill Cottage", ((EditText) form.findViewById(R.id.places_edt_hotel_name)).getText().toString());
        assertEquals("3 Hill Road", ((EditText) form.findViewById(R.id.places_edt_hotel_address)).getText().toString());
        ((EditText) form.findViewById(R.id.places_edt_hotel_distance)).setText("2 km");
        form.findViewById(R.id.places_btn_hotel_save).performClick();
        // The result carries the edited hotel's id under "my_hotel_edit_id", and the DAO still
        // holds one row with the new distance, so the save updated and did not insert.
        assertEquals(dao.getMyAccommodation().get(0).getId(), shadowOf(form).getResultIntent().getStringExtra("my_hotel_edit_id"));
        assertEquals("2 km", dao.getMyAccommodation().get(0).getDistance());
        assertEquals(1, dao.getMyAccommodation().size());
    }

    @Test
    public void selectionModeTogglesOwnHotelsAndDeletesOnlyTheSelectedOnes() {
        // Three own hotels fill rows 1 to 3 under the header at row 0.
        storeOwnHotel("First Flat", null);
        storeOwnHotel("Second Flat", null);
        storeOwnHotel("Third Flat", null);
        AccomodationActivity activity = Robolectric.buildActivity(AccomodationActivity.class).setup().get();

        // Trace: the long click selects row 1; a tap selects row 3; two taps on row 2 select and
        // then deselect it, leaving rows 1 and 3 selected.
        row(list(activity), 1).performLongClick();
        row(list(activity), 3).performClick();
        row(list(activity), 2).performClick();
        row(list(activity), 2).performClick();
        assertNull("taps select while the mode is on", shadowOf(activity).getNextStartedActivity());
        assertTrue(row(list(activity), 1).isActivated() && row(list(activity), 3).isActivated());
        assertFalse(row(list(activity), 2).isActivated());

        // Deletes First Flat and Third Flat; Second Flat moves up to row 1.
        tapDelete(activity);
        assertEquals("[Second Flat]", dao.getMyAccommodation().stream().map(AccommodationPOJO::getHotelName).toList().toString());
        String shown = shownText(list(activity));
        assertTrue(shown, shown.contains("Second Flat") && !shown.contains("First") && !shown.contains("Third"));
        // After the delete no row stays marked, so the mode has ended.
        assertFalse(row(list(activity), 1).isActivated());

        // deselecting the last selected row ends the mode: the next tap opens the hotel
        row(list(activity), 1).performLongClick();
        // The first tap deselects the only selected row, which ends the mode; the second tap then
        // opens that hotel for editing.
        row(list(activity), 1).performClick();
        row(list(activity), 1).performClick();
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(995, edit.requestCode);
        assertEquals("Second Flat", ((AccommodationPOJO) edit.intent.getParcelableExtra(AccomodationActivity.PARCEL_MY_HOTEL_DETAILS)).getHotelName());
    }
}
