/*
 * Immutable event for one step of a download. It carries an id, a result code from the constants
 * below, a progress value, the file size and the name.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

/**
 * Step of a download. Result codes: 1 started, 2 progress, 3 finished, 5 finished from cache,
 * 7 failed.
 */
public class DownloadProgressEvent {

    /**
     * The codes are not consecutive, since 4 and 6 are not defined here, so checks should compare
     * against these constants and not against ranges.
     */
    public static final int RESULT_START = 1;
    public static final int RESULT_PROGRESS = 2;
    public static final int RESULT_FINISHED = 3;
    public static final int RESULT_FINISHED_CACHED = 5;
    public static final int RESULT_ERROR = 7;

    private final String idInTable;
    private final int resultCode;
    private final int progress;
    private final long fileSize;
    private final String filename;

    public DownloadProgressEvent(String idInTable, int resultCode, int progress, long fileSize, String filename) {
        this.idInTable = idInTable;
        this.resultCode = resultCode;
        this.progress = progress;
        this.fileSize = fileSize;
        this.filename = filename;
    }

    public String getIdInTable() {
        return idInTable;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getProgress() {
        return progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilename() {
        return filename;
    }
}
