/*
 * Decides whether a sync failure came from a full device by walking the exception's cause chain,
 * and then either posts a sticky event or only logs the error.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.core.exception.NoFreeSpaceException;
import com.meltarix.portal.event.NoSpaceLeftEvent;

import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Handles unexpected failures of a folder sync: when the device ran out of storage the user is
 * told (sticky NoSpaceLeftEvent), anything else is only logged.
 */
public class MailSyncExceptionHandler {

    @Inject
    public MailSyncExceptionHandler() {
    }

    public void handleDeviceFullException(String email, Exception exception, String folderPath) {
        if (isDeviceFull(exception)) {
            Timber.w(exception, "Device full while syncing %s of %s", folderPath, email);
            // The event is sticky, so a subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(new NoSpaceLeftEvent());
        } else {
            Timber.e(exception, "Sync of %s failed", folderPath);
        }
    }

    static boolean isDeviceFull(Throwable exception) {
        // Checks the exception itself and each nested cause, so a full-disk error wrapped in
        // another exception is still found.
        for (Throwable t = exception; t != null; t = t.getCause()) {
            if (t instanceof NoFreeSpaceException) {
                return true;
            }
            // ENOSPC is the POSIX name for no space left on the device; it is matched as a
            // substring, so any IOException whose message contains it counts.
            if (t instanceof IOException && t.getMessage() != null && t.getMessage().contains("ENOSPC")) {
                return true;
            }
        }
        return false;
    }
}
