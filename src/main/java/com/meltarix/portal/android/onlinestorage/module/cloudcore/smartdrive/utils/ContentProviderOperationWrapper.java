/*
 * Pairs a ContentProviderOperation with a log text and an inclusive range of affected rows.
 * Whoever runs the batch can check each result's row count with isExpectedCount and name the
 * failing step through getDebugMessage or toString.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.ContentProviderOperation;

/**
 * A database operation of a batch, with a message for the log and the range of rows it must touch
 * (one, by default).
 */
public class ContentProviderOperationWrapper {

    private final String debugMessage;
    private final ContentProviderOperation operation;
    private final int minAffectedRows;
    private final int maxAffectedRows;

    public ContentProviderOperationWrapper(String debugMessage, ContentProviderOperation operation) {
        // The short form accepts zero or one affected row.
        this(debugMessage, operation, 0, 1);
    }

    public ContentProviderOperationWrapper(String debugMessage, ContentProviderOperation operation, int minAffectedRows,
                                           int maxAffectedRows) {
        this.debugMessage = debugMessage;
        this.operation = operation;
        this.minAffectedRows = minAffectedRows;
        this.maxAffectedRows = maxAffectedRows;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public ContentProviderOperation getOperation() {
        return operation;
    }

    public boolean isExpectedCount(int affectedRows) {
        // Both bounds are inclusive: with the default range 0 to 1, counts 0 and 1 pass and 2
        // fails; a minimum above the maximum rejects every count.
        return affectedRows >= minAffectedRows && affectedRows <= maxAffectedRows;
    }

    @Override
    public String toString() {
        return debugMessage;
    }
}
