/*
 * Confirms the download for one mail. The message text, resolved at creation, and the mail id sit
 * in the arguments, so a recreated dialog shows the same. Confirming calls the listener with that
 * id, and cancel only dismisses. The listener is found on attach, parent fragment first and then
 * activity, and having neither fails at once.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.meltarix.android.pgp.R;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;

/**
 * Asks whether the attachments of a forwarded mail that are not on the phone yet should be
 * downloaded, since an encrypted mail can only carry attachments that are there.
 */
public class AskForAttachmentDownloadDialogFragment extends AbstractDialogFragment {

    private static final String EXTRA_MAIL_ID = "extra:mail_id";
    private static final String EXTRA_MESSAGE = "extra:message";

    private Listener listener;

    public static AskForAttachmentDownloadDialogFragment newInstance(long mailId, Context context) {
        AskForAttachmentDownloadDialogFragment fragment = new AskForAttachmentDownloadDialogFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_MAIL_ID, mailId);
        // Resolved now from the given context, not when the dialog is built.
        args.putString(EXTRA_MESSAGE, context.getString(R.string.pgp_ask_for_attachment_download));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment that listens takes precedence over the activity.
        if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        } else if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new IllegalArgumentException("Parent fragment or activity must implement Listener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long mailId = requireArguments().getLong(EXTRA_MAIL_ID);
        // The listener set in onAttach is read when the button is pressed, so it belongs to the
        // current host.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getString(EXTRA_MESSAGE))
                .setPositiveButton(R.string.pgp_download_attachments, (dialog, which) -> listener.downloadMissingAttachments(mailId))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The host that shows this dialog implements it and receives the id given to newInstance.
     */
    public interface Listener {
        void downloadMissingAttachments(long mailId);
    }
}
