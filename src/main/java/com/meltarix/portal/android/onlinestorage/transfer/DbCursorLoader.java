package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.OperationCanceledException;

import androidx.loader.content.AsyncTaskLoader;

@Deprecated
class DbCursorLoader extends AsyncTaskLoader<Cursor> {

    private static final int ON_CONTENT_CHANGED = 1337;
    /**
     * Change notifications are coalesced through the handler rather than reloading on every
     * callback. Self notifications are delivered as well.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(final boolean selfChange) {
            scheduleOnChange();
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    };
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == ON_CONTENT_CHANGED) {
                onContentChanged();
            }
        }
    };
    private final Uri uri;
    private final SQLiteDatabase db;
    private final String rawQuery;

    private String[] selectionArgs;
    private CancellationSignal cancellationSignal;
    private Cursor loadedCursor;

    DbCursorLoader(final Context context, final Uri uri, final SQLiteDatabase db, final String rawQuery, final String[] selectionArgs) {
        super(context);
        this.uri = uri;
        this.db = db;
        this.rawQuery = rawQuery;
        if (selectionArgs != null) {
            this.selectionArgs = selectionArgs.clone();
        }
    }

    /**
     * Only one delayed message is pending at a time, so a burst of changes inside 300 ms causes a
     * single onContentChanged.
     */
    private void scheduleOnChange() {
        if (!handler.hasMessages(ON_CONTENT_CHANGED)) {
            handler.sendEmptyMessageDelayed(ON_CONTENT_CHANGED, 300);
        }
    }

    @Override
    public Cursor loadInBackground() {

        // The signal is created under the lock so cancelLoadInBackground either sees it or the
        // load sees the cancel flag first.
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
            cancellationSignal = new CancellationSignal();
        }
        try {

            Cursor cursor = db.rawQuery(rawQuery, selectionArgs);
            if (cursor != null) {
                synchronized (this) {
                    if (cancellationSignal == null) {
                        cursor.close();
                        throw new OperationCanceledException("operation is cancelled");
                    } else {
                        // If the load was cancelled while the query ran, the cursor is closed here
                        // because no caller will receive it.
                        if (cancellationSignal.isCanceled()) {
                            cursor.close();
                            throw new OperationCanceledException("operation is cancelled");
                        }
                    }
                }
                // If setup fails, the cursor is closed before rethrowing so it does not leak.
                try {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    // fill the cursor window before handing the cursor over
                    cursor.getCount();
                    cursor.registerContentObserver(observer);
                } catch (RuntimeException e) {
                    cursor.close();
                    throw e;
                }
            }
            return cursor;
        } finally {
            // The signal is cleared so a later cancel does not act on a finished load.
            synchronized (this) {
                cancellationSignal = null;
            }
        }
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();

        synchronized (this) {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        }
    }

    /* Runs on the UI thread */
    @Override
    public void deliverResult(final Cursor cursor) {
        // After a reset, no consumer will take the cursor, so it is closed immediately.
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = loadedCursor;
        loadedCursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The previous cursor is closed only if it is a different object and still open, so
        // re-delivering the same cursor keeps it usable.
        if (oldCursor != null
            && !oldCursor.equals(cursor)
            && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    /**
     * Starts an asynchronous load of the cursor data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     * <p/>
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // If we currently have a result available, deliver it
        // immediately.
        if (loadedCursor != null) {
            deliverResult(loadedCursor);
        }

        // Reload if the content changed or nothing has been loaded yet.
        if (takeContentChanged() || loadedCursor == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(final Cursor cursor) {
        // A result that arrives after cancellation is never delivered, so it is closed here.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset () {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // On reset, the held cursor is closed and dropped, so the next start loads it again.
        if (loadedCursor != null && !loadedCursor.isClosed()) {
            loadedCursor.close();
        }
        loadedCursor = null;
    }
}
