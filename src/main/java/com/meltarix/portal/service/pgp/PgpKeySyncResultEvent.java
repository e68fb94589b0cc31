/*
 * Carries one sync outcome as three immutable values: what the screen should do next, which
 * message to show, and whether the user asked for feedback.
 */
package com.meltarix.portal.service.pgp;

/**
 * Outcome of a keyring sync, posted on the event bus for the screen that started it.
 */
public class PgpKeySyncResultEvent {

    /**
     * No follow-up step is needed; both success and failure use this action, and the message tells
     * them apart.
     */
    public static final int ACTION_NONE = 0;
    /** The password did not unlock the private key: ask for it again. */
    public static final int ACTION_PASSWORD_WRONG = 1;
    /** A sync is needed and the password is not known: ask for it. */
    public static final int ACTION_PASSWORD_NEEDED = 3;

    private final int action;
    private final int message;
    private final boolean feedbackRequested;

    /**
     * @param message string resource to show, -1 for none
     */
    public PgpKeySyncResultEvent(int action, int message, boolean feedbackRequested) {
        // Values are taken as given; nothing checks that action is one of the constants above.
        this.action = action;
        this.message = message;
        this.feedbackRequested = feedbackRequested;
    }

    public int getAction() {
        return action;
    }

    public int getMessage() {
        return message;
    }

    public boolean getFeedbackRequested() {
        return feedbackRequested;
    }
}
