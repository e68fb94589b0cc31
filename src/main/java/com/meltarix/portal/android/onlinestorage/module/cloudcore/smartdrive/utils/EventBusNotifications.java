/*
 * Turns transfer steps into EventBus events for the screens. Upload copying and progress go out as
 * sticky UploadProgressEvents, while download start, progress, finish and error go out as plain
 * DownloadProgressEvents. Upload start, finish and error keep the interface's empty defaults, so
 * they post nothing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.UploadProgressEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Transfer progress for the screens: each step goes to the event bus (uploads sticky, so a queue
 * screen opened later sees the current one).
 */
public class EventBusNotifications implements SmartDriveNotifications {

    /**
     * The default bus, unless a caller in this package passes another one.
     */
    private final EventBus eventBus;

    public EventBusNotifications() {
        this(EventBus.getDefault());
    }

    EventBusNotifications(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void notifyUploadFileCopying(String idInTable) {
        // EventBus keeps one sticky event per event class, so each sticky post replaces the last
        // one, whichever upload it belonged to.
        eventBus.postSticky(new UploadProgressEvent(idInTable, UploadProgressEvent.RESULT_FILE_COPYING, 0));
    }

    @Override
    public void notifyUploadProgress(String idInTable, int progress) {
        eventBus.postSticky(new UploadProgressEvent(idInTable, UploadProgressEvent.RESULT_PROGRESS, progress));
    }

    @Override
    public void notifyDownloadStart(String idInTable, String fileName, long fileSize) {
        // Plain posts reach only subscribers registered at that moment; a screen opened later
        // misses them.
        eventBus.post(new DownloadProgressEvent(idInTable, DownloadProgressEvent.RESULT_START, 0, fileSize, fileName));
    }

    @Override
    public void notifyDownloadProgress(String idInTable, int progress, long fileSize) {
        // Progress events carry a null file name; only start, finish and error carry one.
        eventBus.post(new DownloadProgressEvent(idInTable, DownloadProgressEvent.RESULT_PROGRESS, progress, fileSize, null));
    }

    @Override
    public void notifyDownloadFinished(String idInTable, String fileName) {
        // Finished always reports 100 and size 0, and error reports 0 and 0, so subscribers must
        // not read the size from these.
        eventBus.post(new DownloadProgressEvent(idInTable, DownloadProgressEvent.RESULT_FINISHED, 100, 0, fileName));
    }

    @Override
    public void notifyDownloadError(String idInTable, String fileName) {
        eventBus.post(new DownloadProgressEvent(idInTable, DownloadProgressEvent.RESULT_ERROR, 0, 0, fileName));
    }
}
