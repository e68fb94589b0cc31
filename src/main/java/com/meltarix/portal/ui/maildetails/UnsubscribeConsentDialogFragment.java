/*
 * Builds the consent AlertDialog anew each time onCreateDialog runs. The spam-context flag comes
 * from the fragment arguments, and the button handlers call the parent fragment, which must
 * implement UnsubscribeNewsletterConsentCallback. Cancel only closes the dialog and calls nothing
 * on the parent.
 */
package com.meltarix.portal.ui.maildetails;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Asks before unsubscribing from a newsletter. Asked while marking the newsletter as spam, it also offers to mark
 * it as spam without unsubscribing. The answer goes to the parent fragment ({@link UnsubscribeNewsletterConsentCallback}).
 */
public class UnsubscribeConsentDialogFragment extends DialogFragment {

    private static final String ARG_SPAM_CONTEXT = "is_spam_context";

    @Inject
    Tracker trackerHelper;

    /**
     * Passing the flag through the arguments lets it survive the fragment being recreated by the
     * system, for example after a rotation.
     */
    public static UnsubscribeConsentDialogFragment newInstance(final boolean isSpamContext) {
        final UnsubscribeConsentDialogFragment fragment = new UnsubscribeConsentDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ARG_SPAM_CONTEXT, isSpamContext);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Injection runs on every dialog creation, so a recreated fragment also gets its field.
        ComponentProvider.getApplicationComponent().inject(this);
        // Looked up on each creation, so after recreation the handlers call the new parent. Throws
        // if the fragment is not a child fragment, and a ClassCastException if the parent lacks
        // the interface.
        final UnsubscribeNewsletterConsentCallback callback = (UnsubscribeNewsletterConsentCallback) requireParentFragment();
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
            .setTitle(R.string.unsubscribe_consent_title)
            .setMessage(R.string.unsubscribe_consent_message)
            .setPositiveButton(R.string.unsubscribe_consent_unsubscribe, (dialog, which) -> callback.unsubscribeFromNewsletter());
        // For example, newInstance(true) gives three buttons (unsubscribe, spam only and cancel),
        // while newInstance(false) gives only unsubscribe and cancel.
        if (requireArguments().getBoolean(ARG_SPAM_CONTEXT)) {
            builder.setNeutralButton(R.string.unsubscribe_consent_spam_only, (dialog, which) -> callback.markAsSpamAnyway());
        }
        return builder.setNegativeButton(android.R.string.cancel, null).create();
    }
}
