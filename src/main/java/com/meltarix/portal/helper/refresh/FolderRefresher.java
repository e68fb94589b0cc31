/*
 * Refreshes a single folder of one account by enqueuing commands. When offline and triggered by
 * push, it looks up the account; if found, it may show a doze notification, queues the refresh and
 * schedules a retry job. Otherwise a folder refresh is enqueued when online or when the folder is
 * the outbox. If offline with any other folder, it clears the folder's refreshing flag and may
 * show a toast. Every offline path returns false.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class FolderRefresher implements MailRefresher {

    private final Context context;

    private final FolderProviderClient folderProviderClient;

    private long folderId;

    private long accountId;

    private boolean triggeredByPush;

    private final boolean showErrorToast;

    private final PersistentCommandEnqueuer persistentCommandEnqueuer;

    private final MessageNotificationBuilder messageNotificationBuilder;

    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    public FolderRefresher(Context context,
                           FolderProviderClient folderProviderClient,
                           PersistentCommandEnqueuer persistentCommandEnqueuer,
                           MessageNotificationBuilder messageNotificationBuilder,
                           long accountId,
                           long folderId,
                           boolean triggeredByPush,
                           boolean showErrorToast,
                           ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.accountId = accountId;
        this.triggeredByPush = triggeredByPush;
        this.showErrorToast = showErrorToast;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.messageNotificationBuilder = messageNotificationBuilder;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public boolean refresh() {

        //No network connection, but we got a push event: queue the refresh
        //and schedule a RetryOperationsJob to process it later.
        boolean hasNetworkConnection = hasNetworkConnection();
        // When this branch is skipped, the else evaluates (online || outbox) ? refreshFolder() :
        // handleNoConnection(), because || binds tighter than ?:; e.g. offline, not push-triggered
        // and with an outbox folder, it still calls refreshFolder.
        if(!hasNetworkConnection && triggeredByPush) {
            Timber.d("No network, but triggered by push; queue refresh for later and trigger RetryOperationsJob");
            // A missing account skips the notification, the queueing and the retry, and false is
            // still returned.
            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
            if (account != null) {
                if (account.getNotificationSetting().isMailNotificationEnabled()) {
                    // Shown only when the account has mail notifications enabled; the queueing
                    // below does not depend on this setting.
                    messageNotificationBuilder.showDozeNotification(context, account);
                }
                persistentCommandEnqueuer.queueRefresh(accountId, folderId);
                scheduleRetry();
            }
            return false;
        } else return hasNetworkConnection() || isOutboxFolder() ? refreshFolder() : handleNoConnection();
    }

    protected boolean isOutboxFolder() {
        // A missing folder row counts as not the outbox.
        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        // 4 is the outbox folder type
        return mailFolder != null && mailFolder.getType() == FolderTypes.FOLDER_TYPE_OUTBOX;
    }

    @SuppressWarnings({"PMD.UseLocalVariable", "PMD.AvoidInstantiatingObjectsInLoops"})
    protected boolean refreshFolder() {
        boolean hasFolderSynched = false;
        // The listing is enqueued before the folder is checked, so it happens even when the folder
        // row is gone and false is returned.
        persistentCommandEnqueuer.listFolders(accountId, true);

        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);

        // Only a folder that still exists is refreshed, and only then is the result true.
        if (mailFolder != null) {
            persistentCommandEnqueuer.refreshFolder(accountId, folderId);
            hasFolderSynched = true;
        }
        return hasFolderSynched;
    }

    /**
     * Package-private for tests, so job scheduling can be replaced.
     */
    @VisibleForTesting
    void scheduleRetry() {
        RetryOperationsJob.schedule();
    }

    /**
     * Package-private for tests, so connectivity can be stubbed.
     */
    @VisibleForTesting
    boolean hasNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }


    private boolean handleNoConnection() {
        // The refreshing flag is reset only when the account exists and the folder id is positive.
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        if (account != null) {

            if (folderId > 0) {
                // No refresh command is enqueued on this path, so the folder's refreshing flag is
                // cleared here.
                folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
            }


        }

        // Callers can suppress the toast; false is returned either way.
        if (showErrorToast) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show());
        }
        return false;
    }
}
