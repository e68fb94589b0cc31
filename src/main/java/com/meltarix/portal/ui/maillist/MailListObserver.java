/*
 * Registers itself on the given uri, including descendant uris, as soon as it is constructed, and
 * runs the callback on the main looper for each change. The registered flag makes unregister()
 * callable more than once and drops changes that arrive after it.
 */
package com.meltarix.portal.ui.maillist;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells the mail list when the mails behind it changed, until unregistered.
 */
public class MailListObserver extends ContentObserver {

    private final Context context;
    private final Runnable onChange;
    private boolean registered;

    MailListObserver(final Context context, final Uri uri, final Runnable onChange) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.onChange = onChange;
        context.getContentResolver().registerContentObserver(uri, true, this);
        registered = true;
    }

    @Override
    public void onChange(final boolean selfChange) {
        if (registered) {
            onChange.run();
        }
    }

    public void unregister() {
        if (registered) {
            context.getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
    }
}
