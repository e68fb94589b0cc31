/*
 * Maps AppWidgetConfiguration objects to and from rows of the widget table, keyed by widget id.
 * Each call opens the readable or writable database as needed. The constructor injects the fields
 * itself, so callers create the controller with new.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Reads, saves and deletes widget configurations in the AppWidgetDatabase.
 */
public class AppWidgetController {

    @Inject
    AppWidgetDatabase database;

    @Inject
    Context context;

    public AppWidgetController() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Nullable
    public AppWidgetConfiguration getConfig(int appWidgetId) {
        // try-with-resources closes the cursor both on the return inside the block and on the
        // fall-through to null.
        try (Cursor cursor = database.getReadableDatabase().query(AppWidgetDatabase.TABLE, null,
                AppWidgetDatabase.COLUMN_WIDGET_ID + "=?", new String[]{String.valueOf(appWidgetId)},
                null, null, null)) {
            // widget_id is the primary key, so at most one row matches; if none matches, the
            // method returns null.
            if (cursor.moveToFirst()) {
                return new AppWidgetConfiguration(appWidgetId,
                        cursor.getLong(cursor.getColumnIndexOrThrow(AppWidgetDatabase.COLUMN_ACCOUNT_ID)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(AppWidgetDatabase.COLUMN_FOLDER_ID)));
            }
        }
        return null;
    }

    /** Saves the configuration, replacing an older one of the same widget. */
    public void saveConfig(AppWidgetConfiguration configuration) {
        final ContentValues values = new ContentValues();
        values.put(AppWidgetDatabase.COLUMN_WIDGET_ID, configuration.getAppWidgetId());
        values.put(AppWidgetDatabase.COLUMN_ACCOUNT_ID, configuration.getAccountId());
        values.put(AppWidgetDatabase.COLUMN_FOLDER_ID, configuration.getFolderId());
        // Because widget_id is the primary key, CONFLICT_REPLACE turns a second save into an
        // overwrite. For example, saving (7, 1, 20) and then (7, 1, 35) leaves one row with folder
        // 35.
        database.getWritableDatabase().insertWithOnConflict(AppWidgetDatabase.TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteConfig(int appWidgetId) {
        // Deleting an id that has no row changes nothing.
        database.getWritableDatabase().delete(AppWidgetDatabase.TABLE,
                AppWidgetDatabase.COLUMN_WIDGET_ID + "=?", new String[]{String.valueOf(appWidgetId)});
    }
}
