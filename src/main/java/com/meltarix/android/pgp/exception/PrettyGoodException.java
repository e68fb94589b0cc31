/*
 * A checked exception for PGP failures the user can act on. KeyRingSynchronizer.sync reports it as
 * RESULT_WRONG_PASSWORD.
 */
package com.meltarix.android.pgp.exception;

/**
 * A PGP operation failed for a reason the user can act on: a wrong private key password, a
 * missing or invalid key.
 */
public class PrettyGoodException extends Exception {

    public PrettyGoodException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so logs show the original failure.
     */
    public PrettyGoodException(String message, Throwable cause) {
        super(message, cause);
    }
}
