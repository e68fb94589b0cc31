/*
 * Finds new photos and videos in the enabled backup folders through the MediaStore content
 * provider and hands them to the bulk upload service under the autobackup account.
 * startMediaBackup drives each run: it checks that an autobackup account exists and auto upload is
 * on, then either scans every enabled folder or, without read permission, turns backup off and
 * posts a permission-revoked event. Each folder stores the highest photo and video _ID already
 * seen, the queries ask only for rows above it, and the raised values are written back with
 * updateFolders after the scan.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MediaUploader {

    /**
     * Used both as the breadcrumb resource and as the upload target name passed to
     * BulkUploadService.
     */
    private static final String AUTOBACKUP_RESOURCE_PLACEHOLDER = "autobackup";

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    CancellableExecutor transferServiceExecutor;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    SystemPermission systemPermission;

    @Inject
    OnlineStorageAccountManager accountManager;

    @Inject
    BackupTrackingHelper backupTrackingHelper;

    @Inject
    StoragePermissionRevokedEventBus storagePermissionRevokedEventBus;

    public MediaUploader() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * One backup pass; a later call only sees media added since the stored last ids, because those
     * ids are saved at the end of this pass.
     */
    public void startMediaBackup(Context context) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("MediaUploader createBackupMedia", AUTOBACKUP_RESOURCE_PLACEHOLDER));
        if (!isMediaBackupActive()) {
            return;
        }

        List<Source> files = new ArrayList<>();
        if (isReadPermissionGranted()) {
            final List<BackupFolder> folders = syncDatabaseHelper.queryEnabledFolders();
            for (BackupFolder folder : folders) {
                findPhotosToBackup(context, files, folder);
                findVideosToBackup(context, files, folder);
            }
            // Tracking receives the complete list, which may be empty, before the folders are
            // saved.
            backupTrackingHelper.maybeTrackInitialAutoBackup(files);
            // Saved even when no files were found, so ids raised during the scan persist; a
            // skipped row whose _ID lies below a later accepted row is not queried again.
            syncDatabaseHelper.updateFolders(folders);
            if (!files.isEmpty()) {
                Timber.v("Uploading photos %s", files);
                startUploadService(context, files);
            }
        } else {
            // Without read access the backup setting is switched off instead of retried, and
            // listeners are told through the event bus.
            autoUploadManager.setBackupEnabled(false);
            storagePermissionRevokedEventBus.post();
        }
    }

    private void findPhotosToBackup(final Context context, final List<Source> files, final BackupFolder folder) {
        Cursor cursor = null;
        try {
            cursor = findMediaToBackup(context, folder, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder.getLastPhotoId());
            // Photos are tagged with media type 1 here and videos with 0 below.
            long lastId = addMediaToUpload(cursor, files, 1);
            // Math.max keeps the stored id when no row was accepted and -1 came back, e.g. stored
            // 40 and result -1 leaves 40.
            folder.setLastPhotoId(Math.max(lastId, folder.getLastPhotoId()));
        } finally {
            // The cursor is closed even when reading it throws.
            Io.closeQuietly(cursor);
        }
    }

    private void findVideosToBackup(final Context context, final List<Source> files, final BackupFolder folder) {
        Cursor cursor = null;
        try {
            cursor = findMediaToBackup(context, folder, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder.getLastVideoId());
            long lastId = addMediaToUpload(cursor, files, 0);
            folder.setLastVideoId(Math.max(lastId, folder.getLastVideoId()));
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * With subfolders, the folder path is matched as a prefix of each file path; otherwise the
     * MediaStore bucket id must match exactly.
     */
    private Cursor findMediaToBackup(Context context, BackupFolder folder, Uri contentUri, long lastMediaId) {
        Cursor cursor;
        if (folder.includeSubfolders()) {
            Timber.d("Retrieving media including the subfolders of %s", folder.getPath());
            cursor = retrieveCursorOfMediaInBucketIncludingSubfolders(context, contentUri, folder.getPath(), lastMediaId);
        } else {
            Timber.d("Retrieving media using bucket id %s", folder.getPath());
            cursor = retrieveCursorOfMediaInBucket(context, contentUri, folder.getBucketID(), lastMediaId);
        }
        return cursor;
    }

    /**
     * The account is fetched again here; if it is null, the collected files are not uploaded.
     */
    void startUploadService(Context context, List<Source> files) {
        final OnlineStorageAccount autobackupAccount = accountManager.getAutobackupAccount();
        if (autobackupAccount != null) {
            //upload autodetected files
            BulkUploadService.startAsyncUpload(transferServiceExecutor, context,
                    AUTOBACKUP_RESOURCE_PLACEHOLDER, files, true, autobackupAccount.getAccountId());
        }
    }

    /**
     * Adds a Source.Automatic for each row with a non-null path and non-empty file, and returns
     * the largest accepted _ID, or -1 when the cursor is null, empty or every row was skipped.
     */
    protected long addMediaToUpload(final Cursor cursor, final List<Source> files, final int mediaType) {
        long maxId = -1;
        if (cursor != null) {
            final BetterCursor betterCursor = new BetterCursor(cursor);
            while (cursor.moveToNext()) {
                final long id = betterCursor.getLong(MediaStore.MediaColumns._ID);
                long dateTaken = betterCursor.getLong(MediaStore.Images.ImageColumns.DATE_TAKEN);
                final String path = betterCursor.getString(MediaStore.MediaColumns.DATA);
                if (path != null) {
                    File file = new File(path);
                    // File.length() returns 0 for empty, missing or unreadable files, so all of
                    // these are skipped without raising maxId.
                    if (file.length() == 0) {
                        continue;
                    }
                    // A DATE_TAKEN of -1 is replaced with the current time in milliseconds.
                    if (dateTaken == -1) {
                        dateTaken = System.currentTimeMillis();
                    }
                    final Uri uri = Uri.fromFile(file);
                    files.add(new Source.Automatic(uri, id, dateTaken, mediaType));
                    maxId = Math.max(id, maxId);
                } else {
                    Timber.d("Could not find path for Media file with id: %d", id);
                }
            }
        }
        return maxId;
    }

    @VisibleForTesting
    protected boolean isReadPermissionGranted() {
        return systemPermission.isReadPermissionGranted();
    }

    @VisibleForTesting
    boolean isMediaBackupActive() {
        // Both an autobackup account and the auto upload setting must be present.
        return accountManager.getAutobackupAccount() != null && autoUploadManager.isAutoUploadEnabled();
    }

    @VisibleForTesting
    Cursor retrieveCursorOfMediaInBucket(Context context, Uri contentUri, Long bucketId, long lastMediaId) {
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(lastMediaId));
        selectionArgs.add(String.valueOf(bucketId));

        return getMediaInBucket(context, contentUri, MediaStore.Images.Media._ID + " > ? AND " + MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs);
    }

    @VisibleForTesting
    Cursor retrieveCursorOfMediaInBucketIncludingSubfolders(Context context, Uri contentUri, String dir, long lastMediaId) {
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(lastMediaId));
        selectionArgs.add(dir + "%");

        return getMediaInBucket(context, contentUri, MediaStore.Images.Media._ID + " > ? AND " + MediaStore.Images.Media.DATA + " LIKE ?", selectionArgs);
    }

    private Cursor getMediaInBucket(Context context, Uri contentUri, String where, List<String> selectionArgs) {
        ContentResolver contentResolver = context.getContentResolver();
        // Both selections take exactly two arguments, filling the two-slot array; ascending _ID
        // order makes rows arrive oldest id first.
        return contentResolver.query(contentUri, getPhotoProjection(), where, selectionArgs.toArray(new String[2]), MediaStore.Images.Media._ID + " ASC");
    }

    /**
     * addMediaToUpload reads these three columns by name, so it depends on each of them being
     * listed here.
     */
    private String[] getPhotoProjection() {
        return new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN
        };
    }
}
