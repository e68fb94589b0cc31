/*
 * Checks login form values after trimming: the e-mail against Android's address pattern, a plain
 * user name only when isWebDe, and a password that only has to be non-empty.
 */
package com.meltarix.portal.ui.login;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks the login form fields. WEB.DE also accepts a plain user name (without domain) as login.
 */
class FieldValidator {

    /**
     * Letters, digits, dot, underscore and dash only; "a.b_c-1" matches, "a b" does not.
     */
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._-]+");

    private final boolean isWebDe;

    FieldValidator(final boolean isWebDe) {
        this.isWebDe = isWebDe;
    }

    boolean validateEMail(final String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    boolean isValidUsername(final String username) {
        return isWebDe && username != null && USERNAME.matcher(username.trim()).matches();
    }

    boolean validatePassword(final String password) {
        return password != null && !password.isEmpty();
    }
}
