/*
 * Reports edits of one recipient field to its compose fragment. The owner calls enable(false)
 * before it sets the text itself and enable(true) afterwards; otherwise those fills would count as
 * user edits and mark the mail changed.
 */
package com.meltarix.portal.ui.compose;

import android.text.Editable;
import android.text.TextWatcher;

import com.meltarix.portal.android.chips.RecipientEditTextView;

/**
 * Marks the mail as changed when the user edits a recipient field and clears the field's error; switched off while
 * the app itself fills the field (reply, reply all).
 */
public class ChipsMessageComposeTextWatcher implements TextWatcher {

    private final MailComposeFragment fragment;
    private final RecipientEditTextView view;
    /**
     * Starts true, so a new watcher counts every change until it is switched off.
     */
    private boolean enabled = true;

    public ChipsMessageComposeTextWatcher(MailComposeFragment fragment, RecipientEditTextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, including deletions. Both steps therefore repeat for each
        // character typed, not only the first.
        if (enabled) {
            view.setError(null);
            fragment.setModified(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
