/*
 * Asks the user to confirm deleting a mail folder and passes the answer to the hosting activity.
 * newInstance packs the folder id, name and two flags into the fragment arguments. onAttach
 * requires the host context to implement ConfirmDeleteCallback and keeps it as the callback.
 * onCreateDialog reads the arguments back, stores the id and picks one of two messages, and
 * onClick forwards the stored id when the positive button is pressed.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

public class ConfirmDeleteFolderDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "dialog_delete_folder";
    private static final String FOLDER_ID = "folderId";
    private static final String FOLDER_NAME = "folderName";
    private static final String SUBFOLDER_SUPPORTED = "subfoldersSupported";
    private static final String IS_IN_TRASH_FOLDER = "isInTrashFolder";
    private ConfirmDeleteCallback callback;
    /**
     * Read from the arguments in onCreateDialog rather than kept from newInstance, so the click
     * handler still has the id after the system recreates the fragment.
     */
    private long folderIdToDelete;

    public interface ConfirmDeleteCallback {
        void deleteFolder(long folderId);
    }

    /**
     * The values go into the argument Bundle instead of fields because Android restores fragment
     * arguments on re-creation, while fields set here would be lost.
     */
    public static ConfirmDeleteFolderDialogFragment newInstance(long folderIdToDelete, String folderName, boolean areSubFoldersSupported, boolean isInTrashFolder) {
        ConfirmDeleteFolderDialogFragment fragment = new ConfirmDeleteFolderDialogFragment();
        Bundle args = new Bundle();
        args.putLong(FOLDER_ID, folderIdToDelete);
        args.putString(FOLDER_NAME, folderName);
        args.putBoolean(SUBFOLDER_SUPPORTED, areSubFoldersSupported);
        args.putBoolean(IS_IN_TRASH_FOLDER, isInTrashFolder);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement ConfirmDeleteCallback makes attaching fail with
        // IllegalArgumentException, so onClick can rely on callback being set.
        if (!(context instanceof ConfirmDeleteCallback)) {
            throw new IllegalArgumentException("Context must implement EditFolderNameCallback");
        }
        callback = (ConfirmDeleteCallback) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ComponentProvider.getApplicationComponent().inject(this);
        folderIdToDelete = getArguments().getLong(FOLDER_ID);
        String folderName = getArguments().getString(FOLDER_NAME);
        boolean areSubFoldersSupported = getArguments().getBoolean(SUBFOLDER_SUPPORTED);
        boolean isInTrashFolder = getArguments().getBoolean(IS_IN_TRASH_FOLDER);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        builder.setTitle(R.string.dialog_confirm_delete_title);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        // The trash-specific question is used only when subfolders are supported and the folder is
        // not in the trash; for example, supported=true and inTrash=false gives the trash message,
        // while supported=true and inTrash=true, or supported=false, gives the plain delete
        // question.
        if(areSubFoldersSupported && !isInTrashFolder) {
            builder.setMessage(getString(R.string.deletefolder_trash_action_question, folderName));
        } else {
            builder.setMessage(getString(R.string.deletefolder_action_question, folderName));
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both buttons share this listener: the positive button forwards the stored id, and any
        // other button only closes the fragment.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.deleteFolder(folderIdToDelete);
        } else {
            dismiss();
        }
    }
}
