package com.zs.cw.event.accomodation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.splash.feature_models.AccommodationPOJO;
import com.zs.cw.event.todays_program.TodayDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes tb_accommodation: the event hotels from the server (manually_added 0) and the
 * user's own hotels (manually_added 1). The feature name and URL lookups come from TodayDAO.
 */
public class AccomodationDAO extends TodayDAO {

    public AccomodationDAO(Context context) {
        super(context);
    }

    /**
     * The event hotels, in stored order; an empty list when there are none.
     */
    public List<AccommodationPOJO> getAllAccomodation() {
        return getHotels("manually_added=?", "0");
    }

    /**
     * The user's own hotels, in the order they were added.
     */
    public List<AccommodationPOJO> getMyAccommodation() {
        return getHotels("manually_added=?", "1");
    }

    /**
     * The hotel with this row id, or null when there is none.
     */
    public AccommodationPOJO getAddedHotelItemById(String id) {
        List<AccommodationPOJO> hotels = getHotels("_id=?", id);
        return hotels.isEmpty() ? null : hotels.get(0);
    }

    /**
     * Stores an own hotel (manually_added 1) and returns its row id, -1 on failure.
     */
    public long addMyHotel(AccommodationPOJO pojo) {
        return database.insert("tb_accommodation", null, hotelValues(pojo, 1));
    }

    /**
     * Writes the edited fields over the own hotel with the pojo's id.
     */
    public void updateMyHotel(AccommodationPOJO pojo) {
        database.update("tb_accommodation", hotelValues(pojo, 1), "_id=?", new String[]{pojo.getId()});
    }

    public void deleteMyHotelById(String id) {
        database.delete("tb_accommodation", "_id=?", new String[]{id});
    }

    private List<AccommodationPOJO> getHotels(String selection, String arg) {
        List<AccommodationPOJO> hotels = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("tb_accommodation", null, selection, new String[]{arg}, null, null, "_id ASC");
            while (cursor.moveToNext()) {
                AccommodationPOJO pojo = new AccommodationPOJO();
                pojo.setId(cursor.getString(cursor.getColumnIndex("_id")));
                pojo.setHotelName(cursor.getString(cursor.getColumnIndex("hotelName")));
                pojo.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                pojo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                pojo.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                pojo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                pojo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                pojo.setLoc_coordinates(cursor.getString(cursor.getColumnIndex("loc_coordinates")));
                pojo.setWebsite_url(cursor.getString(cursor.getColumnIndex("website_url")));
                hotels.add(pojo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hotels;
    }

    /**
     * A tb_accommodation row for the hotel: manually_added 1 for the user's own hotels, 0 for the
     * event's, which a re-download replaces.
     */
    public static ContentValues hotelValues(AccommodationPOJO pojo, int manuallyAdded) {
        ContentValues cv = new ContentValues();
        cv.put("hotelName", pojo.getHotelName());
        cv.put("location", pojo.getLocation());
        cv.put("address", pojo.getAddress());
        cv.put("telephone", pojo.getTelephone());
        cv.put("email", pojo.getEmail());
        cv.put("distance", pojo.getDistance());
        cv.put("loc_coordinates", pojo.getLoc_coordinates());
        cv.put("manually_added", manuallyAdded);
        cv.put("website_url", pojo.getWebsite_url());
        return cv;
    }
}
