/*
 * Defines the upload and download steps a progress listener can receive. Every method has an empty
 * default body, so an implementation overrides only the steps it shows and ignores the rest.
 * idInTable identifies the transfer, so a listener can match later calls to the same transfer.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

/**
 * Listener of transfer progress (system notifications, event bus). Ids are the transfer queue row
 * ids; the download service uses its own id. Listeners implement the steps they show.
 */
public interface SmartDriveNotifications {

    default void notifyUploadStart(long fileSize, String fileName, String idInTable) {
    }

    default void notifyUploadFileCopying(String idInTable) {
    }

    default void notifyUploadProgress(String idInTable, int progress) {
    }

    default void notifyUploadFinished(String idInTable, String fileName) {
    }

    default void notifyUploadError(String idInTable, String fileName) {
    }

    default void notifyDownloadStart(String idInTable, String fileName, long fileSize) {
    }

    default void notifyDownloadProgress(String idInTable, int progress, long fileSize) {
    }

    default void notifyDownloadFinished(String idInTable, String fileName) {
    }

    default void notifyDownloadError(String idInTable, String fileName) {
    }
}
