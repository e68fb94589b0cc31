/*
 * SQLiteOpenHelper for the widget configuration table at schema version 1. onCreate builds the
 * table when the database is first created. AppWidgetController runs all its queries through the
 * table and column constants defined here.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the configuration of each home screen widget, one row per widget id.
 */
public class AppWidgetDatabase extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "appwidgets.db";
    static final String TABLE = "app_widget_config";
    static final String COLUMN_WIDGET_ID = "widget_id";
    static final String COLUMN_ACCOUNT_ID = "account_id";
    static final String COLUMN_FOLDER_ID = "folder_id";

    public AppWidgetDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY on widget_id keeps one row per widget, which saveConfig's replace
        // relies on; account and folder ids may not be null.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_WIDGET_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_ACCOUNT_ID + " INTEGER NOT NULL, " + COLUMN_FOLDER_ID + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
