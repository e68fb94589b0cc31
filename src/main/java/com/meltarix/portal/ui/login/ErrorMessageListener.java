/*
 * Implemented by LoginActivity, whose methods show the Snackbar first and then return it.
 */
package com.meltarix.portal.ui.login;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows the login steps' errors to the user.
 */
public interface ErrorMessageListener {

    /**
     * A message without an action; LoginActivity shows it for Snackbar.LENGTH_LONG.
     */
    Snackbar showErrorMessage(String message);

    /**
     * @param indefinite whether the message stays until the user acts or dismisses it.
     */
    Snackbar showErrorMessageWithAction(String message, String actionText, boolean indefinite, Runnable action);
}
