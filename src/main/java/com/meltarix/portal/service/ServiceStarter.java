/*
 * Wraps the two ways of starting a service, so callers need no version checks of their own.
 */
package com.meltarix.portal.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import timber.log.Timber;

/**
 * Starts services the way the running Android version allows: from the background only as
 * foreground services (Android O and later), which then have to show their notification.
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    /** Starts a background service; on Android O+ a start refused in the background is logged. */
    public static void startService(Context context, Intent intent) {
        try {
            // On Android O and later this throws IllegalStateException when the app is in the
            // background. The failure is only logged, so the service simply does not start.
            context.startService(intent);
        } catch (IllegalStateException e) {
            Timber.w(e, "Service %s could not be started from the background", intent.getComponent());
        }
    }

    public static void startServiceAsForeground(Context context, Intent intent) {
        // startForegroundService exists only from API 26 (Android O); older versions get a plain
        // start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
