/*
 * Builds one of three MailRefresher implementations from an account id and a folder id, passing
 * along the clients and helpers it was constructed with. The unified-inbox check comes first, then
 * the folder id decides between the whole account and a single folder. Each getRefresher call
 * returns a new refresher; nothing is cached between calls.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

/**
 * Picks the refresher for what is shown: the unified inbox (account id -100), a whole account
 * (no real folder id), or one folder.
 */
public class MailRefresherProvider {
    /**
     * Checked before the folder id, so this account id wins over any folder value.
     */
    static final long UNIFIED_INBOX_ACCOUNT_ID = -100L;

    private final Context context;
    private final AccountProviderClient accountProviderClient;
    private final FolderProviderClient folderProviderClient;
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private final MessageNotificationBuilder messageNotificationBuilder;

    public MailRefresherProvider(Context context, AccountProviderClient accountProviderClient,
                                 FolderProviderClient folderProviderClient,
                                 PersistentCommandEnqueuer persistentCommandEnqueuer,
                                 ConnectivityManagerWrapper connectivityManagerWrapper,
                                 MessageNotificationBuilder messageNotificationBuilder) {
        this.context = context;
        this.accountProviderClient = accountProviderClient;
        this.folderProviderClient = folderProviderClient;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        this.messageNotificationBuilder = messageNotificationBuilder;
    }

    public MailRefresher getRefresher(long accountId, long folderId, boolean triggeredByPush, boolean showErrorToast) {
        // The unified inbox refresher gets neither id nor the push and toast flags.
        if (accountId == UNIFIED_INBOX_ACCOUNT_ID) {
            return new UnifiedInboxRefresher(context, accountProviderClient, folderProviderClient,
                    persistentCommandEnqueuer, connectivityManagerWrapper);
        }
        // Any negative folder id means the whole account: (5, -1) gives AccountRefresher, (5, 12)
        // gives FolderRefresher, (-100, 12) gives UnifiedInboxRefresher.
        if (folderId < 0) {
            // The account refresher receives triggeredByPush but neither showErrorToast nor the
            // notification builder.
            return new AccountRefresher(context, folderProviderClient, persistentCommandEnqueuer, accountId,
                    triggeredByPush, connectivityManagerWrapper);
        }
        // Only this branch uses messageNotificationBuilder and showErrorToast; folder id 0 also
        // lands here.
        return new FolderRefresher(context, folderProviderClient, persistentCommandEnqueuer, messageNotificationBuilder,
                accountId, folderId, triggeredByPush, showErrorToast, connectivityManagerWrapper);
    }
}
