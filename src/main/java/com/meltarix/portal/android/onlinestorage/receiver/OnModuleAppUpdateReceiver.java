/*
 * On an app update broadcast, it injects its fields from the application component and asks
 * PushAnnouncement to show. It then runs a one-shot pass over the enabled backup folders, guarded
 * by a boolean in shared preferences. Folders that already include subfolders, or that do not look
 * like camera folders, are left alone. Each changed folder is written back on its own.
 */
package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.injection.ApplicationComponent;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs once after the app was updated (MY_PACKAGE_REPLACED): asks for the share-push announcement and, the first
 * time only, lets the backed-up camera folders include their subfolders, as the first sync of this version sets
 * them up.
 */
public class OnModuleAppUpdateReceiver extends BroadcastReceiver {

    /**
     * Once true, later updates skip the folder loop entirely.
     */
    static final String KEY_CAMERA_SUBFOLDERS_MIGRATED = "camera_folders_include_subfolders_migrated";

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SyncDatabaseHelper syncDatabaseHelper;
    @Inject
    CameraFolderDetector cameraFolderDetector;
    @Inject
    PushAnnouncement pushAnnouncement;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Any other action returns before injection, so none of the fields are set then.
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            return;
        }
        final ApplicationComponent component = ComponentProvider.getApplicationComponent();
        // A null component means the module is not set up in this process. Both steps are skipped
        // and the flag stays false, so the pass runs on a later update.
        if (component == null) {
            Timber.d("App updated before the online storage module was created");
            return;
        }
        // The injected fields are null until this line, so it must come before any of them is
        // read.
        component.inject(this);
        pushAnnouncement.requestToShow();

        if (!sharedPreferences.getBoolean(KEY_CAMERA_SUBFOLDERS_MIGRATED, false)) {
            // Folders outside this query are not touched, and they keep their setting even if they
            // are camera folders.
            for (BackupFolder folder : syncDatabaseHelper.queryEnabledFolders()) {
                if (!folder.includeSubfolders() && cameraFolderDetector.isPossibleCameraFolder(folder.getPath())) {
                    folder.setIncludeSubfolders(true);
                    syncDatabaseHelper.updateFolder(folder);
                }
            }
            // Set only after the loop. If the loop throws, the pass repeats on the next update,
            // and folders changed already are then skipped by the includeSubfolders check.
            sharedPreferences.edit().putBoolean(KEY_CAMERA_SUBFOLDERS_MIGRATED, true).apply();
        }
    }
}
