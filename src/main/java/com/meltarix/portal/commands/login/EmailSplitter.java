/*
 * Splits at the last @, so a@b@c gives a@b and c, and input without an @ becomes the local part
 * whole; email must not be null.
 */
package com.meltarix.portal.commands.login;

import javax.inject.Inject;

/** Splits a mail address into local part and domain ("" where a part is missing). */
public class EmailSplitter {

    @Inject
    public EmailSplitter() {
    }

    public String[] split(String email) {
        int at = email.lastIndexOf('@');
        if (at < 0) {
            return new String[]{email, ""};
        }
        return new String[]{email.substring(0, at), email.substring(at + 1)};
    }
}
