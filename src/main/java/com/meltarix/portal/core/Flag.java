/*
 * Names the flags a mail can carry, for commands that set them on the server.
 */
package com.meltarix.portal.core;

/**
 * Mail flags the app keeps and can set on the server.
 */
public enum Flag {
    SEEN,
    ANSWERED,
    FLAGGED,
    FORWARDED,
    EINEUNDEINS_SPAM
}
