/*
 * An immutable pair of result code and signature status. The codes have gaps, so compare them
 * against the constants only. KeyRingSynchronizer accepts a keyring only for RESULT_OK together
 * with SIGNATURE_VERIFIED.
 */
package com.meltarix.android.pgp.model;

/**
 * Outcome of a decryption. Result codes: 1 success, 2 error, 8 wrong password, 9 no private key
 * for the message, 13 integrity check failed. Signature status: 0 not signed, 1 verified, 3 signer's
 * public key unknown, 7 signature does not match.
 */
public class CryptoResult {

    /**
     * This RESULT_OK is 1, while KeyRingSynchronizer.RESULT_OK is 0.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_WRONG_PASSWORD = 8;
    public static final int RESULT_NO_PRIVATE_KEY = 9;
    public static final int RESULT_INTEGRITY_VIOLATED = 13;

    public static final int SIGNATURE_NONE = 0;
    public static final int SIGNATURE_VERIFIED = 1;
    public static final int SIGNATURE_NO_PUBLIC_KEY = 3;
    public static final int SIGNATURE_MISMATCH = 7;

    private final int resultCode;
    private final int signatureStatus;

    public CryptoResult(int resultCode, int signatureStatus) {
        this.resultCode = resultCode;
        this.signatureStatus = signatureStatus;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getSignatureStatus() {
        return signatureStatus;
    }
}
