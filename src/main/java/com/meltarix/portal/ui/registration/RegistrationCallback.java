/*
 * Lets the opening screen react to registration, whether cancelled or done with an email, a
 * password and an autologin flag.
 */
package com.meltarix.portal.ui.registration;

/**
 * The screen that opened the registration: told when it was left or finished with new credentials.
 */
public interface RegistrationCallback {
    void onRegistrationCancel();

    void onRegistrationFinished(String email, String password, boolean autologin);
}
