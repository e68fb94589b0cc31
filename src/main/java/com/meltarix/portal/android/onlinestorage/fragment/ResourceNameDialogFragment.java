/*
 * Runs in one of two modes, chosen by whether a resource is in the arguments: rename, which
 * prefills the resource's name, or create folder. Pressing OK trims the typed text, checks it, and
 * posts either an error or a success result to the injected bus under the event tag. Cancel posts
 * nothing. The bus is injected from the application component on attach, before super.onAttach.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator;

import javax.inject.Inject;

/**
 * Asks for a name, to rename a resource or to create a folder, checks it and posts the result to the
 * ResourceNameDialogEventBus under the caller's tag.
 */
public class ResourceNameDialogFragment extends DialogFragment {
    /**
     * When this key is absent from the arguments, the dialog is in create-folder mode.
     */
    private static final String ARG_RESOURCE = "resource";
    private static final String ARG_EVENT_TAG = "event_tag";

    @Inject
    ResourceNameDialogEventBus resourceNameDialogEventBus;

    /**
     * Putting the resource in the arguments lets the dialog rebuild its rename mode after
     * recreation.
     */
    public static ResourceNameDialogFragment newRenameInstance(Context context, Resource resource, String eventTag) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESOURCE, resource);
        args.putString(ARG_EVENT_TAG, eventTag);
        ResourceNameDialogFragment fragment = new ResourceNameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ResourceNameDialogFragment newCreateFolderInstance(Context context, String eventTag) {
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_TAG, eventTag);
        ResourceNameDialogFragment fragment = new ResourceNameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        ComponentProvider.getApplicationComponent().inject(this);
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null here means create-folder mode. This value decides the prefill, the title and the
        // type of result.
        final Resource resource = requireArguments().getParcelable(ARG_RESOURCE);
        final EditText input = new EditText(requireContext());
        input.setSingleLine(true);
        input.setHint(R.string.cloud_dialog_mkdir_hint);
        if (resource != null) {
            input.setText(resource.getName());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(resource != null ? R.string.cloud_rename : R.string.cloud_create_folder)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deliver(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @VisibleForTesting
    void deliver(String typedName) {
        Bundle args = requireArguments();
        // The resource is read again from the arguments, so the result names the resource the
        // dialog was opened for.
        resourceNameDialogEventBus.post(args.getString(ARG_EVENT_TAG),
                check(typedName.trim(), args.<Resource>getParcelable(ARG_RESOURCE)));
    }

    /**
     * Checks run in order and the first failure wins: empty, then too long, then any other verdict
     * from WinNameValidator that is not VALID. Example: "   " trims to empty and gives
     * NAME_IS_EMPTY before the validator is asked.
     */
    static ResourceNameDialogResult check(String name, Resource resourceToRename) {
        if (name.isEmpty()) {
            return new ResourceNameDialogResult.Error(ResourceNameError.NAME_IS_EMPTY);
        }
        WinNameValidator.FileNameValidation validation = WinNameValidator.getFileNameValidation(name);
        if (validation == WinNameValidator.FileNameValidation.TOO_LONG) {
            return new ResourceNameDialogResult.Error(ResourceNameError.NAME_TOO_LONG);
        }
        if (validation != WinNameValidator.FileNameValidation.VALID) {
            return new ResourceNameDialogResult.Error(ResourceNameError.NAME_NOT_VALID);
        }
        // With a resource, a valid name becomes a rename of that resource; without one, it becomes
        // a new folder. When check is called from deliver, the name is already trimmed.
        return resourceToRename != null
                ? new ResourceNameDialogResult.SuccessRenaming(resourceToRename, name)
                : new ResourceNameDialogResult.SuccessCreating(name);
    }
}
