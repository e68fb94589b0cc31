/*
 * Hands the screens' transfer requests to the bulk download and upload services, which all run on
 * the shared CancellableExecutor. Downloads and uploads into someone else's share read the
 * selected account from the account manager at the moment of the call, so an account switch
 * between two calls changes the account a later request uses. Manual uploads into the account's
 * own storage take the account from the caller instead.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;

import java.util.Collection;
import java.util.List;

/**
 * What the screens start transfers with: downloads of the chosen resources (of the selected
 * account, or of someone else's share) and uploads of picked files.
 */
public class TransferHelper {

    private final Context context;

    /**
     * Passed into every service call; the services start their work on it.
     */
    private final CancellableExecutor executor;

    private final OnlineStorageAccountManager accountManager;

    public TransferHelper(Context context, CancellableExecutor executor, OnlineStorageAccountManager accountManager) {
        this.context = context;
        this.executor = executor;
        this.accountManager = accountManager;
    }

    public void startDownload(Collection<Resource> resources) {
        BulkDownloadService.startAsyncDownload(executor, resources, accountManager.getSelectedAccountId());
    }

    public void startDownloadOfExternalResource(Collection<Resource> resources, ExternalShareContextWithPin shareContext) {
        BulkDownloadService.startAsyncDownloadOfExternalShare(executor, resources, accountManager.getSelectedAccountId(), shareContext);
    }

    /**
     * The account comes from the caller and need not be the selected one. The fixed false is the
     * only flag this entry point sets; the shared-folder variant takes no such flag.
     */
    public void startManualUpload(List<? extends Source> sources, String parentId, AccountId accountId) {
        BulkUploadService.startAsyncUpload(executor, context, parentId, sources, false, accountId);
    }

    /**
     * The share context, with its pin, identifies the target share; the selected account is passed
     * along with it.
     */
    public void startManualUploadIntoSharedFolder(List<? extends Source> sources, String parentId, ExternalShareContextWithPin shareContext) {
        BulkUploadService.startAsyncUploadIntoSharedFolder(executor, context, parentId, sources, accountManager.getSelectedAccountId(),
                shareContext);
    }
}
