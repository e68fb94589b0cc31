package com.meltarix.portal.ui.compose;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the mail as changed when the user edits the subject, body or signature.
 */
public class MessageComposeTextWatcher implements TextWatcher {

    private final MailComposeFragment fragment;

    public MessageComposeTextWatcher(MailComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.setModified(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
