/*
 * Single-method contract for starting a mail refresh, as returned by MailRefresherProvider.
 */
package com.meltarix.portal.helper.refresh;

/** Starts a refresh; false when it could not be started (for example without connection). */
public interface MailRefresher {
    boolean refresh();
}
