/*
 * isFirstTimeRun shows the info dialog at most once per account by storing a flag keyed by the
 * account's uuid in a private preferences file. hideEmailMadeInGermanyDialog dismisses the dialog
 * by its fragment tag. Both use the same TAG, so the hide method can find the dialog the show
 * method added.
 */
package com.meltarix.portal.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.account.Account;

import de.web.mobile.android.mail.R;

/**
 * Tells the user once per account, the first time the composer opens, that mail to "E-Mail made
 * in Germany" recipients is marked and travels encrypted.
 */
public final class EmailMadeInGermanyUtils {
    private static final String TAG = "EmailMadeInGermanyDialog";
    private static final String PREFS = "email_made_in_germany";

    private EmailMadeInGermanyUtils() {
    }

    public static void isFirstTimeRun(Activity activity, Account account, FragmentManager fragmentManager) {
        // Showing a fragment after its state has been saved would throw, so in that case nothing
        // is shown and the flag stays unset, which lets a later call show the dialog.
        if (activity == null || account == null || fragmentManager.isStateSaved()) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(account.getUuid(), false)) {
            // The flag is set before the dialog is shown, so even a dialog dismissed immediately
            // is never shown again for this account.
            preferences.edit().putBoolean(account.getUuid(), true).apply();
            new InfoDialogFragment().show(fragmentManager, TAG);
        }
    }

    public static void hideEmailMadeInGermanyDialog(FragmentManager fragmentManager) {
        Fragment dialog = fragmentManager.findFragmentByTag(TAG);
        // dismissAllowingStateLoss also works after the state has been saved; if no fragment has
        // this tag, nothing happens.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public static class InfoDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.email_made_in_germany_info)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
