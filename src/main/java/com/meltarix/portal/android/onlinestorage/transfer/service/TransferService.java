/*
 * Each start command puts the service into the foreground and, if no run is active, submits
 * processQueue to the subclass's executor. A later start during a run only refreshes the
 * foreground notification. processQueue loops over collectNextItem: it checks conditions,
 * transfers, and always ends with stopForeground and stopSelf, however the loop ends. running and
 * currentItem are volatile because they are written on the executor thread and read from other
 * threads. Subclasses supply the queue, the notification texts, pause handling and the executor.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.evernote.android.job.JobRequest;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket.BucketMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Works through a transfer queue in the foreground: takes the next item, checks that its
 * conditions hold (network, Wi-Fi, roaming, charging), transfers it and records the outcome, until
 * the queue is empty. An item whose conditions do not hold ends the run and a job restarts the
 * service when they do.
 */
public abstract class TransferService extends Service {

    /**
     * Passed to the restart job as its delay.
     */
    static final long RESCHEDULE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30);

    @Inject
    NetworkUtils networkUtils;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    FileNotificationManager channelManager;

    @Inject
    ModuleJobScheduler jobScheduler;

    @Inject
    BucketMonitoring bucketMonitoring;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    AutoUploadUiState autoUploadUiState;

    /**
     * Overrides nothing, so execute gets a listener that ignores all callbacks when a subclass
     * sets none.
     */
    private SmartDriveNotifications notifications = new SmartDriveNotifications() {
    };

    /**
     * Set on the main thread before processQueue is submitted and cleared in processQueue's
     * finally block, so at most one processQueue is in flight per start.
     */
    private volatile boolean running;

    private volatile TransferItem currentItem;

    protected abstract TransferItem collectNextItem();

    abstract String getNotificationTitle();

    abstract String getNotificationText();

    abstract int getForegroundNotificationId();

    protected abstract void pauseNotification(TransferItem item);

    protected abstract void resumeNotification(TransferItem item);

    /** Runs the queue work on the service's executor. */
    protected abstract void execute(Runnable runnable);

    /** Network (a ConnectivityManager network type) the restart job waits for, -1 for the item's own. */
    public abstract int requiredConnectionTypeForRescheduling();

    protected void setNotifications(SmartDriveNotifications notifications) {
        this.notifications = notifications;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = channelManager.buildBackgroundInfoNotification(getNotificationTitle(), getNotificationText());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the foreground service type is declared as data sync.
            // startForeground runs on every start command, even while a run is in progress.
            startForeground(getForegroundNotificationId(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(getForegroundNotificationId(), notification);
        }
        // onStartCommand runs on the main thread, so two starts cannot both pass this check. A
        // start during a run is absorbed, and the running loop finds newly queued items through
        // collectNextItem.
        if (!running) {
            running = true;
            execute(this::processQueue);
        }
        // Not sticky: if the process is killed, the system does not recreate the service by
        // itself. A new start command or the rescheduled job has to bring it back.
        return START_NOT_STICKY;
    }

    void processQueue() {
        try {
            // Asks for the next item after every transfer, so items offered during the run are
            // transferred in the same run.
            for (TransferItem item = collectNextItem(); item != null; item = collectNextItem()) {
                boolean conditionsHold = conditionsHold(item);
                // Bucket tracking applies to uploads only and records both passing and failing
                // checks.
                if (item instanceof UploadItem) {
                    bucketMonitoring.trackBucketForUpload(item, conditionsHold);
                }
                // One item whose conditions fail ends the whole run, even if later items could go.
                // reschedule asks for a job with the item's network and charging constraints.
                if (!conditionsHold) {
                    reschedule(item);
                    break;
                }
                transfer(item);
            }
        } finally {
            // Runs also when a transfer throws an unchecked exception, so running is reset and the
            // service leaves the foreground in every case.
            running = false;
            stopForeground(true);
            stopSelf();
        }
    }

    private void transfer(TransferItem item) {
        currentItem = item;
        // PROCESSING is written to the queue before execute, so the row shows the transfer as
        // under way while it runs.
        item.setStatus(Status.PROCESSING);
        item.updateItemState();
        resumeNotification(item);
        try {
            item.execute(this, notifications);
            // Only items still in PROCESSING become FINISHED. A status that execute set itself is
            // kept.
            if (item.getStatus() == Status.PROCESSING) {
                item.setStatus(Status.FINISHED);
                item.updateItemState();
            }
        } catch (SmartDriveException e) {
            Timber.w(e, "Transfer failed: %s", item.getName());
            // A user cancel and a user pause arrive as exceptions from execute. Each gets its own
            // status written back, and only the pause updates the notification.
            if (e.getType() == ErrorType.TRANSFER_CANCELED_BY_USER) {
                item.setStatus(Status.CANCELLED);
                item.updateItemState();
            } else if (e.getType() == ErrorType.TRANSFER_PAUSED_BY_USER) {
                item.setStatus(Status.PAUSED);
                item.updateItemState();
                pauseNotification(item);
            } else {
                // Failures go through setStatusFailed with the error type. There is no
                // updateItemState call on this path.
                item.setStatus(Status.FAILED);
                item.setStatusFailed(e.getType());
            }
        } finally {
            // Runs for every outcome, so the observer registered during execute is removed and
            // currentItem is cleared before the next item.
            item.unregisterCancellingObserver(this);
            currentItem = null;
        }
    }

    boolean conditionsHold(TransferItem item) {
        // The checks run in order and the first failure wins. Example: a Wi-Fi-only item on mobile
        // data fails the second check. A roaming-forbidden item fails only when the first two
        // checks pass and the device is roaming.
        if (!networkUtils.hasActiveNetworkConnection()) {
            return false;
        }
        if (item.requiredConnectionType() == ConnectivityManager.TYPE_WIFI && !networkUtils.hasActiveWifiConnection()) {
            return false;
        }
        if (!item.isAllowedOnRoaming() && networkUtils.isRoaming()) {
            return false;
        }
        // The battery is queried only for items that require charging.
        return !item.isChargingRequired() || isCharging();
    }

    private boolean isCharging() {
        // A null receiver returns the sticky battery intent without registering anything. A
        // missing intent, or a plugged value of 0, counts as not charging.
        android.content.Intent battery = registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = battery == null ? 0 : battery.getIntExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0);
        return plugged != 0;
    }

    private void reschedule(TransferItem item) {
        // The service's own type wins when it is non-negative, and -1 falls back to the item's
        // type. Example: the upload service returns -1, so an item that requires TYPE_WIFI gets
        // UNMETERED, and an item that returns -1 gets CONNECTED.
        int type = requiredConnectionTypeForRescheduling() >= 0 ? requiredConnectionTypeForRescheduling() : item.requiredConnectionType();
        JobRequest.NetworkType networkType = type == ConnectivityManager.TYPE_WIFI
                ? JobRequest.NetworkType.UNMETERED : JobRequest.NetworkType.CONNECTED;
        // The job is keyed by the item's tag and also requires charging when the item does.
        jobScheduler.scheduleItemTransferJob(item.getJobTag(), networkType, item.isChargingRequired(), RESCHEDULE_DELAY_MILLIS);
    }

    /**
     * Stops the item being transferred (cancel or pause through its canceller).
     */
    protected TransferItem getCurrentItem() {
        // Non-null only from the start of transfer until its finally block clears it.
        return currentItem;
    }

    @Override
    public android.os.IBinder onBind(Intent intent) {
        // Binding returns null, so the service is driven only by start commands.
        return null;
    }
}
