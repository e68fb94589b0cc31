/*
 * Turns a refresh request for one account into commands on the persistent command enqueuer. When
 * offline and triggered by push, it queues a refresh for each sync-enabled folder and schedules a
 * retry job. Otherwise it requests a folder listing and, if still online, enqueues a refresh of
 * every sync-enabled folder; if offline, it shows a toast on the main thread. It returns true only
 * when at least one folder refresh was enqueued.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import de.web.mobile.android.mail.R;

import java.util.List;

import timber.log.Timber;

public class AccountRefresher implements MailRefresher {

    private final Context context;

    private FolderProviderClient folderProviderClient;

    private long accountId;

    private final boolean triggeredByPush;

    private PersistentCommandEnqueuer persistentCommandEnqueuer;

    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    public AccountRefresher(Context context,
                            FolderProviderClient folderProviderClient,
                            PersistentCommandEnqueuer persistentCommandEnqueuer,
                            long accountId,
                            boolean triggeredByPush,
                            ConnectivityManagerWrapper mConnectivityManagerWrapper) {
        this.context = context;
        this.folderProviderClient = folderProviderClient;
        this.accountId = accountId;
        this.triggeredByPush = triggeredByPush;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = mConnectivityManagerWrapper;
    }

    @Override
    public boolean refresh() {

        boolean hasNetworkConnection = hasNetworkConnection();
        // Offline push path: folders are queued rather than refreshed, no folder listing is
        // requested, and false is returned.
        if(!hasNetworkConnection && triggeredByPush) {
            //No network connection, but we got a push event: queue a refresh for every synced folder
            //and schedule a RetryOperationsJob to process the queue later.
            Timber.d("No network, but triggered by push; queue refresh for later and trigger RetryOperationsJob");
            List<MailFolder> mailFolderList =
                    folderProviderClient.getSyncEnabledFolderList(accountId);

            for (MailFolder aMailFolderList : mailFolderList) {
                persistentCommandEnqueuer.queueRefresh(accountId, aMailFolderList.getId());
            }

            // The retry job is scheduled once, after the loop, even when the account has no
            // sync-enabled folders.
            scheduleRetry();

            return false;
        }


        // The listing is enqueued before connectivity is checked again, so it is requested even if
        // that second check fails.
        persistentCommandEnqueuer.listFolders(accountId, true);

        // Connectivity is queried again rather than reusing the earlier value; e.g. online at the
        // start but offline here ends in the toast and false.
        if(hasNetworkConnection()) {
            return refreshSyncedFolders();
        } else {
            handleNoConnection();
            return false;
        }
    }

    private boolean refreshSyncedFolders() {
        boolean hasFolderSynced = false;
        List<MailFolder> mailFolderList =
                folderProviderClient.getSyncEnabledFolderList(accountId);

        for (MailFolder aMailFolderList : mailFolderList) {
            long folderId = aMailFolderList.getId();
            persistentCommandEnqueuer.refreshFolder(accountId, folderId);
            // Becomes true at the first enqueued folder; an empty list returns false.
            hasFolderSynced = true;
        }
        return hasFolderSynced;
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


    private void handleNoConnection() {
        // Posting to the main looper lets the toast appear even when refresh runs on another
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show());
    }
}
