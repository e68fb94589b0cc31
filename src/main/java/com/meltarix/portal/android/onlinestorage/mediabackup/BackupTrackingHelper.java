/*
 * Turns backup events into tracker calls. The initial-scan method counts photos among the given
 * sources and sends a photo pixel and a video pixel, but only while an enable timestamp is stored
 * and the initial-duration pixel is still unsent. The per-item method sends a size pixel for
 * automatic transfers only. Both read the account manager and TrackerStore at call time and keep
 * no state of their own.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.FileTracker;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.Source;

import java.util.List;

/**
 * Sends the auto backup pixels: the number of photos and videos found by the first scan after
 * backup was switched on, and one pixel per automatically uploaded file.
 */
public class BackupTrackingHelper {

    /**
     * Same photo value as MediaStoreHelper uses; any other value, not only 0, is counted as a
     * video here.
     */
    private static final int MEDIA_TYPE_PHOTO = 1;

    private final OnlineStorageAccountManager accountManager;
    private final Tracker tracker;
    private final TrackerStore trackerStore;

    public BackupTrackingHelper(final OnlineStorageAccountManager accountManager,
                                final Tracker tracker,
                                final TrackerStore trackerStore) {
        this.accountManager = accountManager;
        this.tracker = tracker;
        this.trackerStore = trackerStore;
    }

    /**
     * Tracks only while the initial backup runs: an enable time is stored and the initial upload
     * has not finished yet (its duration pixel is unsent). Scans then find only new media, as the
     * folders' last ids have moved on.
     */
    public void maybeTrackInitialAutoBackup(final List<Source> files) {
        // -1 marks a missing enable timestamp. An empty list returns early, so no pixels with a
        // zero count are sent.
        if (files.isEmpty()
                || accountManager.getAutobackupAccount() == null
                || trackerStore.getAutoUploadEnabledTimestamp() == -1
                || trackerStore.isInitialAutoUploadDurationPixelSent()) {
            return;
        }
        int photos = 0;
        for (Source file : files) {
            if (file.getFileType() == MEDIA_TYPE_PHOTO) {
                photos++;
            }
        }
        tracker.callTracker(TrackerSection.INITIAL_UPLOAD_PHOTOS, FileTracker.LABEL_COUNT + "=" + photos);
        // Videos are every file not counted as a photo: 10 files with 7 photos send a photo count
        // of 7 and a video count of 3.
        tracker.callTracker(TrackerSection.INITIAL_UPLOAD_VIDEOS, FileTracker.LABEL_COUNT + "=" + (files.size() - photos));
    }

    /**
     * @param fileType 1 for a photo, 0 for a video
     * @param size     bytes uploaded
     */
    public void maybeTrackAutoUploadItem(final boolean isAutomaticTransfer, final int fileType, final long size) {
        // Manual uploads send no pixel.
        if (!isAutomaticTransfer) {
            return;
        }
        // Any fileType other than 1 goes to the video section.
        final TrackerSection section = fileType == MEDIA_TYPE_PHOTO
                ? TrackerSection.UPLOAD_IMAGE_AUTO
                : TrackerSection.UPLOAD_VIDEO_AUTO;
        // The label is LABEL_SIZE, then "=", then the byte count; a 2048-byte upload ends in
        // "=2048".
        tracker.callTracker(section, FileTracker.LABEL_SIZE + "=" + size);
    }
}
