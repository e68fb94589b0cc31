/*
 * Confirmation dialog for emptying a folder. newInstance puts the account id and folder type into
 * the fragment arguments, and onCreateDialog builds an AlertDialog whose positive button passes
 * both to PersistentCommandEnqueuer.emptyFolder. Keeping them in the arguments lets the values
 * come back when the framework recreates the fragment.
 */
package com.meltarix.portal.ui.maillist.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Asks before deleting all mails of the trash or spam folder; "yes" queues the empty folder command.
 */
public class EmptyFolderConfirmationDialog extends DialogFragment {

    /**
     * Fragment tag that callers can use to show the dialog and find it again.
     */
    public static final String TAG = "EmptyFolderConfirmationDialog";
    private static final String ARG_ACCOUNT_ID = "account_id";
    private static final String ARG_FOLDER_TYPE = "folder_type";

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    public static EmptyFolderConfirmationDialog newInstance(final long accountId, final int folderType) {
        final EmptyFolderConfirmationDialog dialog = new EmptyFolderConfirmationDialog();
        final Bundle args = new Bundle();
        args.putLong(ARG_ACCOUNT_ID, accountId);
        args.putInt(ARG_FOLDER_TYPE, folderType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Injection runs first because the positive button's lambda uses persistentCommandEnqueuer.
     * requireArguments throws if the fragment has no arguments, as happens when it is created
     * without newInstance. The negative button has no listener and only closes the dialog.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        ComponentProvider.getApplicationComponent().inject(this);
        final Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
            .setTitle(R.string.empty_folder_dialog_title)
            .setMessage(R.string.empty_folder_dialog_message)
            .setPositiveButton(R.string.empty_folder_dialog_confirm, (dialog, which) ->
                persistentCommandEnqueuer.emptyFolder(args.getLong(ARG_ACCOUNT_ID), args.getInt(ARG_FOLDER_TYPE)))
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }
}
