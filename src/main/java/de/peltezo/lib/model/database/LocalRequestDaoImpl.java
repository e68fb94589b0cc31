/*
 * Maps LocalRequest objects to rows of the local_requests table and back, using the column names
 * from DatabaseHelper. LocalSavedRequestTask lists all rows, deletes each one and resends it.
 * Every call asks the helper for the database again, so this class keeps no connection state of
 * its own.
 */
package de.peltezo.lib.model.database;

import android.content.ContentValues;
import android.database.Cursor;

import de.peltezo.lib.model.LocalRequest;

import java.util.ArrayList;
import java.util.List;

import static de.peltezo.lib.model.database.DatabaseHelper.*;

/**
 * Stores, lists and removes the measure points waiting to be sent again.
 */
public class LocalRequestDaoImpl {

    private final DatabaseHelper dbHelper;

    public LocalRequestDaoImpl(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public long createLocalRequest(LocalRequest localRequest) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEASURE_EVENT_TYPE, localRequest.getMeasureEventType());
        values.put(COLUMN_SURVEY_INVITATION_ID, localRequest.getSurveyInvitationId());
        values.put(COLUMN_SAMPLE_IDENTIFIER, localRequest.getSampleIdentifier());
        values.put(COLUMN_APP_IDENTIFIER, localRequest.getAppIdentifier());
        values.put(COLUMN_DATE_CREATED, localRequest.getDateCreated());
        // Returns the new row id, or -1 when the insert fails, for example when the measure event
        // type is null and breaks the NOT NULL column.
        return dbHelper.getWritableDatabase().insert(TABLE_LOCAL_REQUESTS, null, values);
    }

    public List<LocalRequest> getAllLocalRequests() {
        List<LocalRequest> requests = new ArrayList<>();
        // Ordering by _id yields oldest first; try-with-resources closes the cursor even when a
        // column lookup throws.
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_LOCAL_REQUESTS, null, null, null,
                null, null, COLUMN_ID)) {
            // An empty table gives an empty list, never null.
            while (cursor.moveToNext()) {
                requests.add(new LocalRequest(
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEASURE_EVENT_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SURVEY_INVITATION_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SAMPLE_IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_IDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DATE_CREATED))));
            }
        }
        return requests;
    }

    public void deleteLocalRequest(LocalRequest localRequest) {
        // Only the id is matched, so pass a request read by getAllLocalRequests; an id that
        // matches no row deletes nothing.
        dbHelper.getWritableDatabase().delete(TABLE_LOCAL_REQUESTS, COLUMN_ID + " = ?",
                new String[]{String.valueOf(localRequest.getId())});
    }
}
