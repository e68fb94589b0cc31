/*
 * Builds an AlertDialog from the title, message and button texts kept in the fragment's arguments,
 * so they survive recreation. Both buttons and a cancel go through answer. answer posts at most
 * once per fragment instance to the injected bus, under the event tag taken from the arguments.
 * Callers create the dialog with newInstance and show it with show, which always uses TAG.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * A yes/no dialog whose answer goes to the ConfirmationDialogEventBus under the tag it was made with; dismissing it
 * counts as CANCELED.
 */
public class ConfirmationDialogFragment extends DialogFragment {
    /**
     * This is also the fragment-manager tag that show uses, so every dialog of this class shares
     * it, whatever its event tag.
     */
    public static final String TAG = "ConfirmationDialogFragment";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_EVENT_TAG = "event_tag";

    /** The answers a ConfirmationDialogFragment gives. */
    public enum ConfirmationDialogEvent {
        CONFIRMED,
        CANCELED
    }

    @Inject
    ConfirmationDialogEventBus confirmationDialogEventBus;

    /**
     * Held only in this instance, so a recreated fragment starts with it false.
     */
    private boolean answered;

    public static ConfirmationDialogFragment newInstance(String title, String message, String positiveButton,
            String negativeButton, String eventTag) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positiveButton);
        args.putString(ARG_NEGATIVE, negativeButton);
        args.putString(ARG_EVENT_TAG, eventTag);
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the bus is set before the dialog can answer.
        ComponentProvider.getApplicationComponent().inject(this);
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE), (dialog, which) -> answer(ConfirmationDialogEvent.CONFIRMED))
                .setNegativeButton(args.getString(ARG_NEGATIVE), (dialog, which) -> answer(ConfirmationDialogEvent.CANCELED))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a touch outside also counts as CANCELED, and it is posted after the base
        // class has handled the cancel.
        answer(ConfirmationDialogEvent.CANCELED);
    }

    private void answer(ConfirmationDialogEvent event) {
        // Stops a second post for the same dialog, for example a button answer followed by a
        // cancel.
        if (!answered) {
            answered = true;
            confirmationDialogEventBus.post(requireArguments().getString(ARG_EVENT_TAG), event);
        }
    }
}
