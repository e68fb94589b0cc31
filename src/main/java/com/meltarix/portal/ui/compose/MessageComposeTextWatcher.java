/*
 * Text watcher attached to the compose fields that calls setModified(true) on the owning
 * MailComposeFragment for every change while enabled. Callers switch it off with enable(false)
 * before filling fields from code and back on afterwards, so only user edits count.
 */
package com.meltarix.portal.ui.compose;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the mail as changed when the user edits the subject, body or signature; switched off while the app itself
 * fills the fields.
 */
public class MessageComposeTextWatcher implements TextWatcher {

    private final MailComposeFragment fragment;
    private boolean enabled = true;

    public MessageComposeTextWatcher(MailComposeFragment fragment) {
        this.fragment = fragment;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged reports a change, and the other two callbacks do nothing, so each
        // edit sets the flag once.
        if (enabled) {
            fragment.setModified(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
