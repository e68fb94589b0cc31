/*
 * Builds the explicit intent that opens ComposeActivityCompose prefilled as a feedback mail, and
 * the caller starts it. Recipient and subject come from string resources of the given context, the
 * body is passed through unchanged, and the encryption extra is always false.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;

import de.web.mobile.android.mail.R;

/**
 * Opens the new compose screen with a feedback mail: the feedback address and subject of the brand, the given
 * feedback text (app, device and settings information) as body, and no encryption.
 */
public class MailFeedbackIntentHelper {

    public Intent getFeedbackIntent(final Context context, final String feedbackText) {
        // EXTRA_EMAIL expects an array of addresses, so the single feedback address is wrapped in
        // a one-element array.
        return new Intent(context, ComposeActivityCompose.class)
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.feedback_email_address) })
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject))
                .putExtra(Intent.EXTRA_TEXT, feedbackText)
                .putExtra(ComposeActivityCompose.EXTRA_CAN_ENCRYPT, false);
    }
}
