/*
 * Implements InputFilter over the range source[start, end) that is about to be inserted, keeping
 * only the characters the validator accepts.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops typed or pasted characters the validator does not accept. */
final class ValidatorInputFilter implements InputFilter {

    private final FolderNameValidator validator;

    ValidatorInputFilter(final FolderNameValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final StringBuilder kept = new StringBuilder(end - start);
        // E.g. pasting "a/b" when '/' is not allowed keeps 2 of 3 characters and returns "ab";
        // when every character is kept, null accepts the source as it is.
        for (int i = start; i < end; i++) {
            if (validator.isValid(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // null keeps the input unchanged
        return kept.length() == end - start ? null : kept;
    }
}
