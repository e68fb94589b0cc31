/*
 * Wraps FingerprintManager so that callers see one scan at a time. fingerPrintAvailable guards
 * startScanning, and the cancellation signal field is the only state: it is set while a scan runs
 * and cleared by stopScanning. The system callbacks are relayed one-to-one to the caller's
 * callback, with CharSequence messages turned into Strings.
 */
package com.meltarix.portal.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Unlocks with a fingerprint through the system's FingerprintManager (API 23 and up): one scan runs between
 * startScanning and stopScanning, and its outcome goes to the callback.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerPrintAuthenticator {

    /**
     * Receives the relayed system events: success, an error ending the scan, a rejected finger, or
     * a help hint while scanning.
     */
    public interface FingerPrintAuthenticatorCallback {
        void fingerPrintAuthenticated();

        void fingerPrintScanError(int errorCode, String errorString);

        void fingerPrintScanFailed();

        void fingerPrintScanHelp(int helpId, String helpString);
    }

    private final FingerprintManager fingerprintManager;
    /**
     * Non-null only while a scan started here has not been stopped.
     */
    private CancellationSignal cancellationSignal;

    public FingerPrintAuthenticator(Context context) {
        // Holds null when the device offers no fingerprint service, which fingerPrintAvailable
        // checks before any use.
        fingerprintManager = context.getSystemService(FingerprintManager.class);
    }

    /** True when the device has a fingerprint sensor and at least one enrolled finger. */
    public boolean fingerPrintAvailable() {
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public void startScanning(final FingerPrintAuthenticatorCallback callback) {
        // With no sensor or no enrolled finger, this returns silently and the callback is never
        // called.
        if (!fingerPrintAvailable()) {
            return;
        }
        // Cancels any earlier scan first, so a second start does not leave two scans running.
        stopScanning();
        cancellationSignal = new CancellationSignal();
        // Passes no crypto object, so success only means an enrolled finger matched; no key is
        // unlocked. The flags are 0.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // String.valueOf turns a null message into the text "null" instead of failing.
                callback.fingerPrintScanError(errorCode, String.valueOf(errString));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.fingerPrintScanHelp(helpCode, String.valueOf(helpString));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.fingerPrintAuthenticated();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.fingerPrintScanFailed();
            }
        }, null);
    }

    public void stopScanning() {
        if (cancellationSignal != null) {
            // Clearing the field makes repeated stopScanning calls no-ops.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
