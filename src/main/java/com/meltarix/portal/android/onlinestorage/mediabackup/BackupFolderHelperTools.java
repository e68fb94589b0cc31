/*
 * Mirrors the device's media folders, as listed in the MediaStore image and video tables, into the
 * sync database of folders that can be backed up. syncBackupFolders collects the bucket ids now on
 * the device, deletes stored folders whose bucket is gone, and inserts folders for ids not yet
 * stored. The removal step also strips already-known ids from the shared id set, so it has to run
 * first. New folders are built from a MediaStore row per bucket, and a folder is dropped when a
 * folder that includes subfolders already covers its path. On the first sync, likely camera
 * folders are enabled with subfolders; on later syncs each new folder raises a notification
 * instead.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class BackupFolderHelperTools {

    @Inject
    Context context;

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    NotificationManager notificationManager;

    @Inject
    SystemPermission systemPermission;

    @Inject
    CameraFolderDetector cameraFolderDetector;

    /**
     * Fields are filled by the application component here, so every injected dependency is in
     * place before any other method runs.
     */
    public BackupFolderHelperTools() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Without read permission nothing is queried and the database is not touched.
     */
    public void syncBackupFolders() {
        if (systemPermission.isReadPermissionGranted()) {
            final Set<Long> osBucketIds = getOsBucketIds();
            final List<BackupFolder> storedBucketIds = syncDatabaseHelper.queryAllFolders();

            // Order matters: removeStaleBackupFolders takes every already-stored id out of
            // osBucketIds, so storeNewBackupFolders receives only ids new to the database. E.g.
            // device ids {1,2,3} and stored {2,4}: folder 4 is deleted, 2 is removed from the set,
            // and folders for 1 and 3 are created.
            removeStaleBackupFolders(osBucketIds, storedBucketIds);
            storeNewBackupFolders(osBucketIds, storedBucketIds);
        }
    }


    public int getNumberOfFoldersEnabledForBackup() {
        return syncDatabaseHelper.countEnabledBackupFolders();
    }


    public int getTotalNumberOfFolders() {
        return syncDatabaseHelper.countAllBackupFolders();
    }


    /**
     * Builds the folder for this single bucket from the MediaStore and stores it enabled; if the
     * bucket has no image or video row with a file path, the list is empty and nothing is
     * inserted.
     */
    public void enableBackUpFolder(long bucketId) {
        final Set<Long> idSet = new HashSet<>();
        idSet.add(bucketId);
        final List<BackupFolder> folders = createBackupFolders(idSet);
        if (!folders.isEmpty()) {
            final BackupFolder folder = folders.get(0);
            if (folder != null) {
                folder.setEnabled(true);
                syncDatabaseHelper.insertFolder(folder);
            }
        }
    }

    private void showNotificationForBackupFolders(List<BackupFolder> addedFolders) {
        for (BackupFolder folder : addedFolders) {
            notificationManager.showNewFolderNotification(folder);
        }
    }

    /**
     * Used on later syncs: new folders whose path equals, or starts with, the path of a stored
     * folder that includes subfolders are dropped, because that stored folder already covers them.
     */
    List<BackupFolder> newBackupFoldersWithSubfolders(List<BackupFolder> bucketIds) {
        final List<BackupFolder> subfolderFolders = syncDatabaseHelper.querySubfolderIncludedFolders();

        final List<BackupFolder> newFolders = extractNonSubfolderBackupFolders(
                bucketIds,
                subfolderFolders
        );

        Timber.d("new Folders found: %s", newFolders);
        return newFolders;
    }

    /**
     * Used on the first sync. Each new folder the camera detector accepts is enabled with
     * subfolders in place and becomes a parent; the other new folders are appended unless their
     * path equals or lies under such a parent. Path equality keeps the camera folders out of the
     * second pass, so each appears once, ahead of the rest.
     */
    List<BackupFolder> potentialBackupFolders(List<BackupFolder> newFolders) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb(
                "potentialBackupFolders",
                "autobackup",
                Collections.singletonMap("possibleBackupFolders", String.valueOf(newFolders.size()))
        ));

        final List<BackupFolder> potentialParentFolders = new ArrayList<>();
        final List<BackupFolder> potentialBackupFolders = new ArrayList<>();
        BackupFolder folder;

        for (int i = 0; i < newFolders.size(); i++) {
            folder = newFolders.get(i);
            if (cameraFolderDetector.isPossibleCameraFolder(folder.getPath())) {
                folder.setEnabled(true);
                folder.setIncludeSubfolders(true);
                potentialParentFolders.add(folder);
                potentialBackupFolders.add(folder);
            }
        }

        potentialBackupFolders.addAll(
                extractNonSubfolderBackupFolders(
                        newFolders,
                        potentialParentFolders));
        return potentialBackupFolders;
    }

    /**
     * With no covering folders the input list itself is returned, not a copy. Otherwise a folder
     * is kept only if it is not already kept and no covering folder has the same path or is a path
     * prefix of it.
     */
    private List<BackupFolder> extractNonSubfolderBackupFolders(
            List<BackupFolder> folders,
            List<BackupFolder> foldersWithSubfolders) {

        if (foldersWithSubfolders.isEmpty()) {
            return folders;
        }

        final List<BackupFolder> filteredList = new ArrayList<>();
        BackupFolder backupFolder;
        BackupFolder subFolder;
        boolean keepEntry;

        for (int i = 0; i < folders.size(); i++) {
            keepEntry = true;
            backupFolder = folders.get(i);

            for (int j = 0; j < foldersWithSubfolders.size(); j++) {
                subFolder = foldersWithSubfolders.get(j);

                if (filteredList.contains(backupFolder)
                        || StringUtils.areEqual(backupFolder.getPath(), subFolder.getPath())
                        || isChildFolder(backupFolder, subFolder)) {
                    keepEntry = false; // already in list or parent dir has recursive enabled or direct child
                    break;
                }
            }

            if (keepEntry) {
                filteredList.add(backupFolder); //keep
            }
        }
        return filteredList;
    }

    /**
     * A plain string prefix test that works as a directory test because parseBackupFolder ends
     * every path with a separator: parent "/a/b/" matches "/a/b/c/" but not "/a/bc/". A null path
     * on either side means no match.
     */
    private boolean isChildFolder(BackupFolder child, BackupFolder potentialParent) {
        return child.getPath() != null
                && potentialParent.getPath() != null
                && child.getPath().startsWith(potentialParent.getPath());
    }

    /**
     * Ids become query selection arguments, hence the strings; an empty set skips the
     * content-resolver queries and yields an empty list. Image and video folders are gathered into
     * one set, so the returned list follows the set's iteration order.
     */
    List<BackupFolder> createBackupFolders(Set<Long> bucketIds) {
        final Set<BackupFolder> folders = new HashSet<>();
        final List<String> bucketIdStrings = toStringList(bucketIds);

        if (!bucketIds.isEmpty()) {
            getBackupFoldersWithIdFrom(bucketIdStrings, folders, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getBackupFoldersWithIdFrom(bucketIdStrings, folders, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }

        return new ArrayList<>(folders);
    }


    /**
     * Union of the bucket ids found in the image and video tables.
     */
    Set<Long> getOsBucketIds() {
        HashSet<Long> bucketIds = new HashSet<>();
        fillBucketIdsForUri(bucketIds, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fillBucketIdsForUri(bucketIds, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        return bucketIds;
    }

    /**
     * Deletes stored folders whose bucket id the device no longer reports, and as a side effect
     * removes each still-present id from osBucketIds. With nothing stored, the set is left whole
     * and no delete is issued.
     */
    private void removeStaleBackupFolders(Set<Long> osBucketIds, List<BackupFolder> syncBackupFolder) {
        if (!syncBackupFolder.isEmpty()) {
            List<BackupFolder> toRemoveBackupFolders = new ArrayList<>();

            BackupFolder backupFolder;
            for (int i = 0; i < syncBackupFolder.size(); i++) {
                backupFolder = syncBackupFolder.get(i);
                long savedBucketId = backupFolder.getBucketID();
                if (osBucketIds.contains(savedBucketId)) {
                    osBucketIds.remove(savedBucketId);
                } else {
                    toRemoveBackupFolders.add(backupFolder);
                }
            }

            syncDatabaseHelper.deleteFolders(toRemoveBackupFolders);
        }
    }

    /**
     * An empty stored list marks the first sync: the camera heuristic then decides what is enabled
     * and no notifications are shown. Otherwise new folders covered by a stored folder that
     * includes subfolders are skipped, and each remaining one triggers a notification before the
     * insert.
     */
    private void storeNewBackupFolders(Set<Long> osBucketIds, List<BackupFolder> storedBackupFolders) {
        if (!osBucketIds.isEmpty()) {
            List<BackupFolder> newFolders = createBackupFolders(osBucketIds);
            List<BackupFolder> foldersToInsert;

            if (storedBackupFolders.isEmpty()) {
                foldersToInsert = potentialBackupFolders(newFolders);
            } else {
                foldersToInsert = newBackupFoldersWithSubfolders(newFolders);
                showNotificationForBackupFolders(foldersToInsert);
            }

            syncDatabaseHelper.insertFolders(foldersToInsert);
        }
    }

    @SuppressLint("Recycle")
    private void getBackupFoldersWithIdFrom(List<String> osBucketIdStrings, Set<BackupFolder> backupFolders, Uri mediaUri) {

        // The limit parameter asks the provider for one row per bucket; a single file path is
        // enough to derive the folder path.
        mediaUri = mediaUri.buildUpon()
                .appendQueryParameter("limit", "1")
                .build();

        // One query per bucket id, matching rows whose BUCKET_ID equals it; a null cursor adds
        // nothing for that id.
        for (String bucketId : osBucketIdStrings) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        mediaUri,
                        new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA},
                        MediaStore.MediaColumns.BUCKET_ID + " = ?",
                        new String[]{bucketId},
                        null);

                if (cursor != null) {
                    final int indexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    while (cursor.moveToNext()) {
                        // parseBackupFolder builds a File from this value, and a null path would
                        // make the File constructor throw NullPointerException.
                        if (cursor.getString(indexData) != null) { //exclude empty projection
                            backupFolders.add(parseBackupFolder(cursor));
                        }
                    }
                }
            } finally {
                // Closed in finally so each per-bucket cursor is released even if parsing throws.
                Io.closeQuietly(cursor);
            }
        }
    }

    private List<String> toStringList(Collection<Long> bucketIds) {
        List<String> osBucketIdStrings = new ArrayList<>(bucketIds.size());
        for (Long item : bucketIds) {
            osBucketIdStrings.add(String.valueOf(item));
        }
        return osBucketIdStrings;
    }

    /**
     * The folder path is the parent directory of the sample file plus a trailing separator, e.g.
     * DATA "/storage/emulated/0/DCIM/Camera/IMG_1.jpg" gives "/storage/emulated/0/DCIM/Camera/";
     * isChildFolder relies on that trailing separator.
     */
    private BackupFolder parseBackupFolder(Cursor cursor) {
        BetterCursor c = new BetterCursor(cursor);
        long bucketId = c.getLong(MediaStore.MediaColumns.BUCKET_ID);
        String bucketDisplayName = c.getString(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        String path = new File(c.getString(MediaStore.MediaColumns.DATA)).getParent() + File.separatorChar;

        return new BackupFolder(bucketDisplayName, bucketId, path, -1L, -1L, false, false);
    }

    private void fillBucketIdsForUri(HashSet<Long> bucketIds, Uri contentUri) {
        // The distinct parameter asks the provider to collapse repeated bucket ids; the HashSet
        // drops any duplicates that still arrive and merges ids across the image and video tables.
        contentUri = contentUri.buildUpon()
                .appendQueryParameter("distinct", "true")
                .build();

        Cursor cursor = null;

        try {
            // skip media inside the cloud sync folder in Downloads
            String[] projection = new String[]{MediaStore.MediaColumns.BUCKET_ID};
            // Rows lacking a bucket id or display name are skipped; the NOT LIKE argument is the
            // cloud sync folder path followed by %, a prefix match on the file path.
            cursor = context.getContentResolver().query(contentUri,
                    projection,
                    MediaStore.MediaColumns.BUCKET_ID + " IS NOT NULL AND "
                            + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " IS NOT NULL AND "
                            + MediaStore.MediaColumns.DATA + " NOT LIKE ?",
                    new String[]{new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.cloud_sync_folder_name)) + "%"},
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bucketIds.add(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)));
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }
}
