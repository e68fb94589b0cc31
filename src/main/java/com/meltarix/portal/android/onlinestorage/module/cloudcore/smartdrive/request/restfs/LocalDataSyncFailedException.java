/*
 * A checked exception with two constructors, so a failure can be reported with or without the
 * underlying cause attached.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

/**
 * Writing an answer into the local resource database failed.
 */
public class LocalDataSyncFailedException extends Exception {

    public LocalDataSyncFailedException(String message) {
        super(message);
    }

    public LocalDataSyncFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
