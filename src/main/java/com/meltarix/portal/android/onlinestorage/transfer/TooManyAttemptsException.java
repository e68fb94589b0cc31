/*
 * Signals that a transfer has used up its allowed attempts. It is a SmartDriveException, so it
 * goes through the same error handling as other transfer failures.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

/**
 * A transfer failed on every attempt it was allowed; it is not retried right away.
 */
public class TooManyAttemptsException extends SmartDriveException {

    public TooManyAttemptsException(String message) {
        // Always carries GENERAL_COMMAND_FAILED_EXCEPTION; only the message differs between
        // instances.
        super(ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION, message);
    }
}
