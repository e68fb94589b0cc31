/*
 * Dialog with one text field that either renames a resource or names a new folder. A factory
 * stores the mode and ids in the arguments; onCreateDialog builds the field from them, and OK
 * hands the trimmed text to deliver. deliver classifies the name through WinNameValidator, then
 * reports the result to a callback found on the parent fragment or activity, or else posts it on
 * the default EventBus.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the name of a new folder, or a new name of a resource, and checks it. The result goes
 * to the parent fragment or activity when it is a NameDialogCallback, else to the event bus as
 * NameDialogCallback.Event.
 */
public class NameDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by the factories and by onCreateDialog and deliver, which read the
     * stored values back.
     */
    private static final String ARG_NAME = "name";
    private static final String ARG_RESOURCE_ID = "resource_id";
    private static final String ARG_PARENT_ID = "parent_id";
    private static final String ARG_RENAME = "rename";
    private static final String ARG_BROWSABLE = "browsable";

    /**
     * The name is prefilled in the field. resourceId is the id a rename reports back, and parentId
     * and browsable are stored alongside.
     */
    public static NameDialogFragment newRenameInstance(Context context, String name, String resourceId, String parentId, boolean browsable) {
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_RESOURCE_ID, resourceId);
        args.putString(ARG_PARENT_ID, parentId);
        args.putBoolean(ARG_RENAME, true);
        args.putBoolean(ARG_BROWSABLE, browsable);
        NameDialogFragment fragment = new NameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the parent id and rename=false, so the field starts empty and deliver reports
     * the parent id.
     */
    public static NameDialogFragment newCreateFolderInstance(Context context, String parentId) {
        Bundle args = new Bundle();
        args.putString(ARG_PARENT_ID, parentId);
        args.putBoolean(ARG_RENAME, false);
        NameDialogFragment fragment = new NameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was made without a
        // factory.
        final Bundle args = requireArguments();
        final boolean rename = args.getBoolean(ARG_RENAME);
        final EditText input = new EditText(requireContext());
        input.setSingleLine(true);
        input.setHint(R.string.cloud_dialog_mkdir_hint);
        if (rename) {
            input.setText(args.getString(ARG_NAME));
        }
        // OK delivers the trimmed text, and Cancel has no listener, so it only dismisses. The
        // lambda captures input and args, so deliver sees the values current at the click.
        return new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deliver(input.getText().toString().trim(), rename, args))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Refused names report why; accepted ones rename the resource or create the folder.
     */
    void deliver(String name, boolean rename, Bundle args) {
        // Checks run in order: empty, then TOO_LONG, then any other non-VALID result. For example,
        // "   " trims to "" and reports TYPE_NAME_NULL without calling the validator.
        final int type;
        if (name.isEmpty()) {
            type = NameDialogCallback.Event.TYPE_NAME_NULL;
        } else {
            WinNameValidator.FileNameValidation validation = WinNameValidator.getFileNameValidation(name);
            if (validation == WinNameValidator.FileNameValidation.TOO_LONG) {
                type = NameDialogCallback.Event.TYPE_NAME_TOO_LONG;
            } else if (validation != WinNameValidator.FileNameValidation.VALID) {
                type = NameDialogCallback.Event.TYPE_NAME_NOT_VALID;
            } else {
                type = rename ? NameDialogCallback.Event.TYPE_RENAME : NameDialogCallback.Event.TYPE_CREATE_FOLDER;
            }
        }
        // The id depends on the mode: the resource id for a rename, the parent id for a new
        // folder. Refusals carry the same id.
        String id = rename ? args.getString(ARG_RESOURCE_ID) : args.getString(ARG_PARENT_ID);
        // The parent fragment wins over the activity. When neither implements the callback, every
        // result, refusals included, goes on the bus as an Event.
        NameDialogCallback callback = getParentFragment() instanceof NameDialogCallback ? (NameDialogCallback) getParentFragment()
                : getActivity() instanceof NameDialogCallback ? (NameDialogCallback) getActivity() : null;
        if (callback == null) {
            EventBus.getDefault().post(new NameDialogCallback.Event(type, id, name));
            return;
        }
        // default covers TYPE_CREATE_FOLDER. onCreateFolder takes the name before the id, while
        // onRename takes the id first.
        switch (type) {
            case NameDialogCallback.Event.TYPE_NAME_NULL:
                callback.onNameIsNull();
                break;
            case NameDialogCallback.Event.TYPE_NAME_TOO_LONG:
                callback.onNameTooLong();
                break;
            case NameDialogCallback.Event.TYPE_NAME_NOT_VALID:
                callback.onNameNotValid();
                break;
            case NameDialogCallback.Event.TYPE_RENAME:
                callback.onRename(id, name);
                break;
            default:
                callback.onCreateFolder(name, id);
        }
    }
}
