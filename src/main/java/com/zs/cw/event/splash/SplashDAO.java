/*
 * Serves the download flow with reads and writes on the database inherited from DbDao. tb_feature
 * rows steer which feature is fetched next through their select_status and download_status marks.
 * Each insertFeature method copies one downloaded list into its table, and tb_update keeps the
 * server date per feature code. Directory categories and sponsors carry their own download_status,
 * so their follow-up fetches walk one row at a time. truncateAllTables empties stored content for
 * a fresh start and leaves tb_feature untouched.
 */
package com.zs.cw.event.splash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zs.cw.event.accomodation.AccomodationDAO;
import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.directory.DirectoryDAO;
import com.zs.cw.event.directory.DirectoryPersonsPOJO;
import com.zs.cw.event.directory.DirectoryResponsePOJO;
import com.zs.cw.event.splash.feature_models.AboutPOJO;
import com.zs.cw.event.splash.feature_models.AccommodationPOJO;
import com.zs.cw.event.splash.feature_models.AppHelpPOJO;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;
import com.zs.cw.event.splash.feature_models.DirectoryCatPOJO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.ExhibitorsPOJO;
import com.zs.cw.event.splash.feature_models.FlightPOJO;
import com.zs.cw.event.splash.feature_models.InfoPOJO;
import com.zs.cw.event.splash.feature_models.MessagePOJO;
import com.zs.cw.event.splash.feature_models.ParkingPOJO;
import com.zs.cw.event.splash.feature_models.PickUpPOJO;
import com.zs.cw.event.splash.feature_models.PostersPOJO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;
import com.zs.cw.event.splash.feature_models.SpeakersPOJO;
import com.zs.cw.event.splash.feature_models.SponsorsPOJO;
import com.zs.cw.event.splash.feature_models.StallPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;
import com.zs.cw.event.splash.feature_models.VenuePOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * The download's side of the database: which features are selected and downloaded (tb_feature),
 * one insert per feature table, the update dates (tb_update) and the directory and sponsor
 * download cursors. Feature marks are keyed on the feature code alone, because the screens pass
 * an EventPOJO that carries only its code. Every insert returns the last row id, so a value above 0
 * means success.
 */
public class SplashDAO extends DbDao {

    /**
     * The context is kept so DAOs can be built on demand, such as DirectoryDAO in getThisFeature
     * and AccomodationDAO's row builder.
     */
    private final Context context;

    public SplashDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The next feature the user selected (select_status 1), downloaded or not, so that an update
     * re-downloads it; null when none is left.
     */
    public EventPOJO getSelectedFeatureForDownloaded() {
        // The lowest-_id selected row comes back. The caller has to clear its select_status with
        // updateFeatureDeselectStatus after handling it, or the same feature is returned again on
        // every call.
        return firstFeature("select_status=?", "1");
    }

    /**
     * The code-126 row (the update list).
     */
    public EventPOJO getUpdateFeatureDetails() {
        // If several rows carry code 126, the one with the lowest _id wins; with none, the result
        // is null.
        return firstFeature("feature_code=?", "126");
    }

    /**
     * Never null: with no row for the code, the EventPOJO comes back with no fields set.
     */
    public EventPOJO getThisFeature(String featureCode) {
        return new DirectoryDAO(context).getThisFeature(featureCode);
    }

    /**
     * The features not downloaded yet, in feature order, as a list the caller may change.
     */
    public List<EventPOJO> getAllNotDownloadedFeatures() {
        List<EventPOJO> features = new ArrayList<>();
        // Rows are sorted by ascending feature_order. The list is new on each call and is empty
        // when every feature is already marked downloaded.
        Cursor cursor = database.query("tb_feature", null, "download_status=?", new String[]{"0"}, null, null, "feature_order ASC");
        try {
            while (cursor.moveToNext()) {
                features.add(readFeature(cursor));
            }
        } finally {
            cursor.close();
        }
        return features;
    }

    private EventPOJO firstFeature(String selection, String arg) {
        // The last argument is the LIMIT "1", so at most one row is read. An empty result makes
        // moveToFirst false and the method returns null.
        Cursor cursor = database.query("tb_feature", null, selection, new String[]{arg}, null, null, "_id ASC", "1");
        try {
            // finally closes the cursor both after the value is built and when readFeature throws.
            return cursor.moveToFirst() ? readFeature(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the cursor's current row only. url_from_status lands in linkStatus and download_status
     * in insertStatus; select_status is not read.
     */
    private EventPOJO readFeature(Cursor cursor) {
        EventPOJO pojo = new EventPOJO();
        pojo.setFeatureCode(cursor.getString(cursor.getColumnIndex("feature_code")));
        pojo.setFeatureName(cursor.getString(cursor.getColumnIndex("feature_name")));
        pojo.setFeatureURL(cursor.getString(cursor.getColumnIndex("feature_url")));
        pojo.setReqType(cursor.getString(cursor.getColumnIndex("req_type")));
        pojo.setLinkStatus(cursor.getString(cursor.getColumnIndex("url_from_status")));
        pojo.setInsertStatus(cursor.getString(cursor.getColumnIndex("download_status")));
        return pojo;
    }

    /**
     * Every row with this code is marked downloaded, so getAllNotDownloadedFeatures stops
     * returning it.
     */
    public void updateFeatureInsertStatus(EventPOJO pojo) {
        setFeatureColumn("download_status", 1, pojo.getFeatureCode());
    }

    /**
     * Clearing the mark drops the feature from getSelectedFeatureForDownloaded.
     */
    public void updateFeatureDeselectStatus(EventPOJO pojo) {
        setFeatureColumn("select_status", 0, pojo.getFeatureCode());
    }

    /**
     * Selects each feature for download; returns how many rows were marked.
     */
    public long updateFeatureSelectStatus(List<EventPOJO> features) {
        // This sums the affected-row counts. For example, three features with one code absent give
        // 2, and a code stored on two rows counts twice.
        long updated = 0;
        for (EventPOJO pojo : features) {
            updated += setFeatureColumn("select_status", 1, pojo.getFeatureCode());
        }
        return updated;
    }

    /**
     * The value is written as an integer. The return is the number of rows changed, which is 0
     * when no row has the code.
     */
    private int setFeatureColumn(String column, int value, String featureCode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);
        return database.update("tb_feature", contentValues, "feature_code=?", new String[]{featureCode});
    }

    public void truncateFeatureTable() {
        database.delete("tb_feature", null, null);
    }

    public void truncateUpdateTable() {
        database.delete("tb_update", null, null);
    }

    /**
     * Clears what the download stored, so that Retry starts again. tb_feature and its select
     * marks stay, and so do the hotels the user added.
     */
    public void truncateAllTables() {
        // tb_feature is not listed, and tb_update is, so a later truncateUpdateTable call adds
        // nothing.
        for (String table : new String[]{"tb_program", "tb_posters", "tb_speakers_n", "tb_speakers_i",
                "tb_attendees", "tb_dir_person", "tb_dir_category", "tb_parking", "tb_pickup", "tb_flight",
                "tb_venue", "tb_stall_Layout", "tb_message", "tb_attraction", "tb_about", "tb_exhibitors",
                "tb_sponsors", "tb_info_center", "tb_help", "tb_update"}) {
            database.delete(table, null, null);
        }
        // This uses a filtered delete and not a plain clear: only rows with manually_added equal
        // to 0 go, and every other value survives.
        database.delete("tb_accommodation", "manually_added=?", new String[]{"0"});
    }

    public long insertFeatureProgramDetails(List<ProgramPOJO> list) {
        // temp is overwritten on each pass, so the result is the last insert's row id alone. A
        // failed earlier row (-1) is hidden by a later success, and an empty list returns 0.
        long temp = 0;
        for (ProgramPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("TID", pojo.getTID());
            cv.put("parent_cat_id", pojo.getParent_cat_id());
            cv.put("topic_name", pojo.getTopic_name());
            cv.put("topic_description", pojo.getTopic_description());
            cv.put("session_date", pojo.getSession_date());
            cv.put("hall_name", pojo.getHall_name());
            cv.put("session_time_from", pojo.getSession_time_from());
            cv.put("session_time_to", pojo.getSession_time_to());
            cv.put("panel_members", pojo.getPanel_members());
            cv.put("faculties", pojo.getFaculties());
            cv.put("FID", pojo.getFID());
            cv.put("chair_person", pojo.getChair_person());
            temp = database.insert("tb_program", null, cv);
        }
        return temp;
    }

    public long insertFeatureSpeakersNDetails(List<SpeakersPOJO> list) {
        return insertSpeakers("tb_speakers_n", list);
    }

    public long insertFeatureSpeakersIDetails(List<SpeakersPOJO> list) {
        return insertSpeakers("tb_speakers_i", list);
    }

    /**
     * Both speaker tables share one column set, so the National and International inserts differ
     * only by table name.
     */
    private long insertSpeakers(String table, List<SpeakersPOJO> list) {
        long temp = 0;
        for (SpeakersPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("FID", pojo.getFID());
            cv.put("qualification", pojo.getQualification());
            cv.put("designation", pojo.getDesignation());
            cv.put("faculty_name", pojo.getFaculty_name());
            cv.put("profile", pojo.getProfile());
            cv.put("nationality", pojo.getNationality());
            cv.put("country", pojo.getCountry());
            cv.put("image", pojo.getImage());
            temp = database.insert(table, null, cv);
        }
        return temp;
    }

    public long insertFeatureAttendeesDetails(List<AttendeesPOJO> list) {
        long temp = 0;
        for (AttendeesPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            // The POJO's register_number and mobilenumber map to the reg_no and mobile_number
            // columns.
            cv.put("reg_no", pojo.getRegister_number());
            cv.put("name", pojo.getName());
            cv.put("category_name", pojo.getCategory_name());
            cv.put("address", pojo.getAddress());
            cv.put("country", pojo.getCountry());
            cv.put("state", pojo.getState());
            cv.put("mobile_number", pojo.getMobilenumber());
            cv.put("email", pojo.getEmail());
            cv.put("photo", pojo.getPhoto());
            cv.put("barcode", pojo.getBarcode());
            temp = database.insert("tb_attendees", null, cv);
        }
        return temp;
    }

    public long insertFeatureDirectoryDetails(List<DirectoryCatPOJO> list) {
        long temp = 0;
        for (DirectoryCatPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            // Each category starts with download_status 0, so getDirCategoryForDownload will offer
            // it for the contacts fetch.
            cv.put("main_cat_id", pojo.getId());
            cv.put("main_cat_name", pojo.getName());
            cv.put("download_status", 0);
            temp = database.insert("tb_dir_category", null, cv);
        }
        return temp;
    }

    /**
     * Stores the persons of every response under the category they were fetched for.
     */
    public long insertFeatureDirectoryPersonsDetails(List<DirectoryResponsePOJO> list, String categoryId) {
        long temp = 0;
        for (DirectoryResponsePOJO response : list) {
            // A response with a null person list is skipped. If every response is skipped, the
            // result stays 0.
            if (response.getPersons() == null) {
                continue;
            }
            for (DirectoryPersonsPOJO person : response.getPersons()) {
                ContentValues cv = new ContentValues();
                cv.put("name", person.getContact_person());
                cv.put("mobile_no", person.getMobile());
                cv.put("designation", person.getDesignation());
                cv.put("category_name", person.getCategory_name());
                // category_id comes from the argument and not from the person, so every person in
                // this call lands under one category.
                cv.put("category_id", categoryId);
                temp = database.insert("tb_dir_person", null, cv);
            }
        }
        return temp;
    }

    public boolean isDirectoryTableEmpty() {
        // With no selection, queryNumEntries counts all rows, so the result is true only when no
        // category is stored at all.
        return DatabaseUtils.queryNumEntries(database, "tb_dir_category") == 0;
    }

    /**
     * A category whose contacts are not downloaded yet, or null when none is left.
     */
    public DirectoryCatPOJO getDirCategoryForDownload() {
        // This picks the lowest main_cat_id still at 0. Only the id is filled in, which is enough
        // for the fetch and for updateDirectoryDownloadStatus.
        Cursor cursor = database.query("tb_dir_category", null, "download_status=?", new String[]{"0"}, null, null, "main_cat_id ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DirectoryCatPOJO pojo = new DirectoryCatPOJO();
            pojo.setId(cursor.getString(cursor.getColumnIndex("main_cat_id")));
            return pojo;
        } finally {
            cursor.close();
        }
    }

    public void updateDirectoryDownloadStatus(DirectoryCatPOJO pojo) {
        ContentValues cv = new ContentValues();
        cv.put("download_status", 1);
        // Until this runs for a category, getDirCategoryForDownload keeps returning that same
        // category.
        database.update("tb_dir_category", cv, "main_cat_id=?", new String[]{pojo.getId()});
    }

    public long insertFeatureParkingDetails(List<ParkingPOJO> list) {
        // Each document feature turns its list into [name, file] pairs so that insertNameFile can
        // serve all six tables.
        List<String[]> rows = new ArrayList<>();
        for (ParkingPOJO pojo : list) {
            rows.add(new String[]{pojo.getName(), pojo.getFile()});
        }
        return insertNameFile("tb_parking", rows);
    }

    public long insertFeaturePickUpDetails(List<PickUpPOJO> list) {
        List<String[]> rows = new ArrayList<>();
        for (PickUpPOJO pojo : list) {
            rows.add(new String[]{pojo.getName(), pojo.getFile()});
        }
        return insertNameFile("tb_pickup", rows);
    }

    public long insertFeatureFlightDetails(List<FlightPOJO> list) {
        List<String[]> rows = new ArrayList<>();
        for (FlightPOJO pojo : list) {
            rows.add(new String[]{pojo.getName(), pojo.getFile()});
        }
        return insertNameFile("tb_flight", rows);
    }

    public long insertFeatureVenueDetails(List<VenuePOJO> list) {
        List<String[]> rows = new ArrayList<>();
        for (VenuePOJO pojo : list) {
            rows.add(new String[]{pojo.getName(), pojo.getFile()});
        }
        return insertNameFile("tb_venue", rows);
    }

    public long insertFeatureStallDetails(List<StallPOJO> list) {
        List<String[]> rows = new ArrayList<>();
        for (StallPOJO pojo : list) {
            rows.add(new String[]{pojo.getName(), pojo.getFile()});
        }
        return insertNameFile("tb_stall_Layout", rows);
    }

    public long insertFeaturePostersDetails(List<PostersPOJO> list) {
        List<String[]> rows = new ArrayList<>();
        for (PostersPOJO pojo : list) {
            rows.add(new String[]{pojo.getName(), pojo.getFile()});
        }
        return insertNameFile("tb_posters", rows);
    }

    /**
     * The document tables: a name and the URL of its file per row.
     */
    private long insertNameFile(String table, List<String[]> rows) {
        // An empty rows list leaves temp at 0, the same value the class rule reads as no success.
        long temp = 0;
        for (String[] row : rows) {
            ContentValues cv = new ContentValues();
            cv.put("name", row[0]);
            cv.put("file", row[1]);
            temp = database.insert(table, null, cv);
        }
        return temp;
    }

    /**
     * Hotels from the server are stored with manually_added 0, so that a re-download replaces them
     * and keeps the user's own hotels.
     */
    public long insertFeatureAccommodationDetails(List<AccommodationPOJO> list) {
        long temp = 0;
        for (AccommodationPOJO pojo : list) {
            // AccomodationDAO.hotelValues builds the row, and its second argument 0 is the
            // manually_added mark that truncateAllTables filters on.
            temp = database.insert("tb_accommodation", null, AccomodationDAO.hotelValues(pojo, 0));
        }
        return temp;
    }

    public long insertFeatureMessageDetails(List<MessagePOJO> list) {
        long temp = 0;
        for (MessagePOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("date", pojo.getDate());
            cv.put("message", pojo.getMessage());
            temp = database.insert("tb_message", null, cv);
        }
        return temp;
    }

    public long insertFeatureAttractionDetails(List<AttractionsPOJO> list) {
        long temp = 0;
        for (AttractionsPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("category", pojo.getCategory());
            cv.put("title", pojo.getTitle());
            cv.put("description", pojo.getDescription());
            cv.put("icon", pojo.getIcon());
            temp = database.insert("tb_attraction", null, cv);
        }
        return temp;
    }

    /**
     * This inserts a single row, so the return is that row's id, or -1 when the insert fails.
     */
    public long insertFeatureAboutDetails(AboutPOJO pojo) {
        ContentValues cv = new ContentValues();
        cv.put("content", pojo.getContent());
        return database.insert("tb_about", null, cv);
    }

    public long insertFeatureExhibitorsDetails(List<ExhibitorsPOJO> list) {
        long temp = 0;
        for (ExhibitorsPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("name", pojo.getName());
            cv.put("category", pojo.getCategory());
            cv.put("cat_logo", pojo.getCat_logo());
            cv.put("stall_no", pojo.getStall_no());
            temp = database.insert("tb_exhibitors", null, cv);
        }
        return temp;
    }

    public long insertFeatureSponsorsDetails(List<SponsorsPOJO> list) {
        long temp = 0;
        for (SponsorsPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("title", pojo.getTitle());
            cv.put("url", pojo.getUrl());
            cv.put("image", pojo.getImage());
            // Sponsors start at 0, so getSponsorsForDownload can walk their images one by one.
            cv.put("download_status", 0);
            temp = database.insert("tb_sponsors", null, cv);
        }
        return temp;
    }

    public boolean isSponsorsTableEmpty() {
        return DatabaseUtils.queryNumEntries(database, "tb_sponsors") == 0;
    }

    /**
     * A sponsor whose image is not downloaded yet, with its row id and image URL, or null when
     * none is left.
     */
    public SponsorsPOJO getSponsorsForDownload() {
        // Ordering by _id makes images download in insert order. _id is read back because
        // updateSponsorsDownloadStatus keys on it.
        Cursor cursor = database.query("tb_sponsors", null, "download_status=?", new String[]{"0"}, null, null, "_id ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SponsorsPOJO pojo = new SponsorsPOJO();
            pojo.set_id(cursor.getString(cursor.getColumnIndex("_id")));
            pojo.setImage(cursor.getString(cursor.getColumnIndex("image")));
            return pojo;
        } finally {
            cursor.close();
        }
    }

    public void updateSponsorsDownloadStatus(SponsorsPOJO pojo) {
        ContentValues cv = new ContentValues();
        cv.put("download_status", 1);
        // Sponsors are matched by _id here, while directory categories are matched by main_cat_id.
        database.update("tb_sponsors", cv, "_id=?", new String[]{pojo.get_id()});
    }

    public long insertFeatureInfoDetails(List<InfoPOJO> list) {
        long temp = 0;
        for (InfoPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("title", pojo.getTitle());
            cv.put("description", pojo.getDescription());
            temp = database.insert("tb_info_center", null, cv);
        }
        return temp;
    }

    public long insertFeatureAppHelpDetails(List<AppHelpPOJO> list) {
        long temp = 0;
        for (AppHelpPOJO pojo : list) {
            ContentValues cv = new ContentValues();
            cv.put("title", pojo.getTitle());
            cv.put("description", pojo.getDescription());
            temp = database.insert("tb_help", null, cv);
        }
        return temp;
    }

    public long insertFeatureUpdateTable(List<UpdatePOJO> list) {
        long temp = 0;
        for (UpdatePOJO pojo : list) {
            // Each row keeps the server's own feature_code, whereas modifyUpdateTable takes the
            // code from the EventPOJO.
            temp = database.insert("tb_update", null, updateValues(pojo.getFeature_code(), pojo));
        }
        return temp;
    }

    /**
     * Records the server's date for the feature just stored: its tb_update row is updated, or
     * inserted when there is none, so the next update check compares against it.
     */
    public void modifyUpdateTable(EventPOJO eventPOJO, UpdatePOJO updatePOJO) {
        ContentValues cv = updateValues(eventPOJO.getFeatureCode(), updatePOJO);
        // update returns the number of rows changed, and 0 means no row exists yet for this code,
        // so one is inserted. For example, the first store of code 100 inserts, and a later one
        // overwrites its date and feature_name.
        if (database.update("tb_update", cv, "feature_code=?", new String[]{eventPOJO.getFeatureCode()}) == 0) {
            database.insert("tb_update", null, cv);
        }
    }

    /**
     * The server's api_title is stored as feature_name, next to the date and the given code.
     */
    private ContentValues updateValues(String featureCode, UpdatePOJO pojo) {
        ContentValues cv = new ContentValues();
        cv.put("feature_name", pojo.getApi_title());
        cv.put("date", pojo.getDate());
        cv.put("feature_code", featureCode);
        return cv;
    }
}
