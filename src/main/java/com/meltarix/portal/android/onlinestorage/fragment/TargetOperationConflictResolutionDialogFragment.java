/*
 * A dialog that asks the user how to resolve name conflicts for a pending target operation.
 * newInstance puts a parcelable performer, a progress title and message, and the conflict count
 * into the arguments, and onCreate reads them back after injecting the account manager. Overwrite
 * and keep-both each dismiss the dialog and pass the matching resolution to the performer,
 * together with the selected account's RestFSClient and the fragment manager; the cancel button
 * only dismisses it. The count picks the plural form of the title and message.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;

import javax.inject.Inject;

/**
 * Dialog to ask user info in case there is conflict with resource names.
 */
public class TargetOperationConflictResolutionDialogFragment extends DialogFragment {
    public static final String TAG = "FileNameConflictResolutionDialogFragment";

    private static final String OPERATION_PERFORMER = "operationPerformer";

    private static final String PROGRESS_MESSAGE = "progressMessage";

    private static final String PROGRESS_TITLE = "progressTitle";

    private static final String NUMBER_OF_CONFLICTING_ITEMS = "numberOfConflictingItems";

    /**
     * Restored from the arguments in onCreate, so these fields come back after the framework
     * recreates the dialog.
     */
    private GenericTargetOperationPerformer operationPerformer;

    private String progressMessage;

    private String progressTitle;

    private int numberOfConflictingItems;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    /**
     * Everything goes into the arguments bundle rather than fields, because the framework keeps
     * that bundle when it recreates the fragment.
     */
    public static TargetOperationConflictResolutionDialogFragment newInstance(
        GenericTargetOperationPerformer operationPerformer,
        int numberOfConflictingItems,
        String progressTitle,
        String progressMessage
    ) {
        Bundle args = new Bundle();
        args.putParcelable(OPERATION_PERFORMER, operationPerformer);
        args.putString(PROGRESS_TITLE, progressTitle);
        args.putString(PROGRESS_MESSAGE, progressMessage);
        args.putInt(NUMBER_OF_CONFLICTING_ITEMS, numberOfConflictingItems);

        TargetOperationConflictResolutionDialogFragment fragment = new TargetOperationConflictResolutionDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any button click, because getClient depends on the injected account
        // manager.
        ComponentProvider.getApplicationComponent().inject(this);

        // getArguments is assumed to be non-null, so the fragment has to be created through
        // newInstance.
        this.operationPerformer = getArguments().getParcelable(OPERATION_PERFORMER);
        this.progressTitle = getArguments().getString(PROGRESS_TITLE);
        this.progressMessage = getArguments().getString(PROGRESS_MESSAGE);
        this.numberOfConflictingItems = getArguments().getInt(NUMBER_OF_CONFLICTING_ITEMS);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
            getActivity(),
            R.style.Cloud_Theme_Android_Material_AlertDialog
        );

        // getQuantityString picks the plural form from the count; in English, 1 selects the "one"
        // text and 3 the "other" text.
        builder.setTitle(
            getResources().getQuantityString(
                R.plurals.cloud_conflict_file_name_dialog_title,
                numberOfConflictingItems
            )
        )
            .setMessage(
                getResources().getQuantityString(
                    R.plurals.cloud_conflict_file_name_dialog_message,
                    numberOfConflictingItems
                )
            )
            .setPositiveButton(
                R.string.cloud_conflict_file_name_dialog_overwrite,
                (dialog, which) -> {
                    // The dialog is dismissed before the performer starts, so the performer's own
                    // progress UI is shown through the fragment manager it receives.
                    dialog.dismiss();
                    performTargetOperation(TargetOperationConflictResolution.OVERWRITE);
                }
            )
            .setNeutralButton(
                android.R.string.cancel,
                (dialog, which) -> dialog.dismiss()
            )
            .setNegativeButton(
                R.string.cloud_conflict_file_name_dialog_keep_both,
                (dialog, which) -> {
                    dialog.dismiss();
                    // "Keep both" maps to RENAME; the neutral button above closes the dialog
                    // without running any operation.
                    performTargetOperation(TargetOperationConflictResolution.RENAME);
                }
            );

        return builder.create();
    }

    /**
     * The client is looked up at click time, so it belongs to whichever account is selected when
     * the user answers.
     */
    private void performTargetOperation(final TargetOperationConflictResolution resolution) {
        operationPerformer.performTargetOperation(
            getClient(),
            getFragmentManager(),
            progressTitle,
            progressMessage,
            resolution
        );
    }

    /**
     * Assumes the account manager has a selected account whose client can be returned.
     */
    private RestFSClient getClient() {
        return onlineStorageAccountManager.getSelectedAccount().getRestFsClient();
    }
}
