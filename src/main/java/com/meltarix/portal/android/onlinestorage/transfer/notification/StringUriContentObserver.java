/*
 * Funnels both ContentObserver callbacks into one abstract string callback. The one-argument
 * onChange forwards with a null uri, and the two-argument form converts the uri, so subclasses
 * handle every change through onChange(String).
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * A content observer that hands the changed uri on as a string (null when the change names no uri).
 */
public abstract class StringUriContentObserver extends ContentObserver {

    public StringUriContentObserver(Handler handler) {
        super(handler);
    }

    public abstract void onChange(String uriString);

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        onChange(uri == null ? null : uri.toString());
    }
}
