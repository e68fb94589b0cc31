/*
 * Carries a numeric error type and, for the multi-factor case, a brand name; both are fixed at
 * construction and only read afterwards.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.android.lib.commands.CommandException;

/**
 * Why adding an account failed. Error types: 0 wrong credentials, 1 no connection, 2 no provider
 * for the domain, 3 other protocol error, 4 account locked or token limit, 5 account already
 * added, 6 TLS handshake failed, 7 device date makes the certificate invalid, 8 multi-factor
 * (authorization-code) login needed, 9 the signed-in identity is not the account, 10 IP blocked.
 */
public class AutomaticAccountSetupException extends CommandException {
    /**
     * Not range checked: any int is accepted and stored.
     */
    private final int errorType;
    private final String eueBrand;

    public AutomaticAccountSetupException(int errorType) {
        // Without a brand, getEueBrand returns null.
        this(errorType, null);
    }

    public AutomaticAccountSetupException(int errorType, String eueBrand) {
        // The message names the type, so type 9 gives "Automatic account setup failed with error
        // type 9".
        super("Automatic account setup failed with error type " + errorType);
        this.errorType = errorType;
        this.eueBrand = eueBrand;
    }

    public int getErrorType() {
        return errorType;
    }

    /** The brand to start the authorization-code login with (error type 8), else null. */
    public String getEueBrand() {
        return eueBrand;
    }
}
