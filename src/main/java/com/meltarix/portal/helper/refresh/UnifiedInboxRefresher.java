/*
 * Refreshes the inbox folders of every account for a combined inbox view. When online, it walks
 * the accounts cursor, requests a folder listing for each account, and enqueues a refresh for each
 * of that account's folders whose type is inbox or integrated inbox. It returns true if any
 * refresh was enqueued. When offline, it clears the combined inbox's refreshing flag, shows a
 * toast if a context is set, and returns false.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import de.web.mobile.android.mail.R;

import java.util.List;

public class UnifiedInboxRefresher implements MailRefresher {

    private Context context;

    private AccountProviderClient accountProviderClient;

    private FolderProviderClient folderProviderClient;

    private final PersistentCommandEnqueuer persistentCommandEnqueuer;

    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    public UnifiedInboxRefresher(Context context,
                                 AccountProviderClient accountProviderClient,
                                 FolderProviderClient folderProviderClient,
                                 PersistentCommandEnqueuer persistentCommandEnqueuer,
                                 ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.accountProviderClient = accountProviderClient;
        this.folderProviderClient = folderProviderClient;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public boolean refresh() {
        // Unlike the other refreshers, offline always goes to handleNoConnection; there is no
        // queue-and-retry path.
        return hasNetworkConnection() ? triggerRefreshOfAllAccounts() : handleNoConnection();
    }

    @SuppressWarnings({"PMD.AvoidInstantiatingObjectsInLoops", "PMD.AssignmentToNonFinalStatic"})
    @VisibleForTesting
    boolean triggerRefreshOfAllAccounts() {
        Cursor accountsCursor = null;
        boolean hasFolderSynced = false;

        try {
            accountsCursor = accountProviderClient.getAllAccounts();
            // A null cursor is treated as no accounts, and false is returned.
            while (accountsCursor != null && accountsCursor.moveToNext()) {
                // The id is read by column name for each row.
                long accountId = accountsCursor.getLong(accountsCursor.getColumnIndex("_id"));

                // A listing is requested for every account, even one without inbox folders.
                persistentCommandEnqueuer.listFolders(accountId, true);

                List<MailFolder> mailFoldersList =
                        folderProviderClient.getAllFoldersSortedBySortingPath(accountId, true);

                for (MailFolder mailFolder: mailFoldersList) {
                    int type = mailFolder.getType();
                    // only inbox (0) and integrated inbox (6) folders
                    if(type == 0 || type == 6) {
                        long folderId = mailFolder.getId();
                        persistentCommandEnqueuer.refreshFolder(accountId, folderId);
                        // True once any account has a folder of one of these types.
                        hasFolderSynced = true;
                    }
                }
            }
        } finally {
            // Closing in finally releases the cursor even if enqueuing throws.
            Io.closeQuietly(accountsCursor);
        }
        return hasFolderSynced;
    }

    private boolean handleNoConnection() {
        // The flag is cleared whether or not a context is set.
        folderProviderClient.updateUnifiedInboxRefreshing( false);
        // A null context skips only the toast.
        if (context != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show());
        }
        return false;
    }

    @VisibleForTesting
    boolean hasNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }
}
