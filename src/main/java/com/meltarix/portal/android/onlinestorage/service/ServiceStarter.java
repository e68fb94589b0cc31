/*
 * Static helpers around Context.startService. The constructor is private, so the class only serves
 * as a holder for these two methods.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import timber.log.Timber;

/**
 * Starts the module's services. Work that must go on in the background (transfers) starts as a
 * foreground service from Android O on; the rest starts plainly and is dropped with a log entry
 * when the system does not allow a background start.
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void startService(Context context, Intent intent) {
        // From Android O on, startService throws IllegalStateException when the app may not start
        // a background service. Catching it turns that into a warning, and the intent is not
        // delivered.
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Timber.w(e, "Service not allowed to start now: %s", intent.getComponent());
        }
    }

    /**
     * The service must call startForeground soon after it starts.
     */
    public static void startServiceAsForeground(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
