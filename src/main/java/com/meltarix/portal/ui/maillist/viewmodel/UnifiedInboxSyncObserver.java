/*
 * Forwards content changes under the mail provider's folder URI to a callback on the main thread.
 * register drops any earlier registration before listening again. unregister can be called any
 * number of times because the registered flag tracks whether the resolver knows this observer.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Watches the inbox folders that make up the unified inbox and reports changes of them (such as their refresh
 * state).
 */
public class UnifiedInboxSyncObserver extends ContentObserver {

    /** Told when one of the watched folders changed. */
    public interface UnifiedInboxSyncObserverCallback {
        void onUnifiedInboxFoldersChanged();
    }

    private final Context context;
    private final UnifiedInboxSyncObserverCallback callback;
    private boolean registered;

    public UnifiedInboxSyncObserver(final Context context, final UnifiedInboxSyncObserverCallback callback) {
        // The handler on the main looper makes onChange run on the main thread, whatever thread
        // the provider notified from.
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.callback = callback;
    }

    /**
     * Watches the folder table from now on; the given cursor of the unified inbox folders is only checked and
     * closed.
     */
    public void register(final Cursor foldersCursor) {
        // Unregistering first means a repeated register leaves exactly one registration, with the
        // flag matching.
        unregister();
        // The cursor is closed here, so callers must not use it after this call.
        foldersCursor.close();
        // true for notifyForDescendants, so changes to URIs below the folder URI also trigger
        // onChange.
        context.getContentResolver().registerContentObserver(MailProvider.getFolderUri(context), true, this);
        registered = true;
    }

    public void unregister() {
        // The flag skips unregistering when register was never called or unregister already ran.
        if (registered) {
            context.getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
    }

    @Override
    public void onChange(final boolean selfChange) {
        // selfChange is ignored. Every notification, however many arrive in a row, calls the
        // callback once.
        callback.onUnifiedInboxFoldersChanged();
    }
}
