/*
 * Queues cloud resources for download and runs the download queue as a background service. The
 * static start methods hand a DownloadRunnable to a CancellableExecutor, and that runnable offers
 * each resource to the TransferQueueHelper, kicking the transfer services before and after. The
 * service takes its next item from the same helper through collectNextItem and runs work on the
 * injected DownloadServiceExecutor. Pause, resume and foreground notifications all use one fixed
 * id.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Intent;
import android.os.IBinder;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableRunnable;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferSmartDriveNotifications;

import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

import timber.log.Timber;

public class BulkDownloadService extends TransferService {

    @Inject
    DownloadServiceExecutor executor;
    @Inject
    TransferQueueHelper transferQueueHelper;
    @Inject
    TransferNotificationManager notificationManager;

    public BulkDownloadService() {
        // Injection happens in the constructor, so the executor, queue helper and notification
        // manager are set before onCreate or any later callback reads them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    protected TransferItem collectNextItem() {
        // The base class pulls its next download here, from the same queue that DownloadRunnable
        // fills through offerDownloadItem.
        return transferQueueHelper.peekDownloadItem();
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate");
        super.onCreate();
        setNotifications(new TransferSmartDriveNotifications(notificationManager));
        // Paired with unregisterDownloadQueueObserver in onDestroy, which removes the observer
        // before the base class is torn down.
        notificationManager.registerDownloadQueueObserver();
    }

    @Override
    String getNotificationTitle() {
        return getString(R.string.cloud_background_download_service_notification_title);
    }

    @Override
    String getNotificationText() {
        return getString(R.string.cloud_background_download_service_notification_text);
    }

    /**
     * Reads the requested resources into the DB for the transfer service to pick up.
     * @param accountId Required for DB
     */
    public static void startAsyncDownloadOfExternalShare(final CancellableExecutor executor,
                                                         final Collection<Resource> items,
                                                         final AccountId accountId,
                                                         final ExternalShareContextWithPin externalShareContext) {

        // Returns at once, and the work runs on the executor under the "downloads" key. The
        // runnable keeps this collection itself, not a copy, so the caller must not change it
        // until enqueueing is done.
        executor.execute("downloads", new DownloadRunnable(items, accountId, externalShareContext));

    }

    /**
     * Reads the requested resources into the DB for the transfer service to pick up.
     * @param accountId Required for DB
     */
    public static void startAsyncDownload(final CancellableExecutor executor,
                                          final Collection<Resource> items,
                                          final AccountId accountId) {
        // The null share context is passed unchanged to offerDownloadItem for every item.
        startAsyncDownloadOfExternalShare(executor, items, accountId, null);
    }

    @Override
    protected void pauseNotification(final TransferItem item) {
        // Uses the same fixed id that getForegroundNotificationId returns, so the one service
        // notification is marked whatever item is given.
        notificationManager.markNotificationAsPaused(
                1339,
                true);
    }

    @Override
    protected void resumeNotification(final TransferItem item) {
        notificationManager.markNotificationAsPaused(
                1339,
                false);
    }

    @Override
    protected void execute(final Runnable runnable) {
        // Service work goes to the injected DownloadServiceExecutor, not to the
        // CancellableExecutor passed to the static start methods.
        executor.execute(runnable);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        notificationManager.unregisterDownloadQueueObserver();
        super.onDestroy();
    }

    @Override
    int getForegroundNotificationId() {
        return 1339;
    }

    @Override
    public int requiredConnectionTypeForRescheduling() {
        return -1;
    }

    /**
     * Being static, it holds no service reference and reaches the queue helper through
     * ComponentProvider.
     */
    private static class DownloadRunnable extends CancellableRunnable {

        private final Collection<Resource> items;
        private final AccountId account;
        private final ExternalShareContextWithPin shareContextAndPin;

        DownloadRunnable(final Collection<Resource> items,
                         final AccountId account,
                         final ExternalShareContextWithPin shareContextAndPin) {
            this.items = items;
            this.account = account;
            this.shareContextAndPin = shareContextAndPin;
        }

        @Override
        public void run() {

            //the transfer services are kicked both before and after enqueueing the items
            startService();
            enqueueDownloadInDatabase();
            // Runs even when enqueueing stopped early on cancellation, so items already offered
            // still get picked up.
            startService();

        }

        private void startService() {
            ComponentProvider.getApplicationComponent().getTransferQueueHelper().kickTransferServices();
        }

        private void enqueueDownloadInDatabase() {
            final Iterator<Resource> iterator = items.iterator();
            // Cancellation is checked before each item, so it stops between items. With five items
            // and a cancel after the second offer, two are enqueued. An empty collection enqueues
            // nothing, but the services are still kicked twice.
            while (iterator.hasNext() && !isCancelled()) {
                ComponentProvider.getApplicationComponent().getTransferQueueHelper().offerDownloadItem(account, iterator.next(), shareContextAndPin);
            }
        }

    }

}
