/*
 * Clears the online storage module's state for an account that has been removed. The constructor
 * keeps the account and pulls its collaborators from the application component, so that component
 * has to be available when the command is built. doCommand then cancels and clears the account's
 * upload and download queues, dismisses its notifications and finally wipes its local data,
 * returning null as Command<Void> requires.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;

import javax.inject.Inject;

/**
 * Removes what the module holds for an account that was deleted: its transfers, notifications
 * and local data.
 */
public class DeleteAccountCommand implements Command<Void> {

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    Context context;
    @Inject
    TransferQueueHelper helper;
    @Inject
    ModuleDataCleaner moduleDataCleaner;
    @Inject
    ModuleNotificationManager moduleNotificationManager;

    /**
     * The removed account; only its AccountId is read, once, at the start of doCommand.
     */
    private final OnlineStorageAccount deletedAccount;

    public DeleteAccountCommand(OnlineStorageAccount deletedAccount) {
        this.deletedAccount = deletedAccount;
        // Injection happens in the constructor, so every injected field is set before doCommand
        // can be called.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Void doCommand() {
        AccountId accountId = deletedAccount.getAccountId();
        // Running transfers are cancelled first, so no transfer writes files that are deleted below.
        helper.markAllUploadItemsCancelled(accountId);
        helper.markAllDownloadItemsCancelled(accountId);
        // Finished items are cleared only once no transfer of the account can still be running.
        helper.removeFinishedUploadItems(accountId);
        helper.removeFinishedDownloadItems(accountId);
        moduleNotificationManager.dismissNotifications(accountId);
        // Cleanup runs last, after both transfer directions were cancelled and cleared.
        moduleDataCleaner.cleanForAccount(accountId);
        return null;
    }
}
