/*
 * Defines the app's one SQLite database, "CWEventsDB" at schema version 1, and opens it through a
 * single process-wide SQLiteOpenHelper. getHelper builds the instance lazily from the application
 * context. The framework then calls onConfigure on every open to enable foreign keys, onCreate on
 * first creation to run the CREATE TABLE IF NOT EXISTS constants, and onUpgrade when the version
 * rises. Gallery rows cascade-delete with their tb_program row, and directory persons
 * cascade-delete with their tb_dir_category row. The table names match the values
 * GlobalClass.tableNamesMapping returns.
 */
package com.zs.cw.event.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * The database file name. Changing it makes the helper open a new, empty database file instead
     * of the existing one.
     */
    private static final String DATABASE_NAME = "CWEventsDB";
    /**
     * Raising this makes the framework call onUpgrade on devices that already hold version 1.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The shared helper, written only inside the synchronized getHelper.
     */
    private static DataBaseHelper instance;

    /**
     * Creation of Feature table
     */
    private static final String CREATE_FEATURE_TABLE = "CREATE TABLE IF NOT EXISTS tb_feature(_id INTEGER PRIMARY KEY, feature_order INTEGER, feature_code TEXT,feature_name TEXT,download_status INTEGER DEFAULT 0,select_status INTEGER DEFAULT 0,req_type INTEGER,url_from_status INTEGER,main_group_name TEXT, main_group_code TEXT, main_group_order INTEGER, feature_url TEXT )";


    /**
     * Creation of Program table
     */
    private static final String CREATE_PROGRAM_TABLE = "CREATE TABLE IF NOT EXISTS tb_program(_id INTEGER PRIMARY KEY, TID INTEGER, parent_cat_id INTEGER, topic_name TEXT,topic_description TEXT,session_date TEXT,hall_name TEXT,session_time_from TEXT,session_time_to TEXT,panel_members TEXT,faculties TEXT,FID TEXT,chair_person TEXT )";



    /**
     * Creation of Memo table
     */
    private static final String CREATE_MEMO_TABLE = "CREATE TABLE IF NOT EXISTS tb_memo(_id INTEGER PRIMARY KEY, title TEXT, created_date TEXT,content TEXT )";




    /**
     * Creation of Gallery table
     */
    private static final String CREATE_GALLERY_TABLE = "CREATE TABLE IF NOT EXISTS tb_gallery(_id INTEGER PRIMARY KEY, topic_id INTEGER, topic_name TEXT,image_paths TEXT,video_paths TEXT,FOREIGN KEY(topic_id) REFERENCES tb_program(_id)  ON DELETE CASCADE )";

    /**
     * Creation of Posters table
     */
    private static final String CREATE_POSTERS_TABLE = "CREATE TABLE IF NOT EXISTS tb_posters(_id INTEGER PRIMARY KEY, name TEXT, file TEXT )";

    /**
     * Creation of Speaker (n) table
     */
    private static final String CREATE_SPEAKERS_TABLE_N = "CREATE TABLE IF NOT EXISTS tb_speakers_n(_id INTEGER PRIMARY KEY, FID TEXT, qualification TEXT, designation TEXT, faculty_name TEXT, profile TEXT, nationality TEXT, country TEXT, image TEXT )";
    /**
     * Creation of Speaker (i) table
     */
    private static final String CREATE_SPEAKERS_TABLE_I = "CREATE TABLE IF NOT EXISTS tb_speakers_i(_id INTEGER PRIMARY KEY, FID TEXT, qualification TEXT, designation TEXT, faculty_name TEXT, profile TEXT, nationality TEXT, country TEXT, image TEXT )";
    /**
     * Creation of Attendees table
     */
    private static final String CREATE_ATTENDEES_TABLE = "CREATE TABLE IF NOT EXISTS tb_attendees(_id INTEGER PRIMARY KEY, reg_no TEXT, name TEXT, category_name TEXT, address TEXT, country TEXT, state TEXT, mobile_number TEXT, email TEXT, photo TEXT, barcode TEXT )";


    /**
     * Creation of Directory Category table
     */
    private static final String CREATE_DIR_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS tb_dir_category(main_cat_id INTEGER PRIMARY KEY, main_cat_name TEXT, download_status INTEGER DEFAULT 0 )";

    /**
     * Creation of Directory Person table
     */
    private static final String CREATE_DIR_PERSON_TABLE = "CREATE TABLE IF NOT EXISTS tb_dir_person(_id INTEGER PRIMARY KEY, name TEXT, mobile_no TEXT,designation TEXT,category_name TEXT,category_id INTEGER,FOREIGN KEY(category_id) REFERENCES tb_dir_category(main_cat_id)  ON DELETE CASCADE )";

    /**
     * Creation of Parking table
     */
    private static final String CREATE_PARKING_TABLE = "CREATE TABLE IF NOT EXISTS tb_parking(_id INTEGER PRIMARY KEY, name TEXT, file TEXT )";

    /**
     * Creation of Pickup table
     */
    private static final String CREATE_PICKUP_TABLE = "CREATE TABLE IF NOT EXISTS tb_pickup(_id INTEGER PRIMARY KEY, name TEXT, file TEXT )";

    /**
     * Creation of Flight table
     */
    private static final String CREATE_FLIGHT_TABLE = "CREATE TABLE IF NOT EXISTS tb_flight(_id INTEGER PRIMARY KEY, name TEXT, file TEXT )";

    /**
     * Creation of Accommodation table
     */
    private static final String CREATE_ACCOMMODATION_TABLE = "CREATE TABLE IF NOT EXISTS tb_accommodation(_id INTEGER PRIMARY KEY, hotelName TEXT, location TEXT, address TEXT, telephone TEXT, email TEXT, distance TEXT, loc_coordinates TEXT, manually_added INTEGER, website_url TEXT )";

    /**
     * Creation of About table
     */
    private static final String CREATE_ABOUT_TABLE = "CREATE TABLE IF NOT EXISTS tb_about(_id INTEGER PRIMARY KEY, content TEXT )";


    /**
     * Creation of Help table
     */
    private static final String CREATE_HELP_TABLE = "CREATE TABLE IF NOT EXISTS tb_help(_id INTEGER PRIMARY KEY, description TEXT, title TEXT )";

    /**
     * Creation of EXHIBITORS table
     */
    private static final String CREATE_EXHIBITORS_TABLE = "CREATE TABLE IF NOT EXISTS tb_exhibitors(_id INTEGER PRIMARY KEY, name TEXT, category TEXT, cat_logo TEXT, stall_no TEXT )";

    /**
     * Creation of SPONSORS table
     */
    private static final String CREATE_SPONSORS_TABLE = "CREATE TABLE IF NOT EXISTS tb_sponsors(_id INTEGER PRIMARY KEY, title TEXT, url TEXT, image TEXT, download_status INTEGER DEFAULT 0 )";


    /**
     * Creation of Info center table
     */
    private static final String CREATE_INFO_CENTER_TABLE = "CREATE TABLE IF NOT EXISTS tb_info_center(_id INTEGER PRIMARY KEY, title TEXT, description TEXT )";


    /**
     * Creation of Remainder table
     */
    private static final String CREATE_REMAINDER_TABLE = "CREATE TABLE IF NOT EXISTS tb_remainder(_id INTEGER PRIMARY KEY, topic_id TEXT, date TEXT, time TEXT, notify_by TEXT, cancel_id TEXT, expire_status TEXT )";

    /**
     * Creation of Sight seeing table.
     */
    private static final String CREATE_SIGHT_SEEING_TABLE = "CREATE TABLE IF NOT EXISTS tb_sight_seeing(_id INTEGER PRIMARY KEY, name TEXT, file TEXT )";


    /**
     * Creation of Stall Layout table
     */
    private static final String CREATE_STALL_LAYOUT_TABLE = "CREATE TABLE IF NOT EXISTS tb_stall_Layout(_id INTEGER PRIMARY KEY, name TEXT, file TEXT )";

    /**
     * Creation of Venue table
     */
    private static final String CREATE_VENUE_TABLE = "CREATE TABLE IF NOT EXISTS tb_venue(_id INTEGER PRIMARY KEY, name TEXT, file TEXT )";

    /**
     * Creation of Attraction table
     */
    private static final String CREATE_ATTRACTION_TABLE = "CREATE TABLE IF NOT EXISTS tb_attraction(_id INTEGER PRIMARY KEY, category TEXT, title TEXT, description TEXT, icon TEXT )";

    /**
     * Creation of last update table
     */
    private static final String CREATE_FEATURE_UPDATE_TABLE = "CREATE TABLE IF NOT EXISTS tb_update(_id INTEGER PRIMARY KEY, feature_name TEXT, date DATETIME, feature_code TEXT )";


    /**
     * Creation of Message table
     */
    private static final String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS tb_message(_id INTEGER PRIMARY KEY, date TEXT, message TEXT )";


    /**
     * Creation of Notification table
     */
    private static final String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS tb_notification(_id INTEGER PRIMARY KEY, title TEXT, message TEXT, date TEXT, time TEXT )";

    /**
     * Synchronized on the class, so two threads calling it first at the same moment cannot build
     * two helpers. After the first call, the context argument is ignored.
     */
    public static synchronized DataBaseHelper getHelper(Context context) {
        if (instance == null)
            instance = new DataBaseHelper(context.getApplicationContext());

        return instance;
    }

    /**
     * Private, so getHelper is the only way to obtain a helper. The null factory gives default
     * cursors.
     */
    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off on each new connection. Without this call, the ON DELETE
        // CASCADE clauses on tb_gallery and tb_dir_person would not fire.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs onCreate inside a transaction and then records the version. A
        // failing statement rolls the whole schema back and leaves the version unset, so the next
        // open retries.
        sqLiteDatabase.execSQL(CREATE_FEATURE_TABLE);
        sqLiteDatabase.execSQL(CREATE_PROGRAM_TABLE);
        sqLiteDatabase.execSQL(CREATE_MEMO_TABLE);
        // tb_gallery.topic_id references tb_program(_id), so deleting a program row also removes
        // its gallery rows.
        sqLiteDatabase.execSQL(CREATE_GALLERY_TABLE);
        sqLiteDatabase.execSQL(CREATE_POSTERS_TABLE);
        sqLiteDatabase.execSQL(CREATE_SPEAKERS_TABLE_N);
        sqLiteDatabase.execSQL(CREATE_SPEAKERS_TABLE_I);
        sqLiteDatabase.execSQL(CREATE_ATTENDEES_TABLE);
        sqLiteDatabase.execSQL(CREATE_DIR_CATEGORY_TABLE);
        // tb_dir_person.category_id references tb_dir_category(main_cat_id), so deleting a
        // category removes the people filed under it.
        sqLiteDatabase.execSQL(CREATE_DIR_PERSON_TABLE);
        sqLiteDatabase.execSQL(CREATE_PARKING_TABLE);
        sqLiteDatabase.execSQL(CREATE_PICKUP_TABLE);
        sqLiteDatabase.execSQL(CREATE_FLIGHT_TABLE);
        sqLiteDatabase.execSQL(CREATE_ACCOMMODATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_VENUE_TABLE);
        sqLiteDatabase.execSQL(CREATE_STALL_LAYOUT_TABLE);
        sqLiteDatabase.execSQL(CREATE_ATTRACTION_TABLE);
        sqLiteDatabase.execSQL(CREATE_SIGHT_SEEING_TABLE);
        sqLiteDatabase.execSQL(CREATE_ABOUT_TABLE);
        sqLiteDatabase.execSQL(CREATE_HELP_TABLE);
        sqLiteDatabase.execSQL(CREATE_EXHIBITORS_TABLE);
        sqLiteDatabase.execSQL(CREATE_SPONSORS_TABLE);
        sqLiteDatabase.execSQL(CREATE_INFO_CENTER_TABLE);
        sqLiteDatabase.execSQL(CREATE_REMAINDER_TABLE);
        // tb_update declares date as DATETIME, which gives NUMERIC affinity. Strings in the
        // "yyyy-MM-dd HH:mm:ss" form of GlobalClass.dateToString are not numbers, so they stay as
        // text and sort in time order.
        sqLiteDatabase.execSQL(CREATE_FEATURE_UPDATE_TABLE);
        sqLiteDatabase.execSQL(CREATE_MESSAGE_TABLE);
        sqLiteDatabase.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    /**
     * The old and new version numbers (i, i1) are not read, so every version step does the same
     * thing. IF NOT EXISTS also skips tables that already exist, so a changed column list never
     * reaches them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Reruns every CREATE TABLE statement against the existing database. Each one creates only
        // a table that is still missing; the existing tables keep their rows.
        onCreate(sqLiteDatabase);
    }


}
