/*
 * CursorLoader over the local resource table that re-reads two settings on each background load:
 * the sort order, applied to the query, and the display mode, kept for the caller. The container
 * and account are fixed per loader and only returned to callers, so they can tell which folder the
 * cursor belongs to.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.function.Supplier;

/**
 * Loads a container's children from the local resource database. Sort order and display mode are
 * asked for at each load, so a changed choice shows on the next reload.
 */
public class ResourceLoader extends CursorLoader {

    private final Supplier<String> orderBy;

    private final Supplier<Integer> displayMode;

    private final String containerId;

    private final AccountId accountId;

    /**
     * Volatile because loadInBackground writes it on the worker thread while getDisplayMode can
     * read it from another thread; it reads 0 until the first load has run.
     */
    private volatile int lastDisplayMode;

    public ResourceLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                          Supplier<String> orderBy, Supplier<Integer> displayMode, String containerId, AccountId accountId) {
        // The sort order is passed as null here because it is set from the supplier at the start
        // of every load.
        super(context, uri, projection, selection, selectionArgs, null);
        this.orderBy = orderBy;
        this.displayMode = displayMode;
        this.containerId = containerId;
        this.accountId = accountId;
    }

    /**
     * Runs on the loader's worker thread, so both suppliers are called there. The sort order must
     * be set before super runs the query, or the previous order would be used.
     */
    @Override
    public Cursor loadInBackground() {
        setSortOrder(orderBy.get());
        lastDisplayMode = displayMode.get();
        return super.loadInBackground();
    }

    /**
     * Display mode read at the last load.
     */
    public int getDisplayMode() {
        return lastDisplayMode;
    }

    public String getContainerId() {
        return containerId;
    }

    public AccountId getAccountId() {
        return accountId;
    }
}
