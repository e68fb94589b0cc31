/*
 * Follows one folder row through the content resolver and queries that row again on each
 * notification to tell a deletion from a change. register swaps the watched row and unregister can
 * be called any number of times, since it acts only while folderUri is set, so one instance
 * watches at most one folder. Notifications are delivered through a main-looper handler, so
 * onChange and both listener calls run on the main thread.
 */
package com.meltarix.portal.ui.folder;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Watches one folder row of the mail provider: a change is reported to the changed listener, the row's removal to
 * the deleted listener.
 */
public class FolderObserver extends ContentObserver {

    private final Context context;
    private final FolderDeletedListener folderDeletedListener;
    @Nullable
    private final FoldersChangedListener foldersChangedListener;
    private Uri folderUri;

    public FolderObserver(final Context context, final FolderDeletedListener folderDeletedListener,
                          @Nullable final FoldersChangedListener foldersChangedListener) {
        super(new Handler(Looper.getMainLooper()));
        // Keeps the application context when there is one, so the observer does not hold on to the
        // given context; it falls back to that context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.folderDeletedListener = folderDeletedListener;
        this.foldersChangedListener = foldersChangedListener;
    }

    public void register(final long folderId) {
        // Dropping the earlier registration first means a second register call moves the observer
        // to the new row instead of watching two.
        unregister();
        folderUri = MailProvider.getSingleFolderUri(context, folderId);
        // With notifyForDescendants false, changes reported for URIs below this row's URI do not
        // reach onChange.
        context.getContentResolver().registerContentObserver(folderUri, false, this);
    }

    public void unregister() {
        if (folderUri != null) {
            context.getContentResolver().unregisterContentObserver(this);
            folderUri = null;
        }
    }

    @Override
    public void onChange(final boolean selfChange) {
        // Ignores a notification that was already queued when unregister cleared the URI.
        if (folderUri == null) {
            return;
        }
        // The row is queried again: a null or empty cursor counts as deleted, and deletion takes
        // precedence over the changed listener.
        if (!folderExists(folderUri)) {
            folderDeletedListener.onFolderDeleted();
        } else if (foldersChangedListener != null) {
            foldersChangedListener.onFoldersChanged();
        }
    }

    private boolean folderExists(final Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // try-with-resources closes the cursor, and a null cursor from the resolver is treated
            // as a missing row.
            return cursor != null && cursor.getCount() > 0;
        }
    }
}
