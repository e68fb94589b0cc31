/*
 * Lets the user pick one of a contact's email addresses and adds it to the recipient field of the
 * parent MailComposeFragment. The list and the field type travel in the arguments. The first
 * address is preselected, and the OK handler reads the checked row again before adding it. The
 * list must not be empty, and the parent fragment must be a MailComposeFragment.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.helper.Address;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dialog to choose one of the email addresses that belong to a contact.
 */
public class ChooseEmailAddressDialogFragment extends DialogFragment {
    public static final String TAG = "ChooseEmailAdressDialogFragment";
    public static final String EXTRA_EMAILS_KEY = "emails";
    public static final String EXTRA_RECIPIENT_TYPE_KEY = "recipientFieldType";
    private int recipientType;
    private Address selectedAddress;

    public static ChooseEmailAddressDialogFragment newInstance(List<String> emails, int recipientFieldType) {
        ChooseEmailAddressDialogFragment fragment = new ChooseEmailAddressDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle only stores string lists of that type.
        args.putStringArrayList(EXTRA_EMAILS_KEY, new ArrayList<>(emails));
        args.putInt(EXTRA_RECIPIENT_TYPE_KEY, recipientFieldType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> emails = getArguments().getStringArrayList(EXTRA_EMAILS_KEY);
        recipientType = getArguments().getInt(EXTRA_RECIPIENT_TYPE_KEY);
        // Preselects the first address to match checked item 0 below; an empty list throws
        // IndexOutOfBoundsException here.
        selectedAddress = new Address(emails.get(0));
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.contacts_choose_email_title));
        // Each tap replaces selectedAddress, so the last row tapped is the one that gets added.
        builder.setSingleChoiceItems(emails.toArray(new String[emails.size()]), 0, (dialog, which) -> selectedAddress = new Address(emails.get(which)));
        builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
            // The checked row is read from the list view when OK is pressed; a negative position
            // keeps the address set by the item listener.
            int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            if (checked >= 0) {
                selectedAddress = new Address(emails.get(checked));
            }
            ((MailComposeFragment) getParentFragment()).addRecipient(selectedAddress, recipientType);
            dismissAllowingStateLoss();
        });
        return builder.create();
    }

}
