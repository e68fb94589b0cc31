/*
 * An immutable pair of the encrypted file's Uri and a result code. It declares no constants, so
 * callers compare against the documented numbers.
 */
package com.meltarix.android.pgp.model;

import android.net.Uri;

/**
 * Outcome of an encryption: the uri of the encrypted file and a result code (1 success, 2 error,
 * 8 wrong password, 10 key read failure).
 */
public class EncryptUriResult {

    private final Uri result;
    private final int resultCode;

    public EncryptUriResult(Uri result, int resultCode) {
        this.result = result;
        this.resultCode = resultCode;
    }

    public Uri getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }
}
