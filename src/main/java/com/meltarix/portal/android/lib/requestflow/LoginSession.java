/*
 * Shared state behind every RequestFlow. A flow reads the version before checking the context. It
 * then reloads under the shared lock only if the version has not moved, so concurrent flows
 * trigger one reload.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

/**
 * The signed-in state that request flows share: the mobile context, a version that grows with each reload of it,
 * and the lock under which it is reloaded.
 */
public interface LoginSession {

    boolean isMobileContextAvailable();

    int getVersion();

    Object getLock();

    /**
     * Reloads the mobile context and rebuilds the services.
     *
     * @return the new version
     */
    int requestMobileContext() throws LoginException, RequestException;

    /** Reacts to a token the server refused (e.g. a forced logout for "invalid_grant"); by default nothing. */
    default void handleTokenInvalidException(Exception e) {
    }
}
