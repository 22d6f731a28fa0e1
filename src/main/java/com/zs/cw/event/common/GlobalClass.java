/*
 * Gathers static helpers used across the app: connectivity checks, keyboard and alert display,
 * lookups of a stored id and the device id, Gson deserialization, SimpleDateFormat-based date
 * parsing and formatting, and fixed lists of feature codes. The static methods share no state, so
 * they can be called in any order, and each date helper builds a new formatter on every call.
 * Parse failures in the string-to-date and JSON helpers are printed or logged and returned as null
 * rather than thrown, so callers must check for null. The exception is longToDateStr, whose
 * NumberFormatException propagates.
 */
package com.zs.cw.event.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shared helper methods for network checks, dates, JSON and UI alerts.
 */
public class GlobalClass {
    /**
     * The fully qualified class name, used as the log tag when JSON parsing fails.
     */
    public static final String TAG = GlobalClass.class.getName();
    private Context context;



    public GlobalClass() {
    }

    public GlobalClass(Context context) {
        this.context = context;

    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false rather than a
     * NullPointerException.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Method to hide soft key board, while using Edit Text.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the window token of the focused view. With nothing focused
        // there is no token, so the method returns early and does nothing.
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focusedView.getWindowToken(), 0);
    }


    /**
     * Method for getting unique_id from Shared Preference
     *
     * @return unique id
     */
    public static String getUniqueId(Context context) {
        // Reads "uniqueId" from the "LicenseKey" preferences file in private mode (0), and returns
        // "unKnown" when no value has been stored.
        return context.getApplicationContext().getSharedPreferences("LicenseKey", 0).getString("uniqueId", "unKnown");
    }




    /**
     * Method for converting long to date format
     */
    @SuppressLint("SimpleDateFormat")
    public static String longToDateStr(String dateStr) {
        // dateStr must hold decimal epoch milliseconds; "0" maps to the epoch instant. The
        // formatter uses the device's default locale and time zone, so the weekday and month names
        // and even the day can differ between devices.
        Long timeStamp = Long.parseLong(dateStr);
        Date date = new Date(timeStamp);
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy");
        return outputFormat.format(date);
    }

    /**
     * Method for show a dialog fragment.
     */
    public static void showAlertFragment(String title, String msg, FragmentManager fragmentManager) {
        // Builds the dialog through AlertDialogFragment.newInstance with the title and message,
        // then shows it under the tag "AlertDialogFragment" using the framework android.app
        // FragmentManager.
        AlertDialogFragment.newInstance(title, msg).show(fragmentManager, "AlertDialogFragment");
    }

    /**
     * Method for deserialize data.
     */
    public static <T> T deserializeFromJson(String deSerialize, Class<T> type) {
        // Only JsonSyntaxException is caught; it is logged under TAG at debug level and null is
        // returned. A null result can therefore mean malformed JSON as well as JSON that Gson maps
        // to null.
        Gson gson = new Gson();
        T obj = null;
        try {
            obj = gson.fromJson(deSerialize, type);
        } catch (JsonSyntaxException e) {
            Log.d(TAG, String.valueOf(e));
        }
        return obj;
    }

    /**
     * Method for generating unique_id
     */
    public static String generateUniqueId(Context context) {
        // Returns the device's ANDROID_ID secure setting. Nothing here writes it into the
        // preferences that getUniqueId reads.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Method for show simple snack bar alert.
     */
    public static void showSimpleSnackBarAlert(View view, String message) {
        // Shows the message for Snackbar.LENGTH_LONG; Snackbar finds its parent by walking up from
        // view, so view must already be attached to a window.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Method for convert date from passed pattern.
     */
    public static String convertDate(String dateStr, String fmt, String outputFormat) {
        // Both formatters use Locale.US, so month and day names parse and print in English on any
        // device. For example, "yyyy-MM-dd" to "dd MMM yyyy" reorders the fields and turns month
        // 03 into "Mar". Unparsable input prints a stack trace and returns null.
        SimpleDateFormat inputFormat = new SimpleDateFormat(fmt, Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, Locale.US);
        try {
            Date date = inputFormat.parse(dateStr);
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same parse-then-format steps as convertDate, applied to time strings. For
     * example, input pattern "HH:mm" with output "hh:mm a" turns "14:30" into "02:30 PM".
     */
    public static String convertTime(String dateStr, String fmt, String outputFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(fmt, Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, Locale.US);
        try {
            Date date = inputFormat.parse(dateStr);
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method for converting date to string.
     */
    public static String dateToString(Date d) {
        // Uses the device's default locale and time zone. The pattern is the same one stringToDate
        // parses, so the two round-trip to the whole second and drop milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(d);
    }


    /**
     * Method for converting string to date
     */
    public static Date stringToDate(String s) {
        // Stays null when s does not match "yyyy-MM-dd HH:mm:ss"; the stack trace is printed and
        // null is returned to the caller.
        Date d = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            d = simpleDateFormat.parse(s);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return d;
    }

    /**
     * Method for getting event date.
     */
    public static String getEventDate(String startDate, String pattern) {
        Calendar cal = Calendar.getInstance();
        // pattern is the SimpleDateFormat input pattern for startDate. The day of month comes back
        // unpadded, so the 5th gives "5", not "05". Returns null when startDate does not match the
        // pattern.
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        try {
            cal.setTime(f.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return String.valueOf(cal.get(Calendar.DATE));
    }

    /**
     * Method for get date and month and year.
     */
    public static String getDayMonthYear(String date, String inputFormat, String outputFormat) {
        Calendar cal = Calendar.getInstance();
        // inputFormat is a SimpleDateFormat pattern, while outputFormat goes to
        // android.text.format.DateFormat.format. The method returns null when date does not match
        // inputFormat.
        SimpleDateFormat f = new SimpleDateFormat(inputFormat);
        try {
            cal.setTime(f.parse(date));
            return (String) DateFormat.format(outputFormat,
                    f.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Method for getting current date.
     */
    public static String getCurrentDate(String outputFormat) {
        Calendar c = Calendar.getInstance();
        // Formats the current instant with the default locale and time zone. An invalid pattern
        // throws IllegalArgumentException from the SimpleDateFormat constructor.
        SimpleDateFormat df = new SimpleDateFormat(outputFormat);
        return df.format(c.getTime());
    }

    /**
     * Method for table names mapping with HashMap.
     */
    public static HashMap<String, String> tableNamesMapping() {
        // Builds a new map on every call, so callers may change it freely. It has 20 entries:
        // codes "100" to "117", plus "123" and "126". Every value names a table that
        // DataBaseHelper creates.
        HashMap<String, String> featureCodes = new HashMap<>();

        featureCodes.put("100", "tb_program");
        featureCodes.put("101", "tb_posters");
        featureCodes.put("102", "tb_speakers_n");
        featureCodes.put("103", "tb_attendees");
        featureCodes.put("104", "tb_dir_category");
        featureCodes.put("105", "tb_parking");
        featureCodes.put("106", "tb_pickup");
        featureCodes.put("107", "tb_flight");
        featureCodes.put("108", "tb_accommodation");
        featureCodes.put("109", "tb_venue");
        featureCodes.put("110", "tb_stall_Layout");
        featureCodes.put("111", "tb_message");
        featureCodes.put("112", "tb_attraction");
        featureCodes.put("113", "tb_about");
        featureCodes.put("114", "tb_exhibitors");
        featureCodes.put("115", "tb_sponsors");
        featureCodes.put("116", "tb_info_center");
        featureCodes.put("117", "tb_help");
        featureCodes.put("123", "tb_speakers_i");
        featureCodes.put("126", "tb_update");


        return featureCodes;
    }

    /**
     * Method for app settings options.
     */
    public static List<String> appSettingsOptions() {
        // A new list on every call, in insertion order, so index 0 is "Exit Event", 1 is "Logout
        // User" and 2 is "Update Features".
        List<String> appSettingsOptions = new ArrayList<>();
        appSettingsOptions.add("Exit Event");
        appSettingsOptions.add("Logout User");
        appSettingsOptions.add("Update Features");
        return appSettingsOptions;
    }

    /**
     * Method for getting not downloaded list.
     */
    public static List<String> notDownloadedList() {
        // A new list of 13 codes on every call; contains checks scan it one entry at a time. "126"
        // also appears as a key in tableNamesMapping.
        List<String> notDownloadedList = new ArrayList<>();
        notDownloadedList.add("120");
        notDownloadedList.add("125");
        notDownloadedList.add("118");
        notDownloadedList.add("126");
        notDownloadedList.add("119");
        notDownloadedList.add("130");
        notDownloadedList.add("121");
        notDownloadedList.add("122");
        notDownloadedList.add("124");
        notDownloadedList.add("127");
        notDownloadedList.add("128");
        notDownloadedList.add("129");
        notDownloadedList.add("131");


        return notDownloadedList;
    }

    public static Boolean isWifiAvailable() {
        try {
            // Takes the context from FacebookSdk rather than from a parameter. Any exception, such
            // as one from an uninitialized SDK or a null NetworkInfo on a device without Wi-Fi, is
            // printed and reported as false.
            ConnectivityManager cm = (ConnectivityManager) FacebookSdk.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
