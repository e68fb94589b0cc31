/*
 * Runs the upload queue as a TransferService. collectNextItem hands the base class the head of the
 * queue, and the base class transfers it on the injected upload executor. Progress flows through
 * TransferSmartDriveNotifications to the notification manager. The static entry points queue the
 * files off the caller's thread: an UploadRunnable reads each source's display name and size,
 * offers it to the queue, and then kicks the transfer services. onCreate and onDestroy pair the
 * registration of the upload queue observer, and pause and resume only flip the upload
 * notification's paused state.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableRunnable;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferSmartDriveNotifications;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Uploads the upload queue, one file after the other, as a foreground service. Files are put into
 * the queue with startAsyncUpload (picked files, or the media backup's files).
 */
public class BulkUploadService extends TransferService {

    @Inject
    UploadServiceExecutor executor;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    UsageMonitoring usageMonitoring;

    @Inject
    TransferNotificationManager notificationManager;

    /**
     * Injection runs in the constructor, before onCreate. The fields used there, including the
     * ones the base class declares, are therefore already set.
     */
    public BulkUploadService() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected TransferItem collectNextItem() {
        // processQueue calls this again after every transfer. Example: a manual item is returned
        // even while backup is paused, but an automatic one yields null, which ends the run just
        // as an empty queue does.
        TransferItem item = transferQueueHelper.peekUploadItem();
        // automatic uploads (queued after the manual ones) wait while backup is paused; resuming kicks the service
        return item != null && item.isAutomaticTransfer() && !autoUploadManager.isAutoUploadResumed() ? null : item;
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate");
        super.onCreate();
        // onCreate runs before onStartCommand starts processQueue, so every upload reports
        // progress through the notification manager instead of the base class's empty default.
        setNotifications(new TransferSmartDriveNotifications(notificationManager));
        // Paired with the unregister in onDestroy, so the manager watches the upload queue only
        // while this service exists.
        notificationManager.registerUploadQueueObserver();
        usageMonitoring.trackUsage(UsageMonitoring.Location.BACKUP);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        notificationManager.unregisterUploadQueueObserver();
        super.onDestroy();
    }

    @Override
    String getNotificationTitle() {
        return getString(R.string.cloud_background_upload_service_notification_title);
    }

    @Override
    String getNotificationText() {
        return getString(R.string.cloud_background_upload_service_notification_text);
    }

    @Override
    protected void pauseNotification(TransferItem item) {
        // The item is not consulted. Pausing marks the single upload notification, whichever file
        // was paused.
        notificationManager.markNotificationAsPaused(FileNotificationManager.UPLOAD_NOTIFICATION_ID, true);
    }

    @Override
    protected void resumeNotification(TransferItem item) {
        notificationManager.markNotificationAsPaused(FileNotificationManager.UPLOAD_NOTIFICATION_ID, false);
    }

    @Override
    protected void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    int getForegroundNotificationId() {
        return FileNotificationManager.UPLOAD_NOTIFICATION_ID;
    }

    @Override
    public int requiredConnectionTypeForRescheduling() {
        // The value -1 makes reschedule use the item's own network requirement. A Wi-Fi-only item
        // is then rescheduled for an unmetered network, and any other item for a connected one.
        return -1;
    }

    /**
     * Puts the files into the upload queue (into parentId; the media backup passes its placeholder)
     * and starts the service.
     */
    public static void startAsyncUpload(CancellableExecutor executor, Context context, String parentId,
                                        List<? extends Source> sources, boolean automatic, AccountId accountId) {
        // Automatic uploads go under the key "autouploads", and all others, including
        // shared-folder uploads, go under "uploads". The sources are copied into a new list, so
        // later changes to the caller's list do not reach the runnable. Only the application
        // context is kept, not the caller's context.
        executor.execute(automatic ? "autouploads" : "uploads",
                new UploadRunnable(context.getApplicationContext(), parentId, new ArrayList<>(sources), accountId, null));
    }

    /**
     * Same, into a folder of someone else's share (with its pin).
     */
    public static void startAsyncUploadIntoSharedFolder(CancellableExecutor executor, Context context, String parentId,
                                                        List<? extends Source> sources, AccountId accountId,
                                                        ExternalShareContextWithPin shareContext) {
        executor.execute("uploads", new UploadRunnable(context.getApplicationContext(), parentId, new ArrayList<>(sources), accountId,
                shareContext));
    }

    /**
     * Holds everything one offer call needs. shareContext is null for uploads into the account's
     * own folders and set only for a shared folder.
     */
    private static class UploadRunnable extends CancellableRunnable {
        private final Context context;
        private final String parentId;
        private final List<Source> sources;
        private final AccountId accountId;
        private final ExternalShareContextWithPin shareContext;

        UploadRunnable(Context context, String parentId, List<Source> sources, AccountId accountId,
                       ExternalShareContextWithPin shareContext) {
            this.context = context;
            this.parentId = parentId;
            this.sources = sources;
            this.accountId = accountId;
            this.shareContext = shareContext;
        }

        @Override
        public void run() {
            // The queue helper is looked up when the runnable runs, not when it is created.
            TransferQueueHelper queue = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
            for (Source source : sources) {
                // A cancel stops before the next source. Sources already offered stay in the
                // queue, and the services are still kicked for them.
                if (isCancelled()) {
                    break;
                }
                // Name and size come from the content resolver for each uri and are passed to the
                // queue unchanged.
                Pair<String, Long> nameAndSize = ResourceHelper.getDisplayNameAndSizeByUri(context.getContentResolver(), source.getUri());
                queue.offerUploadItem(accountId, parentId, source, nameAndSize.first, nameAndSize.second, shareContext);
            }
            // Called once after the loop, also after a cancel or for an empty list, so the
            // services look at the queue only after all the offers are made.
            queue.kickTransferServices();
        }
    }
}
