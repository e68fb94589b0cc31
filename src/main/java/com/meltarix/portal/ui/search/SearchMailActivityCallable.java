/*
 * Wraps a cursor in a Callable whose call passes it to SearchMailActivity.handleLoadedCursor and
 * then returns that same cursor as the result.
 */
package com.meltarix.portal.ui.search;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class SearchMailActivityCallable implements Callable {
    public final Cursor cursor;

    public SearchMailActivityCallable(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public final Object call() throws Exception {
        Cursor loader = this.cursor;

        SearchMailActivity.handleLoadedCursor(loader);

        return loader;
    }
}
