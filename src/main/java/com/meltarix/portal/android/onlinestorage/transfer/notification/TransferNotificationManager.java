/*
 * Turns changes in the upload and download queue tables, plus progress and pause calls, into
 * Android notifications for three types: manual upload, auto upload and download. Content
 * observers and the public methods push messages into one processor per direction. Each registered
 * subscription handles them on the shared single-thread scheduler. There it rebuilds a
 * NotificationData snapshot per type from TransferQueueHelper counts, compares it with the cached
 * one and lets updateNotification choose what to show. A register call must come before each
 * unregister call, because the hide message sent on unregister disposes the oldest stored
 * subscription.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.Reusable;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import timber.log.Timber;

/**
 * Watches the upload and download queues and the transfer events and updates the
 * transfer notifications accordingly.
 * Notification types: 1337 single upload, 1341 auto upload, 1339 download.
 */
@Reusable
public class TransferNotificationManager {

    /**
     * Compile-time switch checked by log; while false, no debug line is written.
     */
    private static final boolean DEBUG_LOGS = false;

    /**
     * Latest snapshot per notification type. After construction it is read and written only inside
     * the subscriptions, which all run on Schedulers.single(), so the plain HashMap needs no
     * locking.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, NotificationData> notificationDatas = new HashMap<>(3);

    private PublishProcessor<NotificationMessage> uploadNotificationEvents = PublishProcessor.create();
    private PublishProcessor<NotificationMessage> downloadNotificationEvents = PublishProcessor.create();

    // Subscriptions of the registered observers; each hide message disposes the oldest one.
    private Queue<Disposable> uploadDisposable = new ConcurrentLinkedDeque<>();
    private Queue<Disposable> downloadDisposable = new ConcurrentLinkedDeque<>();

    private final Context context;

    private final TransferQueueHelper transferQueueHelper;

    private final Uri downloadQueueUri;
    private final Uri uploadQueueUri;

    private final TrackerStore trackerStore;
    private final Tracker tracker;

    private final TransferNotificationBuilder transferNotificationBuilder;

    public TransferNotificationManager(
            Context context,
            TransferQueueHelper queueHelper,
            TrackerStore trackerStore,
            Tracker tracker,
            TransferNotificationBuilder transferNotificationBuilder
    ) {
        this.context = context;
        this.transferQueueHelper = queueHelper;
        this.trackerStore = trackerStore;
        this.tracker = tracker;
        this.transferNotificationBuilder = transferNotificationBuilder;

        // All three types are seeded so later get calls for these keys never return null; any
        // other type passed to progressChanged or markNotificationAsPaused finds no entry here.
        notificationDatas.put(1337, new NotificationData());
        notificationDatas.put(1341, new NotificationData());
        notificationDatas.put(1339, new NotificationData());

        // Queue URIs are read once here and reused for every register and unregister.
        this.downloadQueueUri = transferQueueHelper.getDownloadQueueUri();
        this.uploadQueueUri = transferQueueHelper.getUploadQueueUri();
    }

    public void registerDownloadQueueObserver() {
        downloadDisposable.add(registerTransferQueueObserver(downloadNotificationEvents, this.downloadQueueUri, downloadQueueContentObserver));
    }

    public void registerUploadQueueObserver() {
        uploadDisposable.add(registerTransferQueueObserver(uploadNotificationEvents, this.uploadQueueUri, uploadQueueContentObserver));
    }

    private Disposable registerTransferQueueObserver(final PublishProcessor<NotificationMessage> notificationEvents, Uri transferQueueUri, ContentObserver contentObserver) {
        // With notifyForDescendants set to true, changes to child URIs of the queue URI also reach
        // the observer.
        context.getContentResolver().registerContentObserver(transferQueueUri, true, contentObserver);
        return subscribeToNotificationEvents(notificationEvents);

    }

    /**
     * Type 1339 goes to the download stream and every other type to the upload stream. The offer
     * result is ignored, so without a subscription, or with a full subscriber buffer, the message
     * is dropped.
     */
    public void progressChanged(int type, int progress, String name) {
        log("progressChanged onChange: %s", progress);
        if (type == 1339) {
            downloadNotificationEvents.offer(new NotificationMessage.Progress(type, progress, name));
        } else {
            uploadNotificationEvents.offer(new NotificationMessage.Progress(type, progress, name));
        }
    }

    /**
     * Same routing as progressChanged; the paused state itself is applied later, on the scheduler
     * thread.
     */
    public void markNotificationAsPaused(int type, boolean isPaused) {
        log("markNotificationAsPaused isPaused: %s", isPaused);
        if (type == 1339) {
            downloadNotificationEvents.offer(new NotificationMessage.Paused(type, isPaused));
        } else {
            uploadNotificationEvents.offer(new NotificationMessage.Paused(type, isPaused));
        }
    }

    /**
     * Subscribes to notifications about the progress of uploads or downloads
     * @param publishProcessor upload or download events
     * @return disposable which should be remembered and unregistered later
     */
    private Disposable subscribeToNotificationEvents(PublishProcessor<NotificationMessage> publishProcessor) {
        // Errors thrown anywhere in this chain go to CrashInfo and end this subscription, so later
        // messages on this processor reach only the other subscriptions.
        return publishProcessor.doOnNext(notificationEvent -> log("doOnNext: %s", notificationEvent))
                // From here on the events are handled on a single background thread.
                .observeOn(Schedulers.single())
                .filter(this::isTransferringSingleItem)
                .doOnNext(notificationEvent -> log("doOnNextFilter: %s", notificationEvent))
                .subscribe(
                        notificationEvent -> {
                            log("Subscriber Notification: %s", notificationEvent);
                            // Manual and auto uploads share one queue table, so one change
                            // rechecks both types.
                            if (notificationEvent instanceof NotificationMessage.CheckUploadQueue) {
                                checkUploadQueueTable(1337, false);
                                checkUploadQueueTable(1341, true);
                            } else if (notificationEvent instanceof NotificationMessage.CheckDownloadQueue) {
                                checkDownloadQueueTable();
                            } else if (notificationEvent instanceof NotificationMessage.HideUploadInfo) {
                                // queue.remove() throws on an empty queue. That exception goes to
                                // the error handler and ends this subscription.
                                transferNotificationBuilder.hideProgressNotification(1341);
                                transferNotificationBuilder.hideProgressNotification(1337);
                                uploadDisposable.remove().dispose();
                            } else if ( notificationEvent instanceof NotificationMessage.HideDownloadInfo) {
                                transferNotificationBuilder.hideProgressNotification(1339);
                                downloadDisposable.remove().dispose();
                            } else if (notificationEvent instanceof NotificationMessage.Progress) {
                                NotificationMessage.Progress progress = (NotificationMessage.Progress)notificationEvent;
                                handleSingleFileProgressMessage(progress.getType(), progress.getProgress(), progress.getName());
                            } else if (notificationEvent instanceof NotificationMessage.Paused) {
                                NotificationMessage.Paused paused = (NotificationMessage.Paused)notificationEvent;
                                handlePausingMessage(paused.getType(), paused.isPaused());
                            } else {
                                // Unknown message types are reported but the stream keeps running.
                                CrashInfo.submitHandledCrash(new IllegalArgumentException("Unexpected " + notificationEvent));
                            }
                        }, CrashInfo::submitHandledCrash);
    }

    private void handlePausingMessage(int notificationType, boolean isPaused) {
        NotificationData notificationData = notificationDatas.get(notificationType);
        // A repeated message with the same paused state is ignored.
        if (notificationData.isPaused() != isPaused) {
            notificationData.setPaused(isPaused);
            if (isPaused) {
                // Auto upload only hides its progress notification; only the other types get a
                // paused notification.
                if (notificationType == 1341) {
                    transferNotificationBuilder.hideProgressNotification(1341);
                } else {
                    transferNotificationBuilder.hideProgressNotification(notificationType);
                    transferNotificationBuilder.showPausedNotification(notificationType);
                }
            }
            // With an empty queue there is nothing to redraw; otherwise the cached counts are
            // shown again through the normal selection.
            if (notificationData.getTotalCount() > 0) {
                updateNotification(notificationType, notificationData);
            }
        }
    }

    private boolean isTransferringSingleItem(NotificationMessage notificationEvent) {
        return !(notificationEvent instanceof NotificationMessage.Progress)
                || notificationDatas.get(((NotificationMessage.Progress)notificationEvent).getType()).isTransferringSingleItem();
    }

    private void handleSingleFileProgressMessage(int notificationType, int progress, String filename) {
        // The same check the stream filter applies, repeated so this method only draws for a type
        // moving one item.
        if (notificationDatas.get(notificationType).isTransferringSingleItem()) {
            transferNotificationBuilder.hidePausedNotification(notificationType);
            transferNotificationBuilder.showDetailedNotification(
                    notificationType,
                    progress,
                    filename);
        }
    }

    private void updateNotification(int type, NotificationData notificationData) {
        // The order of the branches matters: a finished queue is handled first, so the final
        // progress and the result notifications take precedence over the idle, single and multiple
        // item cases.
        if (notificationData.isNothingLeftToTransfer()) {
            transferNotificationBuilder.showProgressNotification(type, notificationData);
            notifyFinished(type, notificationData);
            // Runs when any type finishes, downloads included.
            maybeTrackInitialUploadFinished();
        } else if (isAutoUploadIdle(type, notificationData)) {
            transferNotificationBuilder.hideProgressNotification(1341);
        } else if (notificationData.isTransferringSingleItem()) {
            transferNotificationBuilder.hidePausedNotification(type);
            transferNotificationBuilder.showSingleItemNotification(type);
        } else if (notificationData.isTransferringMultipleItems()) {
            transferNotificationBuilder.hidePausedNotification(type);
            transferNotificationBuilder.showProgressNotification(type, notificationData);
        }
    }

    private boolean isAutoUploadIdle(int type, NotificationData newNotificationData) {
        return type == 1341 && newNotificationData.currentlyNothingToTransfer();
    }

    /**
     * resetType replaces the cached snapshot first, but the counts below come from the passed
     * snapshot, so they are not lost. Example: a manual upload with 4 successes and 1 permanent
     * failure shows both a success notification for 4 and a failure notification for 1.
     */
    private void notifyFinished(int type, NotificationData notificationData) {
        resetType(type);
        transferNotificationBuilder.hideProgressNotification(type);
        if (type != 1341) { // no success notification for auto upload
            if (notificationData.getSuccessfullyFinishedCount() > 0) {
                transferNotificationBuilder.showSuccessfulNotification(type, notificationData.getSuccessfullyFinishedCount());
            }
        }
        // Failures are reported for every type, auto upload included.
        if (notificationData.getPermanentlyFailedCount() > 0) {
            transferNotificationBuilder.showFailedNotification(type, notificationData.getPermanentlyFailedCount());
        }
    }

    private void maybeTrackInitialUploadFinished() {
        long autoUploadEnabledTimestamp = trackerStore.getAutoUploadEnabledTimestamp();
        // A timestamp of -1 or below counts as "not set". The stored flag makes the tracker call
        // happen at most once.
        if (!trackerStore.isInitialAutoUploadDurationPixelSent() && autoUploadEnabledTimestamp > -1) {
            long currentTimestamp = System.currentTimeMillis();
            // Integer division truncates: enabled at 1,000,000 ms and finished at 1,095,500 ms
            // gives 95,500 / 1000 = 95 seconds.
            long initialUploadTimeInSeconds = (currentTimestamp - autoUploadEnabledTimestamp) / 1000;

            tracker.callTracker(TrackerSection.INITIAL_UPLOAD_TIME, "count=" + initialUploadTimeInSeconds);
            trackerStore.setInitialAutoUploadDurationPixelSent();
        }
    }

    /**
     * Removes the finished rows of the matching queue. An unsupported type is only logged, but
     * still gets a fresh entry below.
     */
    private void resetType(int type) {
        switch (type) {
            case 1337:
                transferQueueHelper.removeFinishedUploadItems(false);
                break;
            case 1341:
                transferQueueHelper.removeFinishedUploadItems(true);
                break;
            case 1339:
                transferQueueHelper.removeFinishedDownloadItems();
                break;
            default:
                Timber.e("Called method with not supported type: %s", type);
                break;
        }
        // The next queue check now compares against an empty default snapshot.
        notificationDatas.put(type, new NotificationData());
    }

    private void checkUploadQueueTable(int uploadNotificationType, boolean isAutoUpload) {
        final NotificationData notificationData = notificationDatas.get(uploadNotificationType);

        // When the queue is empty, the three other count queries are skipped and all counts stay
        // 0.
        int totalCount = transferQueueHelper.getNumberOfUploadItems(isAutoUpload);
        int successfulCount = 0;
        int failedCount = 0;
        int errorCount = 0;

        if (totalCount != 0) {
            failedCount = transferQueueHelper.getNumberOfPermanentlyFailedUploadItems(isAutoUpload);
            successfulCount = transferQueueHelper.getNumberOfFinishedUploadItems(isAutoUpload);
            errorCount = transferQueueHelper.getNumberOfTemporarilyFailedUploadItems(isAutoUpload);
        }

        // The paused flag is copied from the cached snapshot because the queue table does not hold
        // it; otherwise every recheck would clear a pause.
        NotificationData newNotificationData = new NotificationData(totalCount, successfulCount, failedCount, errorCount, notificationData.isPaused());

        // Notifications are touched only when the snapshot differs by equals, so repeated change
        // events with the same counts cause no redraw.
        if (!newNotificationData.equals(notificationData)) {
            notificationDatas.put(uploadNotificationType, newNotificationData);
            updateNotification(uploadNotificationType, newNotificationData);
        }
    }

    private void checkDownloadQueueTable() {
        final NotificationData notificationData = notificationDatas.get(1339);
        int totalCount = transferQueueHelper.getNumberOfDownloadItems();
        // Downloads are not asked for temporary failures; their error count is always 0.
        int failedCount = totalCount == 0 ? 0 : transferQueueHelper.getNumberOfPermanentlyFailedDownloadItems();
        int successfulCount = totalCount == 0 ? 0 : transferQueueHelper.getNumberOfFinishedDownloadItems();

        NotificationData newNotificationData = new NotificationData(totalCount, successfulCount, failedCount, 0, notificationData.isPaused());

        if (!newNotificationData.equals(notificationData)) {
            notificationDatas.put(1339, newNotificationData);
            updateNotification(1339, newNotificationData);
        }
    }

    public void unregisterDownloadQueueObserver() {
        // The observer is removed first, so no new check messages follow the hide message. The
        // hide is handled after any messages still waiting on the scheduler.
        context.getContentResolver().unregisterContentObserver(downloadQueueContentObserver);
        // If offer fails, the progress notification stays and no subscription is disposed; the
        // failure is only reported.
        if (!downloadNotificationEvents.offer(NotificationMessage.HideDownloadInfo.INSTANCE)) {
            CrashInfo.submitHandledCrash(new RuntimeException("downloadNotificationEvents.offer(HideDownloadInfo) has failed"));
        }
    }

    public void unregisterUploadQueueObserver() {
        // Same sequence as unregisterDownloadQueueObserver, for both upload types.
        context.getContentResolver().unregisterContentObserver(uploadQueueContentObserver);
        if (!uploadNotificationEvents.offer(NotificationMessage.HideUploadInfo.INSTANCE)) {
            CrashInfo.submitHandledCrash(new RuntimeException("uploadNotificationEvents.offer(HideUploadInfo) has failed"));
        }
    }



    /**
     * An observer for database changes. It listens to the whole upload queue with entities referring to
     * manual and automatic transfers.
     */
    @SuppressWarnings("WeakerAccess")
    StringUriContentObserver uploadQueueContentObserver = new StringUriContentObserver(null) {
        // The message carries the changed URI string, but the handler reads only the message type
        // and recounts the whole table.
        @Override
        public void onChange(String uriString) {
            log("onChange: %s", uriString);
            uploadNotificationEvents.offer(new NotificationMessage.CheckUploadQueue(uriString));
        }
    };

    /**
     * An observer for database changes. It listens to the whole download queue.
     */
    @SuppressWarnings("WeakerAccess")
    StringUriContentObserver downloadQueueContentObserver = new StringUriContentObserver(null) {
        // Each change posts a download check; identical counts are filtered later by the snapshot
        // comparison.
        @Override
        public void onChange(String uriString) {
            log("onChange: %s", uriString);
            downloadNotificationEvents.offer(new NotificationMessage.CheckDownloadQueue(uriString));
        }
    };
    /**
     * Forwards to Timber only while DEBUG_LOGS is true; the arguments are still built on every
     * call.
     */
    private static void log(String format, Object... argss) {
        if (DEBUG_LOGS) {
            Timber.d(format,argss);
        }
    }
}
