/*
 * Converts between the resource type and the integer in download_queue's resourceType column,
 * whose default 0 reads back as FILE.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model;

/**
 * What a download queue row holds: a file, or a folder downloaded with its content.
 */
public enum DownloadResourceType {
    FILE(0),
    DIRECTORY(1);

    private final int value;

    DownloadResourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DownloadResourceType fromProperties(boolean isDirectory) {
        return isDirectory ? DIRECTORY : FILE;
    }

    public static DownloadResourceType fromInteger(Integer value) {
        // Anything other than 1, including null, falls back to FILE.
        return value != null && value == DIRECTORY.value ? DIRECTORY : FILE;
    }
}
