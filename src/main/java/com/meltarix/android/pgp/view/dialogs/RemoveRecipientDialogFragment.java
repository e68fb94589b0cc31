/*
 * Shows a confirmation dialog that lists a set of account strings and reports the user's yes or no
 * answer to the hosting activity. newInstance stores a copy of the list in the fragment arguments,
 * onCreate reads it back into accountList, and onAttach binds the host as the Listener.
 * onCreateDialog then inflates the layout, fills the list view, and picks a singular or plural
 * description before building the alert. The positive button hands the whole list to
 * onRemoveInvalidAddresses, and the negative button calls the cancel callback.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.utils.AttributeHelperKt;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RemoveRecipientDialogFragment extends DialogFragment {
    public static final String TAG = "RemoveRecipientDialogFragment";
    private static final String ACCOUNTS_ARG = "ACCOUNTS";

    private List<String> accountList;
    private Listener mListener;

    public static RemoveRecipientDialogFragment newInstance(final List<String> accounts) {
        final RemoveRecipientDialogFragment fragment = new RemoveRecipientDialogFragment();
        final Bundle args = new Bundle();
        // putStringArrayList needs an ArrayList, so any List is copied first; later changes to the
        // caller's list do not reach the dialog. Arguments survive fragment recreation, so the
        // list is restored after a configuration change.
        args.putStringArrayList(ACCOUNTS_ARG, new ArrayList<>(accounts));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ACCOUNTS_ARG)) {
                accountList = getArguments().getStringArrayList(ACCOUNTS_ARG);
            } else {
                Timber.w("No accounts found -> dismissing dialog");
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host context must implement Listener, otherwise attaching fails at once. This keeps
        // both button callbacks from running against a null listener.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        } else {
            throw new IllegalArgumentException("Activity must implement Listener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.pgp_remove_recipient_title);
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        final View root = mInflater.inflate(R.layout.pgp_remove_recipient_dialog, null);
        hideKeyboard(root);
        setUpListView(root);
        setUpDescription(root);
        builder.setView(root);
        builder.setPositiveButton(android.R.string.yes,
                (dialog, whichButton) -> mListener.onRemoveInvalidAddresses(accountList));
        builder.setNegativeButton(android.R.string.no, (dialog, whichButton) -> mListener.onRemoveInvalidAddressesCancel());
        final AlertDialog dialog = builder.create();
        // Only outside touches are blocked; a back press can still cancel the dialog, and no
        // listener method is called on that path.
        dialog.setCanceledOnTouchOutside(false);
        // Dialog buttons exist only after the dialog is shown, so their colours are set here. The
        // isAdded check stops requireContext from throwing if the fragment has been detached by
        // then.
        dialog.setOnShowListener(dialog1 -> {
            if (isAdded()) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_button_text_color));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_secondary_button_text_color));
            }
        });

        return dialog;
    }

    private void hideKeyboard(final View root) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With HIDE_NOT_ALWAYS the keyboard is hidden unless the user opened it explicitly.
            imm.hideSoftInputFromWindow(root.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setUpListView(final View root) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ListView mListView = root.findViewById(R.id.pgp_remove_recipient_listView);
        // The adapter shows accountList itself, one string per simple one-line row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, accountList);
        mListView.setAdapter(adapter);
    }

    private void setUpDescription(final View root) {
        final TextView description = root.findViewById(R.id.pgp_remove_recipient_textView);
        // Exactly one account selects the singular text, for example a list holding a single
        // address. An empty list or two or more entries select the plural text.
        if (accountList.size() == 1) {
            description.setText(getResources().getText(R.string.pgp_remove_recipient_description_singular));
        } else {
            description.setText(getResources().getText(R.string.pgp_remove_recipient_description_plural));
        }
    }

    /**
     * Implemented by the host activity; onRemoveInvalidAddresses receives the same list that the
     * dialog displayed.
     */
    public interface Listener {
        void onRemoveInvalidAddresses(List<String> accounts);

        void onRemoveInvalidAddressesCancel();
    }
}
