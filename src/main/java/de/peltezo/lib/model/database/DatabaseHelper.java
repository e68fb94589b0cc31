/*
 * SQLite schema for the queue of measure points waiting to be resent, one row per point with its
 * event type, identifiers and creation time. The column constants are package-visible so
 * LocalRequestDaoImpl builds its queries from the same names. Instances come only from
 * newInstance, which binds the helper to the application context.
 */
package de.peltezo.lib.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the measure points that are waiting to be sent again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE_LOCAL_REQUESTS = "local_requests";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_MEASURE_EVENT_TYPE = "measure_event_type";
    static final String COLUMN_SURVEY_INVITATION_ID = "survey_invitation_id";
    static final String COLUMN_SAMPLE_IDENTIFIER = "sample_identifier";
    static final String COLUMN_APP_IDENTIFIER = "app_identifier";
    static final String COLUMN_DATE_CREATED = "date_created";

    private static final String DATABASE_NAME = "peltezo_requests.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper newInstance(Context context) {
        // Using the application context instead of the given one keeps a long-lived helper from
        // holding on to an Activity.
        return new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the id of a deleted row, so listing by _id in
        // LocalRequestDaoImpl follows the order of insertion.
        db.execSQL("CREATE TABLE " + TABLE_LOCAL_REQUESTS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_MEASURE_EVENT_TYPE + " TEXT NOT NULL, "
                + COLUMN_SURVEY_INVITATION_ID + " TEXT, "
                + COLUMN_SAMPLE_IDENTIFIER + " TEXT, "
                + COLUMN_APP_IDENTIFIER + " TEXT, "
                + COLUMN_DATE_CREATED + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every queued point instead of migrating it; this runs only when
        // DATABASE_VERSION is raised above the version stored on the device.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_REQUESTS);
        onCreate(db);
    }
}
