package com.meltarix.portal.validation;

import android.widget.AutoCompleteTextView;

/**
 * The recipient check of the classic compose screen: the same rules as compose's
 * {@link com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator}, to which it hands every call.
 */
public class EmailAddressValidator implements AutoCompleteTextView.Validator {

    private final com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator validator =
            new com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator();

    public static boolean isValidAddressOnly(CharSequence text) {
        return com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator.isValidAddressOnly(text);
    }

    @Override
    public boolean isValid(CharSequence text) {
        return validator.isValid(text);
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        return validator.fixText(invalidText);
    }
}
