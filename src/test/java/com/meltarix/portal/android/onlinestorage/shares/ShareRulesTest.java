/*
 * Pins down two rules without starting any screen. The first is the pin verdict
 * ShareDetailViewModel.validate gives for a SharePermissions; the second is the
 * ConnectingShareErrorType that fromThrowable maps an exception to. Each input is chosen to hit
 * exactly one verdict.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.shares.detail.SharePermissionPinValidity;
import com.meltarix.portal.android.onlinestorage.shares.detail.SharePermissions;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailViewModel;
import com.meltarix.portal.android.onlinestorage.shares.link.ConnectingShareErrorType;

import org.junit.Test;

/**
 * The rules the share screens rest on: which pin a share may have, and why connecting a share failed.
 */
public class ShareRulesTest {

    /**
     * Only the writable flag and the pin vary; the two trailing flags stay true in every case.
     */
    private static SharePermissionPinValidity pin(boolean writable, String pin) {
        return ShareDetailViewModel.validate(new SharePermissions(writable, pin, true, true));
    }

    @Test
    public void writableShareNeedsAPinOfFourToThirtyTwoLettersAndDigits() {
        // An empty pin is refused only for a writable share; a read-only share passes with none.
        assertEquals(SharePermissionPinValidity.PIN_REQUIRED, pin(true, ""));
        assertEquals(SharePermissionPinValidity.VALID_PIN, pin(false, ""));
        // "ab c1" has five characters, a length the rules accept, so the space alone causes this
        // verdict.
        assertEquals(SharePermissionPinValidity.NON_ALPHANUMERIC_PIN, pin(true, "ab c1"));
        // Three characters are refused even for a read-only share, so a non-empty pin is
        // length-checked whatever the writable flag.
        assertEquals(SharePermissionPinValidity.WRONG_LENGTH_PIN, pin(false, "ab1"));
        assertEquals(SharePermissionPinValidity.VALID_PIN, pin(true, "sun42"));
    }

    @Test
    public void connectingErrorsTellALimitFromAConnectionProblem() {
        assertEquals(ConnectingShareErrorType.LIMIT_REACHED,
                ConnectingShareErrorType.fromThrowable(new SmartDriveException(ErrorType.QUOTA_EXCEEDED_RESOURCE_COUNT)));
        assertEquals(ConnectingShareErrorType.CONNECTION_PROBLEM,
                ConnectingShareErrorType.fromThrowable(new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR)));
        // An IllegalStateException, which carries no ErrorType, maps to UNKNOWN.
        assertEquals(ConnectingShareErrorType.UNKNOWN, ConnectingShareErrorType.fromThrowable(new IllegalStateException()));
    }
}
