/*
 * Keeps a context for later use, preferring the application context so that a passed activity is
 * not held for the object's lifetime.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

/**
 * Loads and saves the module's files below the app's private files folder; provided to the
 * module's components by the application module.
 */
public class FileLoadSaveManager {

    private final Context context;

    public FileLoadSaveManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
