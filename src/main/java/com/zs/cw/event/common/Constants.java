/*
 * Holds app-wide constants: SharedPreferences file and key names, server reply strings,
 * user-facing messages, endpoint URLs, feature codes, request-type flags and activity request
 * codes. Every field is a static final compile-time constant. Java inlines such values into the
 * classes that use them, so after changing one, those classes must be recompiled.
 */
package com.zs.cw.event.common;

public class Constants {

    /**
     * DownloadStatus writes the literal "event_wizard_pref" instead of using this constant. A
     * rename here must be repeated there by hand.
     */
    public static final String PREF_NAME = "event_wizard_pref";
    /**
     * The key strings below name entries in the preferences file. Changing a key's value orphans
     * data that existing installs stored under the old key.
     */
    public static final String PREF_KEY_IS_REGISTERED = "key_isRegistered";
    public static final String PREF_KEY_INITIAL_LOGIN = "key_initial_login";
    public static final String PREF_USER_NAME = "name";
    public static final String PREF_REG_NO = "reg_no";
    public static final String PREF_UNIQUE_ID = "uniqueID";
    public static final String PREF_KEY_EVENT_END_DATE = "end_date";
    public static final String PREF_KEY_EVENT_LOCATION = "location";
    /**
     * DownloadStatus reads this "event_name" key by its literal to build its documents folder
     * path.
     */
    public static final String PREF_KEY_EVENT_NAME = "event_name";
    public static final String PREF_KEY_EVENT_START_DATE = "start_name";
    public static final String PREF_KEY_EVENT_ID = "event_id";
    public static final String PREF_KEY_NOTIFICATION_KEY = "notification_key";
    public static final String PREF_CATEGORY_NAME = "category_name";
    public static final String PREF_IMAGE = "image";
    public static final String PREF_SEND_NOTIFICATION = "notification_status";
    public static final String PREF_KEY_EVENT_ID_FOR_DIRECTORY = "event_id_for_directory";
    public static final String PREF_KEY_COMMON_URL = "common_app_url";
    public static final String PREF_KEY_EVENT_ICON_URL = "icon_url";


    public static final String SPEAKERS = "Speakers";


    /**
     * String.equals is case-sensitive, so RESPONSE_SUCCESS ("Success") and RESPONSE_SUCCESS_SMALL
     * ("success") match different replies. INSERT_SUCCESS holds the same value as
     * RESPONSE_SUCCESS_SMALL.
     */
    public static final String RESPONSE_TRUE = "true";
    public static final String RESPONSE_FALSE = "false";
    public static final String INSERT_SUCCESS = "success";
    public static final String INSERT_FAILURE = "failure";
    /**
     * These reply strings differ from the display messages ERR_INVALID_USER and ERR_INVALID_EVENT,
     * which add " !". Do not compare one kind against the other.
     */
    public static final String RESPONSE_INVALID_USER = "Invalid user";
    public static final String RESPONSE_INVALID_EVENT = "Invalid event";
    public static final String RESPONSE_SUCCESS = "Success";
    public static final String RESPONSE_SUCCESS_SMALL = "success";
    public static final String RESPONSE_FAILED = "Failed";

    /**
     * Dialog texts are hard-coded Java strings rather than string resources, so they do not change
     * with the device locale.
     */
    public static final String MSG_UPDATE_PROGRESS_DIALOG = "Checking for App Updates...";
    public static final String MSG_PROGRESS_DIALOG = "This may take a few seconds...";
    public static final String MSG_DIALOG_OK_BUTTON = "Ok";
    public static final String MSG_DIALOG_RETRY_BUTTON = "Retry";
    public static final String MSG_DIALOG_CAMERA_CHOOSE_OPTION = "Please Choose Your Option";
    public static final String MSG_DIALOG_IMAGE_BUTTON = "IMAGE";
    public static final String MSG_DIALOG_VIDEO_BUTTON = "VIDEO";
    public static final String MSG_DIALOG_YES_BUTTON = "Yes";
    public static final String MSG_DIALOG_MAKE_CALL_ALERT = "Do You Want To Make A Call ?";
    /**
     * The negative-button label is named NO but its text is "Cancel".
     */
    public static final String MSG_DIALOG_NO_BUTTON = "Cancel";

    public static final String ERR_FIELD_INVALID_DATA = "Please Enter Valid Data !";
    public static final String ERR_INTERNET_FAILURE_MSG = "No Internet Connection !";
    public static final String ERR_SPLASH_SCREEN_INTERNET_FAILURE_MSG = "Unable to check for Event Update !";
    public static final String ERR_SERVER_FAILURE_MSG = "Can't Connect To Server ! Try Again Later";
    public static final String ERR_INVALID_USER = "Invalid User !";
    public static final String ERR_INVALID_EVENT = "Invalid Event !";
    public static final String ERR_NO_DATA_MSG = "No Data Found !";
    public static final String ERR_FIELD_REQUIRED = "Field Required !";
    public static final String ERR_FIELD_INVALID_EMAIL = "Please Enter Valid E-mail Id !";
    public static final String ERR_FIELD_INVALID_PH_NO = "Please Enter Valid Phone Number !";
    public static final String ERR_INVALID_MOB_NO = "Invalid Mobile Number !";
    public static final String ERR_WIFI_NOT_CONNECTED = "Wi-Fi Not Connected !";
    /**
     * The ERR_ prefix does not mean failure here: ERR_FEED_SUCCESS holds a success message.
     */
    public static final String ERR_FEED_SUCCESS = "Feedback successfully submited !";
    public static final String ERR_FEED_FAILED = "Failed to submit feedback! Try again later";

    public static final String ERR_FAILED_SOMETHING_WRONG = "Something Went Wrong. Try Again Later !";
    public static final String ERR_OTP_VARIFICATION = "Invalid OTP !";
    public static final String ERR_BARCODE_DOWNLOAD_FAILED = "Barcode Download Failed !";

    /**
     * Confirmation messages for saving or updating reminders, memos and hotels.
     */
    public static final String MSG_REMINDER_ADDED = "Reminder Successfully Added";
    public static final String MSG_REMINDER_UPDATED = "Reminder Successfully Updated";
    public static final String MSG_MEMO_SAVED = "Memo Created";
    public static final String MSG_MEMO_UPDATED = "Memo Updated";
    public static final String MSG_HOTEL_ADDED = "Hotel Successfully Added";
    public static final String MSG_HOTEL_UPDATED = "Hotel Successfully Updated";

    public static final String ERR_NO_PHONE_NO_MSG = "No Phone Number Found !";
    public static final String ERR_NO_EMAIL_ID_MSG = "No E-Mail Id Found !";
    public static final String ERR_FIELD_INVALID_STRING = "Please Enter Valid Event Id !";


    /**
     * Event validation API and the FCM legacy send endpoint for push notifications.
     */
    public static final String EVENT_VALIDATION_URL = "http://203.0.113.10:8095/clubwizard-event/api/feature/";
    public static final String EVENT_NOTIFICATION_URL = "https://fcm.googleapis.com/fcm/send";


    public static final String OTP_DELIMITER = "-";

    /**
     * Feature codes are Strings, not ints, so they must be compared with equals. Values run from
     * "100" to "131" with each one distinct, and FEATURE_KEY_LOGIN takes the highest number even
     * though it is declared first.
     */
    public static final String FEATURE_KEY_LOGIN = "131";
    public static final String FEATURE_KEY_PROGRAM = "100";
    public static final String FEATURE_KEY_POSTER = "101";
    public static final String FEATURE_KEY_SPEAKERS_N = "102";
    public static final String FEATURE_KEY_ATTENDEES = "103";
    public static final String FEATURE_KEY_DIRECTORY = "104";
    public static final String FEATURE_KEY_PARKING = "105";
    public static final String FEATURE_KEY_PICKUP = "106";
    public static final String FEATURE_KEY_FLIGHTS = "107";
    public static final String FEATURE_KEY_ACCOMMODATION = "108";
    public static final String FEATURE_KEY_VENUE = "109";
    public static final String FEATURE_KEY_STALL = "110";
    public static final String FEATURE_KEY_MESSAGE = "111";
    public static final String FEATURE_KEY_ATTRACTION = "112";
    public static final String FEATURE_KEY_ABOUT = "113";
    public static final String FEATURE_KEY_EXHIBITORS = "114";
    public static final String FEATURE_KEY_SPONSORS = "115";
    public static final String FEATURE_KEY_INFO = "116";
    public static final String FEATURE_KEY_HELP = "117";
    public static final String FEATURE_KEY_FEEDBACK = "118";
    public static final String FEATURE_KEY_NOTIFICATION = "119";
    public static final String FEATURE_KEY_VIRTUAL_BADGE = "120";
    public static final String FEATURE_KEY_SOCIAL_MEDIA = "121";
    public static final String FEATURE_KEY_WEBSITE = "122";
    public static final String FEATURE_KEY_SPEAKERS_I = "123";
    public static final String FEATURE_KEY_TODAY_PROGRAM = "124";
    public static final String FEATURE_KEY_MY_SCHEDULE = "125";
    public static final String FEATURE_KEY_UPDATE = "126";
    public static final String FEATURE_KEY_SPOT_REGISTRATION = "127";
    public static final String FEATURE_KEY_POLLING = "128";
    public static final String FEATURE_KEY_QUIZ = "129";
    public static final String FEATURE_KEY_SEND_NOTIFICATION = "130";

    /**
     * Request-type flags are also strings: "0" for object requests and "1" for list requests.
     */
    public static final String FEATURE_REQ_OBJECT_TYPE = "0";
    public static final String FEATURE_REQ_LIST_TYPE = "1";

    /**
     * These are int request codes, and all of them are distinct from each other. Each fits in 16
     * bits, which is the limit support-library activities place on request codes.
     */
    public static final int REQ_SPLASH_UPDATE_CODE = 999;
    public static final int REQ_SETTINGS_UPDATE_CODE = 997;
    public static final int REQ_APP_SETTINGS_CODE = 998;
    public static final int ACTIVITY_REQ_CODE_1 = 101;
    public static final int ACTIVITY_REQ_CODE_2 = 102;
    public static final int REQ_CODE_EDIT_MY_HOTEL = 995;
    public static final int REQ_CODE_ADD_MY_HOTEL = 996;

}
