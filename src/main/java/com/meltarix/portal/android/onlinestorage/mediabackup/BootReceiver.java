/*
 * Restarts auto upload handling after the boot-completed broadcast. Once the application component
 * exists, it injects the AutoUploadManager and asks it to start or stop auto upload. Other
 * intents, and boots that arrive before the component is built, are ignored.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.injection.ApplicationComponent;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Brings media observation back after a reboot: scheduled content-trigger jobs and the observing
 * service do not survive one.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Filled by component.inject in onReceive rather than by a constructor, because the system
     * creates the receiver instance.
     */
    @Inject
    AutoUploadManager manager;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        // The graph is built when the host app creates the cloud module; without the module
        // there is nothing to restart.
        final ApplicationComponent component = ComponentProvider.getApplicationComponent();
        if (component == null) {
            Timber.d("Boot completed before the online storage module was created");
            return;
        }
        // Injection has to come first; the manager field is null until this call.
        component.inject(this);
        manager.startOrStopAutoUpload();
    }
}
