package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;

import timber.log.Timber;

/**
 * Opens a local folder in whatever file manager the device has.
 */
public class FolderManagerOpener {

    private static final String FOLDER_MIME_TYPE = "resource/folder";

    private final Context context;

    public FolderManagerOpener(final Context context) {
        this.context = context;
    }

    /**
     * Falls back to any app that shows files when none claims the folder type, and tells the user
     * when there is no such app at all.
     */
    public void openFolderManager(final File folder) {
        final Uri folderUri = FileProvider.getUriForFile(context, context.getPackageName() + FileUtils.FILE_PROVIDER_AUTHORITY_SUFFIX, folder);
        try {
            context.startActivity(viewIntent(folderUri, FOLDER_MIME_TYPE));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(viewIntent(folderUri, "*/*"));
            } catch (ActivityNotFoundException noFileManager) {
                Timber.d(noFileManager, "No file manager for %s", folder);
                // Callers may be worker threads (NotificationIntentHandlingService); a toast needs the main looper.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, R.string.cloud_no_file_manager_found, Toast.LENGTH_LONG).show());
            }
        }
    }

    private Intent viewIntent(final Uri uri, final String mimeType) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
