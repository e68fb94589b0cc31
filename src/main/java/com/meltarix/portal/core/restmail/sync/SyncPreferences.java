/*
 * Reads three debug settings for folder sync from their own private preferences file; nothing here
 * writes them, and each getter falls back to a default when its key is absent.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * Debug overrides of the folder sync: a page size and a number of mails to keep synced, used only
 * while the override is switched on.
 */
public class SyncPreferences {
    private static final String PREFS = "sync_debug_preferences";
    private static final String KEY_OVERRIDE = "debug_override_enabled";
    private static final String KEY_PAGE_SIZE = "debug_page_size";
    private static final String KEY_SYNC_POINT = "debug_sync_point";

    private final SharedPreferences preferences;

    @Inject
    public SyncPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isDebugOverrideEnabled() {
        return preferences.getBoolean(KEY_OVERRIDE, false);
    }


    public int getDebugPageSize() {
        // 25 when no page size is stored.
        return preferences.getInt(KEY_PAGE_SIZE, 25);
    }


    public int getDebugSyncPoint() {
        // 100 when unset; this is an int count, not a date like the sync point that
        // MailProviderClient keeps in milliseconds.
        return preferences.getInt(KEY_SYNC_POINT, 100);
    }

}
