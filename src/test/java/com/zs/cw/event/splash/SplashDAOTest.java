/*
 * Checks how SplashDAO marks features selected, downloaded and deselected, against the database
 * filled by loading the expo event from the test server. It also checks how update rows in
 * tb_update feed HomeDAO's update check, and which rows survive truncation, the accommodation
 * delete and a schema upgrade. Each test first starts the server and loads the event in setUp,
 * then drives the DAOs and reads the tables back directly with DatabaseUtils. The selection test
 * relies on the DAO returning the same feature until it is deselected, so its loop advances only
 * through updateFeatureDeselectStatus.
 */
package com.zs.cw.event.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zs.cw.event.TestEvents;
import com.zs.cw.event.database.DataBaseHelper;
import com.zs.cw.event.home.HomeDAO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the download rests on, through SplashDAO, EventDAO and HomeDAO. */
@RunWith(RobolectricTestRunner.class)
public class SplashDAOTest {

    private Context context;
    private SplashDAO splashDAO;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.EXPO);
        splashDAO = new SplashDAO(context);
    }

    /**
     * Builds a bare EventPOJO that carries only a feature code; the DAO status calls here are
     * given nothing more.
     */
    private static EventPOJO feature(String code) {
        EventPOJO pojo = new EventPOJO();
        pojo.setFeatureCode(code);
        return pojo;
    }

    /**
     * Builds a server update row whose title comes from the code, so code 101 gives "Feature 101";
     * the date string is what the update check compares.
     */
    private static UpdatePOJO update(String code, String date) {
        UpdatePOJO pojo = new UpdatePOJO();
        pojo.setFeature_code(code);
        pojo.setApi_title("Feature " + code);
        pojo.setDate(date);
        return pojo;
    }

    @Test
    public void selectedFeatureStaysUntilDeselectedEvenWhenDownloaded() {
        List<String> seen = new ArrayList<>();
        EventPOJO next;
        // Each pass marks the current feature downloaded and checks it is still the one returned,
        // then deselects it, which is the step that lets the next feature through.
        while ((next = splashDAO.getSelectedFeatureForDownloaded()) != null) {
            splashDAO.updateFeatureInsertStatus(feature(next.getFeatureCode()));
            assertEquals(next.getFeatureCode(), splashDAO.getSelectedFeatureForDownloaded().getFeatureCode());
            splashDAO.updateFeatureDeselectStatus(feature(next.getFeatureCode()));
            seen.add(next.getFeatureCode());
            // Caps the walk at 40 passes so a feature that is never released fails the test
            // instead of spinning forever.
            assertTrue("loops on " + seen, seen.size() < 40);
        }
        // The queue must have passed through these three codes, though it may hold more.
        assertTrue(seen.containsAll(Arrays.asList("100", "113", "126")));
        // Every feature walked through was marked inserted before being deselected, so none of
        // them may still count as not downloaded.
        assertTrue(splashDAO.getAllNotDownloadedFeatures().stream().noneMatch(f -> seen.contains(f.getFeatureCode())));

        // an update selects a downloaded feature again
        assertEquals(1, splashDAO.updateFeatureSelectStatus(Collections.singletonList(feature("101"))));
        // The select call reported one changed row, so 101 is queued again and comes back from the
        // table with its stored URL, not as the bare POJO that was passed in.
        EventPOJO again = splashDAO.getSelectedFeatureForDownloaded();
        assertEquals("101", again.getFeatureCode());
        // The stored URL starts with the event server base from resources, so a re-queued download
        // goes to the same server.
        assertTrue(again.getFeatureURL().startsWith(context.getString(com.zs.cw.event.R.string.event_server_url)));
        splashDAO.updateFeatureDeselectStatus(feature("101"));
        // With 101 deselected, nothing is selected and the queue is empty again.
        assertNull(splashDAO.getSelectedFeatureForDownloaded());
    }

    @Test
    public void updateCheckFindsExactlyTheDownloadedFeaturesWithANewerServerDate() {
        // Three codes get update rows, and 105 is written twice to show that modifyUpdateTable
        // replaces its row rather than adding one.
        splashDAO.modifyUpdateTable(feature("101"), update("101", "2024-01-01 10:00:00"));
        splashDAO.modifyUpdateTable(feature("105"), update("105", "2024-01-01 10:00:00"));
        splashDAO.modifyUpdateTable(feature("105"), update("105", "2024-03-01 10:00:00"));
        splashDAO.modifyUpdateTable(feature("106"), update("106", "2024-01-01 10:00:00"));
        // Only 101 and 105 are marked downloaded, while 106 keeps an update row but stays
        // undownloaded.
        for (String code : new String[]{"101", "105"}) {
            splashDAO.updateFeatureInsertStatus(feature(code));
        }
        SQLiteDatabase db = DataBaseHelper.getHelper(context).getWritableDatabase();
        // Two writes for 105 leave one row, so the second write replaced the first and its later
        // date is the one stored.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tb_update", "feature_code=?", new String[]{"105"}));

        List<UpdatePOJO> server = Arrays.asList(update("101", "2024-02-01 10:00:00"),
                update("105", "2024-03-01 10:00:00"), update("106", "2024-02-01 10:00:00"));
        // Traced: 101 is downloaded and the server date is newer, so it is found. 105 is
        // downloaded but the dates are equal, and 106 is newer but never downloaded. That leaves
        // exactly one result.
        List<UpdatePOJO> found = new HomeDAO(context).compareFeatureListWithUpdateDb(server);

        assertEquals(1, found.size());
        assertEquals("101", found.get(0).getFeature_code());
    }

    @Test
    public void truncateAllTablesKeepsTheFeatureRowsAndOwnHotels() {
        SQLiteDatabase db = DataBaseHelper.getHelper(context).getWritableDatabase();
        // The feature rows are counted first, to show afterwards that truncateAllTables keeps them
        // all.
        long features = DatabaseUtils.queryNumEntries(db, "tb_feature");
        addHotel(db, "Event hotel", 0);
        addHotel(db, "My hotel", 1);
        // An update row is added so that tb_update has something to clear.
        splashDAO.modifyUpdateTable(feature("101"), update("101", "2024-01-01 10:00:00"));

        splashDAO.truncateAllTables();

        assertEquals(features, DatabaseUtils.queryNumEntries(db, "tb_feature"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tb_update"));
        // Of the two hotels, only the manually added one remains; the event's hotel goes with the
        // truncation.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tb_accommodation", "manually_added=1", null));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tb_accommodation"));
    }

    @Test
    public void chooseScreenAccommodationDeleteKeepsOwnHotels() {
        SQLiteDatabase db = DataBaseHelper.getHelper(context).getWritableDatabase();
        addHotel(db, "Event hotel", 0);
        addHotel(db, "My hotel", 1);

        // The home screen's delete follows the same rule: rows with manually_added=0 go and the
        // user's own hotels stay.
        new HomeDAO(context).deleteAccommodationDetails();

        assertEquals("My hotel", DatabaseUtils.stringForQuery(db, "SELECT hotelName FROM tb_accommodation", null));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tb_accommodation"));
    }

    @Test
    public void raisingTheDatabaseVersionKeepsTheStoredRows() {
        DataBaseHelper helper = DataBaseHelper.getHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        long features = DatabaseUtils.queryNumEntries(db, "tb_feature");

        // Runs the upgrade step directly on the open database with old version 1 and new version
        // 2; the feature count must match afterwards.
        helper.onUpgrade(db, 1, 2);

        assertEquals(features, DatabaseUtils.queryNumEntries(db, "tb_feature"));
    }

    /**
     * Writes a minimal accommodation row, where manuallyAdded 1 marks a hotel the user added and 0
     * marks one from the event.
     */
    private static void addHotel(SQLiteDatabase db, String name, int manuallyAdded) {
        ContentValues cv = new ContentValues();
        cv.put("hotelName", name);
        cv.put("manually_added", manuallyAdded);
        db.insert("tb_accommodation", null, cv);
    }
}
