/*
 * Offers three ways to add an attachment and forwards the tapped choice to the compose fragment
 * found by the tag "MailComposeFragment", then dismisses. The add_attachment_from_smartdrive
 * button and its separator are hidden when no account is set, when the compose is encrypted, or
 * when the account fails isSmartDriveCapable. Otherwise the button's label depends on the account
 * type. The account is not stored in the arguments, so setAccount must be called before the dialog
 * is created. The value survives only because the instance is retained.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.web.mobile.android.mail.R;

/**
 * Shows a ChooseAddAttachmentActionDialog.
 */
public class ChooseAddAttachmentActionDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ENCRYPTED_COMPOSE = "encrypted_compose";
    /**
     * General TAG to use for this fragment.
     */
    public static final String TAG = "choose_attachment";

    /**
     * Set only through setAccount and never saved to the arguments; a null value hides the
     * add_attachment_from_smartdrive button.
     */
    private Account account;

    /**
     * @return A newly created instance of the {@link ChooseAddAttachmentActionDialogFragment}.
     */
    public static ChooseAddAttachmentActionDialogFragment newInstance(boolean isEncryptedCompose) {
        ChooseAddAttachmentActionDialogFragment frag = new ChooseAddAttachmentActionDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ENCRYPTED_COMPOSE, isEncryptedCompose);
        frag.setArguments(args);
        frag.setRetainInstance(true);
        return frag;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        builder.setTitle(R.string.add_attachment_action);
        View chooseAttachmentActionView = inflater.inflate(R.layout.dialog_choose_attachment_action, null);

        final Button attachFromSmartDrive = chooseAttachmentActionView.findViewById(R.id.add_attachment_from_smartdrive);

        boolean isEncryptedCompose = getArguments().getBoolean(ENCRYPTED_COMPOSE, false);
        // The null check comes first so that isSmartDriveCapable, which calls methods on the
        // account, never sees a null account.
        if (account == null || isEncryptedCompose || !isSmartDriveCapable()) {
            attachFromSmartDrive.setVisibility(View.GONE);
            chooseAttachmentActionView.findViewById(R.id.add_attachment_from_smartdrive_separator).setVisibility(View.GONE);
        } else if (account.isGMXNet()) {
            attachFromSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_gmx);
        } else if (account.isWEBDE()) {
            attachFromSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_webde);
        } else {
            //account.isGMXCom() or mailcom
            attachFromSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_mailcom);
        }

        chooseAttachmentActionView.findViewById(R.id.add_attachment).setOnClickListener(this);
        // The listener is set even when the button is hidden; a hidden view receives no clicks.
        chooseAttachmentActionView.findViewById(R.id.add_attachment_from_smartdrive).setOnClickListener(this);
        chooseAttachmentActionView.findViewById(R.id.add_attachment_photo).setOnClickListener(this);

        builder.setView(chooseAttachmentActionView);
        return builder.create();
    }

    private boolean isSmartDriveCapable() {
        return account.isGMXNet()
                || account.isWEBDE()
                || account.isGMXCom();
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        MailComposeFragment composeFragment = (MailComposeFragment) requireActivity().getSupportFragmentManager()
                .findFragmentByTag("MailComposeFragment");
        if (id == R.id.add_attachment) {
            composeFragment.pickAttachment();
        } else if (id == R.id.add_attachment_from_smartdrive) {
            final ConnectivityManagerWrapper connectivityManagerWrapper =
                    new ConnectivityManagerWrapper(requireActivity());
            // Connectivity is checked at tap time; when offline, a toast is shown and the dialog
            // is still dismissed below.
            if (connectivityManagerWrapper.isConnectedToInternet()) {
                composeFragment.pickAttachmentFromSmartDrive();
            } else {
                Toast.makeText(getActivity(), R.string.toast_no_connection, Toast.LENGTH_LONG)
                        .show();
            }
        } else if (id == R.id.add_attachment_photo) {
            composeFragment.pickPhotoAttachment();
        }
        // Runs after every click, including a click on a view that matches none of the ids.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Detach the dismiss listener of the retained dialog before its view goes away
        if (getDialog() != null && getRetainInstance()) {
            // Clears the dismiss listener so the retained instance's dialog is not dismissed when
            // its view is destroyed on a configuration change.
            getDialog().setOnDismissListener(null);
        }

        super.onDestroyView();
    }

}
