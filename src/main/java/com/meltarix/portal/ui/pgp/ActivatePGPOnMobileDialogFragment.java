/*
 * Shows a dialog offering to turn on PGP for one account. A factory stores the account id, and
 * optionally a mail id and a folder id, in the fragment arguments. onCreate injects the tracker
 * and reads those ids into fields, which the button handlers then use. Declining or accepting
 * marks the account as already asked and sends a tracking event, and accepting also opens the PGP
 * setup screen. The neutral button, labelled only by the three-id factory, opens the given mail
 * instead.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This is {@link DialogFragment} for the activation of the PGP mobile.
 */
public class ActivatePGPOnMobileDialogFragment extends GenericDialogFragment {


    /**
     * Public so callers can show or find the dialog under a fixed tag.
     */
    public static final String TAG = "ActivatePGPOnMobileDialogFragment";

    /**
     * Argument keys shared by both factories and onCreate; only the account id is required.
     */
    public static final String ACCOUNT_ID_ARG = "ACCOUNT_ID";
    public static final String MAIL_ID_ARG = "MAIL_ID";
    public static final String FOLDER_ID_ARG = "FOLDER_ID";

    /**
     * Set by injection in onCreate, so it is null before that call.
     */
    @Inject
    Tracker trackerHelper;

    @Inject
    Context context;

    /**
     * Read from the arguments in onCreate; when the key is missing, the dialog dismisses itself
     * instead.
     */
    private long accountId;

    /**
     * Missing keys read as -1, which is what the account-only factory leaves for this field and
     * for mailId.
     */
    private long folderId;

    private long mailId;

    /**
     * Creates a newInstance of the {@link ActivatePGPOnMobileDialogFragment}
     * for the passed in account.
     *
     * @param accountId The account for which we want to activate PGP
     * @return The dialog fragment that will be displayed
     */
    public static ActivatePGPOnMobileDialogFragment newInstance(final long accountId, final Context context) {
        ActivatePGPOnMobileDialogFragment fragment = new ActivatePGPOnMobileDialogFragment();

        // Passes no neutral label, unlike the three-id factory, and stores only the account id, so
        // folderId and mailId later read as -1.
        final Bundle args = GenericDialogFragment.getGenericArgsBundle(
                R.string.pgp_activate_dialog_title,
                R.string.pgp_activate_dialog_text,
                R.string.pgp_activate_dialog_enable,
                R.string.pgp_activate_dialog_no,
                true,
                context
        );
        args.putLong(ACCOUNT_ID_ARG, accountId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Variant for a prompt tied to one mail: it adds the open-mail label as a fourth string and
     * stores the mail and folder ids for the neutral button.
     */
    public static ActivatePGPOnMobileDialogFragment newInstance(final long accountId,
                                                                final long mailId,
                                                                final long folderId,
                                                                final Context context) {
        ActivatePGPOnMobileDialogFragment fragment = new ActivatePGPOnMobileDialogFragment();

        final Bundle args = GenericDialogFragment.getGenericArgsBundle(
                R.string.pgp_activate_dialog_title,
                R.string.pgp_activate_dialog_text,
                R.string.pgp_activate_dialog_enable,
                R.string.pgp_activate_dialog_no,
                R.string.pgp_activate_dialog_open_mail,
                true,
                context
        );
        args.putLong(ACCOUNT_ID_ARG, accountId);
        args.putLong(MAIL_ID_ARG, mailId);
        args.putLong(FOLDER_ID_ARG, folderId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any button handler, because trackerHelper is only set by this injection.
        ComponentProvider.getApplicationComponent().inject(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ACCOUNT_ID_ARG)) {
                accountId = getArguments().getLong(ACCOUNT_ID_ARG);
                // The -1 defaults cover arguments built by the account-only factory, which never
                // puts these keys.
                folderId = getArguments().getLong(FOLDER_ID_ARG, -1);
                mailId = getArguments().getLong(MAIL_ID_ARG, -1);
            } else {
                Timber.w("No account id found -> dismissing dialog");
                // The state-loss variant lets the dismissal run from onCreate even if the host
                // state was already saved.
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Loads the account from preferences and saves it with the asked flag set, so the prompt
     * counts as answered; an unknown account id returns null and nothing is saved.
     */
    private void saveAccountHasAskedForPGPActivation() {
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        com.meltarix.portal.account.Account account = preferences.getAccount(accountId);
        if (account != null) {
            account.setAlreadyAskedForPGPActivation(true);
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    @Override
    protected void onNegativeButtonClicked() {
        // Declining is recorded as having been asked, the same as accepting, before the dialog
        // closes.
        saveAccountHasAskedForPGPActivation();
        trackerHelper.callTracker(
                accountId,
                MailTrackerSections.PGP_ACTIVATION_POPUP_CANCEL
        );
        dismissAllowingStateLoss();
    }

    @Override
    protected void onPositiveButtonClicked() {
        // The account is marked as asked before the setup screen starts; this handler does not
        // dismiss the dialog itself.
        saveAccountHasAskedForPGPActivation();
        trackerHelper.callTracker(
                accountId,
                MailTrackerSections.PGP_ACTIVATION_POPUP_OK
        );

        // The account id is passed under the literal key accountIDKey.
        final Intent nextStepIntent = new Intent(getActivity(), PGPSetupActivity.class);
        nextStepIntent.putExtra("accountIDKey", accountId);
        startActivity(nextStepIntent);
    }

    @Override
    protected void onNeutralButtonClicked() {
        // Opens the mail from the ids read in onCreate, passing an empty string and nulls for the
        // remaining parameters; the account is not marked as asked on this path.
        Interactions.startViewMessage(
                getActivity(),
                accountId,
                folderId,
                mailId,
                "",
                null,
                null,
                null
        );
    }
}
