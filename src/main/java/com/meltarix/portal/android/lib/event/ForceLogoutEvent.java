/*
 * Immutable value posted to subscribers when an account has to be signed out; it holds only the
 * account's user name and the numeric cause set by the sender.
 */
package com.meltarix.portal.android.lib.event;

/**
 * Posted on the event bus when an account must sign in again; the error code is the login failure code (20 invalid
 * grant, 21 account locked) or the http status that ended the session.
 */
public class ForceLogoutEvent {

    private final String userName;
    private final int errorCode;

    public ForceLogoutEvent(String userName, int errorCode) {
        this.userName = userName;
        this.errorCode = errorCode;
    }

    public String getUserName() {
        return userName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
