/*
 * Dialog fragment that tells the user the account is locked and, from its positive button, opens
 * an unlock page in a Custom Tab. newInstance resolves the page URL from the
 * mobileAbuseRedirectLink string and stores it in the arguments. onCreateDialog reads it back when
 * the button is pressed, so the URL survives recreation of the fragment.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;

import de.web.mobile.android.mail.R;

/**
 * Tells the user that the account was locked by the provider and offers the provider's unlock page.
 */
public class AccountLockedDialogFragment extends DialogFragment {

    /**
     * Bundle key under which the resolved unlock URL travels.
     */
    private static final String ARG_UNLOCK_URL = "unlock_url";

    /**
     * @param brand the account's brand (all brands share the unlock page of this build).
     */
    public static AccountLockedDialogFragment newInstance(final int brand, final Context context) {
        final AccountLockedDialogFragment fragment = new AccountLockedDialogFragment();
        final Bundle args = new Bundle();
        // The string is resolved once, here, from the passed context, so the dialog later needs
        // only its Bundle.
        args.putString(ARG_UNLOCK_URL, context.getString(R.string.mobileAbuseRedirectLink));
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Cancel only dismisses. The positive button is the single path that opens the page, via
        // CustomTabsIntent.
        return new AlertDialog.Builder(requireContext())
            .setTitle(R.string.account_locked_dialog_title)
            .setMessage(R.string.account_setup_account_locked_error_message)
            .setPositiveButton(R.string.account_setup_account_locked_action, (dialog, which) ->
                new CustomTabsIntent.Builder().build()
                    .launchUrl(requireContext(), Uri.parse(requireArguments().getString(ARG_UNLOCK_URL))))
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }
}
