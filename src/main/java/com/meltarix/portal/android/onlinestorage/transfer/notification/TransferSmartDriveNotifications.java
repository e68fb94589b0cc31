/*
 * Adapts the transfer callbacks to TransferNotificationManager. A start call remembers the file
 * name for its direction and reports progress 0, and later progress calls report the percentage
 * with that remembered name. Uploads and downloads keep separate names and notification ids, so
 * one upload and one download can be shown at the same time.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;

/**
 * Transfer progress for the system notifications of the transfer services (one progress
 * notification for uploads, one for downloads).
 */
public class TransferSmartDriveNotifications implements SmartDriveNotifications {

    private final TransferNotificationManager notificationManager;

    /**
     * Set by notifyUploadStart and read by every later upload progress call. Progress reported
     * before any start therefore carries a null name.
     */
    private String uploadName;

    private String downloadName;

    public TransferSmartDriveNotifications(TransferNotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override
    public void notifyUploadStart(long fileSize, String fileName, String idInTable) {
        uploadName = fileName;
        notificationManager.progressChanged(FileNotificationManager.UPLOAD_NOTIFICATION_ID, 0, fileName);
    }

    @Override
    public void notifyUploadProgress(String idInTable, int progress) {
        // Reuses the name from the latest start, so progress always shows the file that started
        // last in this direction.
        notificationManager.progressChanged(FileNotificationManager.UPLOAD_NOTIFICATION_ID, progress, uploadName);
    }

    @Override
    public void notifyDownloadStart(String idInTable, String fileName, long fileSize) {
        downloadName = fileName;
        notificationManager.progressChanged(FileNotificationManager.DOWNLOAD_NOTIFICATION_ID, 0, fileName);
    }

    @Override
    public void notifyDownloadProgress(String idInTable, int progress, long fileSize) {
        notificationManager.progressChanged(FileNotificationManager.DOWNLOAD_NOTIFICATION_ID, progress, downloadName);
    }
}
