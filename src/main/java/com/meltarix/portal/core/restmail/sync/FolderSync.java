/*
 * Common shape for sync strategies, each keyed by account and local folder id, so callers can
 * choose an implementation per folder and drive it through the same three calls.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;

/**
 * Sync of one kind of folder: preSync does the local work before a sync and tells whether a
 * sync is needed, sync brings the folder up to date, loadMore fetches older mails.
 */
public interface FolderSync {
    boolean preSync(Account account, long folderId);

    void sync(Account account, long folderId);

    void loadMore(Account account, long folderId);
}
