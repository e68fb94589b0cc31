/*
 * Exposes registrationDone to the registration page's JavaScript and forwards the credentials it
 * receives to the listener given at construction.
 */
package com.meltarix.portal.ui.registration;

import android.webkit.JavascriptInterface;

/**
 * Javascript bridge of the registration page: the page hands over the credentials of the new mailbox.
 */
public class RegistrationWebInterface {

    /** Receives the credentials the page handed over. */
    public interface UserCredentialListener {
        void handleCredentials(String email, String password);
    }

    private final UserCredentialListener listener;

    public RegistrationWebInterface(final UserCredentialListener listener) {
        this.listener = listener;
    }

    /**
     * Only annotated methods are visible to page script, and Android calls them on a background
     * thread, not the UI thread.
     */
    @JavascriptInterface
    public void registrationDone(final String email, final String password) {
        listener.handleCredentials(email, password);
    }
}
