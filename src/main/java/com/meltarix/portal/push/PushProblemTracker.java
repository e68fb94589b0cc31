/*
 * Keeps per-folder counters in a private shared-preferences file, keyed by folder id text.
 * trackPush and folderRefreshed write to it, and getFolderIdSet drains it. Both trackPush and
 * getFolderIdSet are synchronized on the one instance, so an increment never interleaves with the
 * drain.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Counts, per folder, push messages that could not start a refresh. The counts are handed out
 * once at the next app start and then cleared; a later refresh by push clears the folder's count.
 */
@Singleton
public class PushProblemTracker {

    private static final String PREFS = "push_problem_tracker";

    private final Context context;

    @Inject
    public PushProblemTracker(Context context) {
        this.context = context;
    }

    private SharedPreferences storage() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void trackPush(String folderId, boolean refreshStarted) {
        if (refreshStarted) {
            storage().edit().remove(folderId).apply();
        } else {
            // Reads the old count, 0 if absent, and writes it plus one. For example, a third
            // failed push for folder "7" stores 3. This read-modify-write is why the method is
            // synchronized.
            storage().edit().putInt(folderId, storage().getInt(folderId, 0) + 1).apply();
        }
    }

    /** A refresh of the folder ran: its count of pushes without refresh starts over. */
    public void folderRefreshed(String folderId) {
        trackPush(folderId, true);
    }

    /** Folder id to number of pushes without refresh; reading clears the counts. */
    public synchronized Map<String, Integer> getFolderIdSet() {
        final Map<String, Integer> counts = new HashMap<>();
        for (Map.Entry<String, ?> entry : storage().getAll().entrySet()) {
            // Only Integer values are counted. Any other value in this file is skipped, yet still
            // removed by the clear below.
            if (entry.getValue() instanceof Integer) {
                counts.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        storage().edit().clear().apply();
        return counts;
    }
}
