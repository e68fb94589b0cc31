/*
 * Runs a callback on the main thread whenever the content resolver reports a change to one mail's
 * row URI. register subscribes with the callback, deregister unsubscribes, and onChange forwards
 * each notification to the current callback.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Watches one mail row and runs the callback (on the main thread) when the mail changes, e.g. after its body was
 * downloaded or its flags changed.
 */
public class MailObserver extends ContentObserver {

    @Inject
    Context context;

    private final long mailId;
    private Runnable onChange;

    public MailObserver(final long mailId) {
        // The main-looper Handler makes the resolver deliver onChange on the main thread.
        super(new Handler(Looper.getMainLooper()));
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
    }

    public void register(final Runnable onChange) {
        // Dropping any earlier subscription first keeps repeated register calls from stacking
        // notifications.
        deregister();
        this.onChange = onChange;
        // With notifyForDescendants false, only changes reported for this exact URI arrive.
        context.getContentResolver().registerContentObserver(MailProvider.getSingleMailUri(context, mailId), false, this);
    }

    public void deregister() {
        if (onChange != null) {
            context.getContentResolver().unregisterContentObserver(this);
            onChange = null;
        }
    }

    @Override
    public void onChange(final boolean selfChange) {
        // Notifications already queued on the handler can still arrive after deregister, and the
        // null check drops them.
        if (onChange != null) {
            onChange.run();
        }
    }
}
