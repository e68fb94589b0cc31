/*
 * Builds folder, unified-inbox-sync and accounts observers, each tied to the single context held
 * here and to the listener or callback the caller passes in. Nothing is cached, so every call
 * returns a new observer.
 */
package com.meltarix.portal.ui.maillist.viewmodel

import android.content.Context

import com.meltarix.portal.ui.folder.FolderDeletedListener
import com.meltarix.portal.ui.folder.FolderObserver
import com.meltarix.portal.ui.folder.FoldersChangedListener
import com.meltarix.portal.ui.settings.observer.AccountsChangedListener
import com.meltarix.portal.ui.settings.observer.AccountsObserver

class ObserverProvider (val context: Context) {

    /**
     * foldersChangedListener may be null and is handed to FolderObserver unchanged, while the
     * deleted listener is required.
     */
    fun provideFolderObserver(
        folderDeletedListener: FolderDeletedListener,
        foldersChangedListener: FoldersChangedListener?
    ): FolderObserver = FolderObserver(context, folderDeletedListener, foldersChangedListener)

    fun provideUnifiedInboxSyncObserver(
        unifiedInboxSyncObserverCallback: UnifiedInboxSyncObserver.UnifiedInboxSyncObserverCallback
    ): UnifiedInboxSyncObserver = UnifiedInboxSyncObserver(context, unifiedInboxSyncObserverCallback)

    fun provideAccountsObserver(
        accountsChangedListener: AccountsChangedListener
    ): AccountsObserver = AccountsObserver(context, accountsChangedListener)

}
