package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;

/** One requested sync of one folder, queued per folder by BaseFolderSync. */
public class SyncRun {
    private final Account account;
    private final long folderId;
    private final boolean loadMore;

    public SyncRun(Account account, long folderId, boolean loadMore) {
        this.account = account;
        this.folderId = folderId;
        this.loadMore = loadMore;
    }

    public Account getAccount() {
        return account;
    }

    public long getFolderId() {
        return folderId;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    @Override
    public String toString() {
        return "SyncRun{folderId=" + folderId + ", loadMore=" + loadMore + "}";
    }
}
