/*
 * Reads attendees and feature settings through the database handle inherited from DbDao. Attendee
 * rows come back sorted by name and mapped column by column into AttendeesPOJO objects. Feature
 * name and URL are looked up by feature code in tb_feature.
 */
package com.zs.cw.event.attendees;

import android.content.Context;
import android.database.Cursor;

import com.zs.cw.event.database.DbDao;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;

import java.util.ArrayList;
import java.util.List;

public class AttendeesDAO extends DbDao{
    private static final String TAG = AttendeesDAO.class.getSimpleName();
    public AttendeesDAO(Context context) {
        super(context);
    }

    /**
     * Returns an empty list, never null, when the table has no rows or the cursor is null. The
     * reg_no and mobile_number columns fill the register number and mobile number fields.
     */
    public List<AttendeesPOJO> getAllAttendees(){
        String orderBy = "name" + " ASC";
        List<AttendeesPOJO> attendeesPOJOList = new ArrayList<>();
        Cursor cursor = database.query("tb_attendees", null, null, null, null, null, orderBy);
        AttendeesPOJO attendeesPOJO;
        if (cursor != null)
            while (cursor.moveToNext()) {
                attendeesPOJO = new AttendeesPOJO();
                attendeesPOJO.setRegister_number(cursor.getString(cursor.getColumnIndex("reg_no")));
                attendeesPOJO.setName(cursor.getString(cursor.getColumnIndex("name")));
                attendeesPOJO.setCategory_name(cursor.getString(cursor.getColumnIndex("category_name")));
                attendeesPOJO.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                attendeesPOJO.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                attendeesPOJO.setState(cursor.getString(cursor.getColumnIndex("state")));
                attendeesPOJO.setMobilenumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
                attendeesPOJO.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                attendeesPOJO.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                attendeesPOJO.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                attendeesPOJOList.add(attendeesPOJO);
            }
        if (cursor != null) {
            cursor.close();
        }
        return attendeesPOJOList;
    }

    /**
     * Returns the name from the first row matching the code, or null when none matches; the
     * finally block closes the cursor even if the query throws.
     */
    public String getThisFeatureName(String featureCode) {
        String featureName = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code" + "=?",
                    new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return featureName;
    }

    /**
     * Same lookup as getThisFeatureName, but for the URL column; null when no row has this code.
     */
    public String getFeatureUrl(String featureCode) {
        String featureUrl = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tb_feature", new String[]{"feature_url"}, "feature_code" + "=?",
                    new String[]{featureCode}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                featureUrl = cursor.getString(cursor.getColumnIndex("feature_url"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return featureUrl;
    }
}
