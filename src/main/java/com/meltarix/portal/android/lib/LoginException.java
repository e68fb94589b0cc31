/*
 * Carries a failed sign-in's status and reason codes along with its cause, so callers can branch
 * on them.
 */
package com.meltarix.portal.android.lib;

/**
 * A sign-in failed. The status tells where it failed (0: the grant was refused for good, 2: retries used up) and the
 * reason carries the server's cause (20: invalid grant, 21: account locked).
 */
public class LoginException extends Exception {

    private final int status;
    private final int reason;

    public LoginException(Exception cause, int status, int reason) {
        // The message is taken from the cause, or left null when there is no cause.
        super(cause == null ? null : cause.getMessage(), cause);
        this.status = status;
        this.reason = reason;
    }

    /**
     * This form takes an explicit message and always sets the reason to 0.
     */
    public LoginException(Exception cause, int status, String message) {
        super(message, cause);
        this.status = status;
        this.reason = 0;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }
}
