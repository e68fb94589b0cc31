/*
 * Keeps no state, so register only logs and deregister has nothing to undo.
 */
package com.meltarix.portal.trackingcrashes;

import timber.log.Timber;

/**
 * Used when crash tracking is off (no consent or no backend configured): nothing leaves the
 * device, handled crashes and breadcrumbs only go to the log.
 */
public class DisabledCrashManager implements CrashManager {

    @Override
    public void register() {
        Timber.i("Crash tracking disabled");
    }

    @Override
    public void deregister() {
    }

    @Override
    public void submitHandledCrash(Throwable handledCrash, String handledCrashDescription) {
        // The throwable is passed to Timber first so its stack trace is logged along with the
        // description.
        Timber.w(handledCrash, "Handled crash: %s", handledCrashDescription);
    }

    @Override
    public String getDeviceIdentifier() {
        return "";
    }

    @Override
    public boolean hasCrashedSince(long timeStamp) {
        // Nothing is recorded here, so no crash is ever reported as recent.
        return false;
    }

    @Override
    public void addBreadcrumb(GenericBreadcrumb genericBreadcrumb) {
        // Only the category and message are logged; level, type, timestamp and data are dropped.
        Timber.d("Breadcrumb %s - %s", genericBreadcrumb.getCategory(), genericBreadcrumb.getMessage());
    }
}
