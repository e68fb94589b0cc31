/*
 * Loads the cursor of an account's key rings off the main thread and loads it again whenever a
 * ring is stored or deleted. loadInBackground registers a ForceLoadContentObserver on each new
 * cursor. The loader holds the latest cursor, delivers it again on start, and closes cursors it
 * replaces, cancels or resets.
 */
package com.meltarix.android.pgp.controller.key;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.meltarix.android.pgp.db.PGPProviderClient;

/**
 * Loads the key rings of an account and loads again whenever they change.
 */
class KeyRingLoader extends AsyncTaskLoader<Cursor> {

    private final long accountId;
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private Cursor cursor;

    KeyRingLoader(Context context, long accountId) {
        super(context);
        this.accountId = accountId;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = PGPProviderClient.getKeyRings(getContext(), accountId);
        // getCount makes the cursor run its query on the background thread, not on the first
        // access from the UI.
        result.getCount();
        // The cursor's notification Uri is the account's key ring Uri, so notifyChange after a
        // store or delete makes this observer force a reload.
        result.registerContentObserver(observer);
        return result;
    }

    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old cursor is closed only after the new one has been handed over, so a reader never
        // holds a closed cursor.
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // A load runs when content changed while the loader was stopped, or when nothing has been
        // loaded yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
