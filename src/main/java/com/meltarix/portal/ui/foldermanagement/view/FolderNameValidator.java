/*
 * Judges one character at a time; name length and empty names are left to the caller.
 */
package com.meltarix.portal.ui.foldermanagement.view;

/** Accepts letters, digits and the given extra characters. */
final class FolderNameValidator {

    private final String validChars;

    FolderNameValidator(final String validChars) {
        this.validChars = validChars;
    }

    boolean isValid(final char c) {
        // isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
        return Character.isLetterOrDigit(c) || validChars.indexOf(c) >= 0;
    }
}
