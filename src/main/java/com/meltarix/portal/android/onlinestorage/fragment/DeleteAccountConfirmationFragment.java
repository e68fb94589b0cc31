/*
 * Asks the user to confirm deleting one account. On confirmation it asks the host's module account
 * events to delete the account by its id string. If the injected account manager then reports no
 * accounts left, it cancels the app's scheduled jobs (API 24 and up only) and stops the media
 * backup service.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

public class DeleteAccountConfirmationFragment extends DialogFragment {

    public static final String TAG = "DeleteAccountConfirmationFragment";

    private static final String ACCOUNT_UUID_EXTRA = "account.accountId";
    private static final String ACCOUNT_NAME_EXTRA = "account.name";

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    private String accountId;
    private String accountName;


    /**
     * Only the string value of the AccountId is stored, together with the name shown in the
     * message.
     */
    public static DeleteAccountConfirmationFragment newInstance(AccountId accountId, String accountName) {
        DeleteAccountConfirmationFragment fragment = new DeleteAccountConfirmationFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_UUID_EXTRA, accountId.getValue());
        arguments.putString(ACCOUNT_NAME_EXTRA, accountName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that onlineStorageAccountManager is set before the dialog button
        // can use it. The arguments are read without a null check, since newInstance always sets
        // them.
        ComponentProvider.getApplicationComponent().inject(this);
        accountId = getArguments().getString(ACCOUNT_UUID_EXTRA);
        accountName = getArguments().getString(ACCOUNT_NAME_EXTRA);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.Cloud_Theme_Android_Material_AlertDialog);
        builder.setTitle(R.string.cloud_preferences_confirm_delete_account_title)
                .setMessage(getString(R.string.cloud_preferences_confirm_delete_account_message, accountName))
                .setPositiveButton(R.string.cloud_preferences_confirm_delete_account, (dialog, id) -> {
                    // An empty or missing id skips both the deletion and the cleanup, but the
                    // dialog is still dismissed below.
                    if(!TextUtils.isEmpty(accountId)) {
                        ComponentProvider.getApplicationComponent()
                                .getHostApi()
                                .getModuleAccountEvents()
                                .deleteAccount(accountId);

                        // This is checked right after the delete request, so the cleanup runs only
                        // if the account list is already empty at that moment.
                        if(onlineStorageAccountManager.getListOfAccounts().isEmpty()) {
                            cancelScheduledServices();
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.dismiss());

        return builder.create();
    }

    private void cancelScheduledServices() {
        // JobScheduler.cancelAll cancels every job this app has scheduled. Below API 24 that step
        // is skipped, but the backup service is still stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = getContext().getSystemService(JobScheduler.class);
            jobScheduler.cancelAll();
        }

        MediaBackupService.stopService(getContext());
    }
}
