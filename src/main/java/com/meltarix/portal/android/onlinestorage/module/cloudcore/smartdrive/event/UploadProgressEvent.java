/*
 * Immutable step of an upload, tied to an id, with result code 10 or 11 and a progress value.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

/**
 * Step of an upload, posted sticky. Result codes: 10 copying the file started, 11 progress.
 */
public class UploadProgressEvent {

    /**
     * Codes 10 and 11 sit apart from the download codes 1 to 7, so the two kinds of event never
     * share a code.
     */
    public static final int RESULT_FILE_COPYING = 10;
    public static final int RESULT_PROGRESS = 11;

    private final String idInTable;
    private final int resultCode;
    private final int progress;

    public UploadProgressEvent(String idInTable, int resultCode, int progress) {
        this.idInTable = idInTable;
        this.resultCode = resultCode;
        this.progress = progress;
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
}
