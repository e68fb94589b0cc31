/*
 * Keeps a running count of newly added images in AutoBackupAdvertisingPreferences and decides
 * whether to post the backup prompt. onMediaStoreChange moves the stored last image id forward and
 * adds up the images beyond it. showAdvertisingNotificationIfNeeded checks the enabled flags, the
 * count, the interval and the network, and showAdvertisingNotification posts the prompt and then
 * resets the count and the time. The two synchronized methods share the instance lock, so counting
 * and the due check on one instance never interleave.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Invites the user to switch backup on once enough new photos have been taken while it is off:
 * at least MIN_NEW_IMAGES since the last prompt, and at most one prompt per MIN_INTERVAL_MILLIS.
 * Answering the prompt ("yes") switches the advertising off for good.
 */
public class AutoBackupAdvertising {

    static final int MIN_NEW_IMAGES = 5;
    /**
     * Seven days in milliseconds, compared against the stored time of the last prompt.
     */
    static final long MIN_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(7);

    private final AutoBackupAdvertisingPreferences preferences;
    private final NetworkUtils networkUtils;
    private final AutoBackupAdvertisingNotification notification;
    private final AutoUploadManager autoUploadManager;
    private final AutoBackupAdvertisingMediaStore mediaStore;

    public AutoBackupAdvertising(final AutoBackupAdvertisingPreferences preferences,
                                 final NetworkUtils networkUtils,
                                 final AutoBackupAdvertisingNotification notification,
                                 final AutoUploadManager autoUploadManager,
                                 final AutoBackupAdvertisingMediaStore mediaStore) {
        this.preferences = preferences;
        this.networkUtils = networkUtils;
        this.notification = notification;
        this.autoUploadManager = autoUploadManager;
        this.mediaStore = mediaStore;
    }

    /**
     * Counts the images added since the last change. The first change only records the newest id,
     * so photos taken before advertising started do not count.
     */
    public synchronized void onMediaStoreChange() {
        final long lastImageId = preferences.getLastImageId();
        final long latestImageId = mediaStore.getLatestImageId();
        // Counts only when a baseline exists and newer images appeared. Baseline 100, newest 104
        // and four rows above 100 take a count of 2 to 6. When the newest id is below the
        // baseline, nothing is counted and the baseline moves down to it.
        if (lastImageId != AutoBackupAdvertisingPreferences.NO_IMAGE_ID && latestImageId > lastImageId) {
            preferences.setNewImageCount(preferences.getNewImageCount() + mediaStore.countImagesAfter(lastImageId));
        }
        // An empty image table keeps the old baseline rather than writing -1, which would make the
        // next change only take a baseline again.
        if (latestImageId != AutoBackupAdvertisingPreferences.NO_IMAGE_ID) {
            preferences.setLastImageId(latestImageId);
        }
    }

    public synchronized void showAdvertisingNotificationIfNeeded() {
        if (isAdvertisingDue(System.currentTimeMillis())) {
            showAdvertisingNotification();
        } else {
            Timber.d("No backup advertising: %d new images", preferences.getNewImageCount());
        }
    }

    /**
     * Takes now as an argument instead of reading the clock. Last shown on day 0 and checked on
     * day 6 is not due, while day 7 passes. The network check comes last, so under && it runs only
     * when every other condition already holds.
     */
    boolean isAdvertisingDue(final long now) {
        return preferences.isAutoBackupAdvertisingEnabled()
                && !autoUploadManager.isAutoUploadEnabled()
                && preferences.getNewImageCount() >= MIN_NEW_IMAGES
                && now - preferences.getLastShownMillis() >= MIN_INTERVAL_MILLIS
                && networkUtils.hasActiveNetworkConnection();
    }

    /**
     * Shows the prompt with the newest photo and starts counting anew.
     */
    public void showAdvertisingNotification() {
        // loadLatestImage may return null, and that value is passed on unchanged. Zeroing the
        // count and storing the time makes the next prompt wait for five more images and seven
        // more days.
        notification.showNotification(mediaStore.loadLatestImage());
        preferences.setNewImageCount(0);
        preferences.setLastShownMillis(System.currentTimeMillis());
    }

    /**
     * Writes only the flag; onMediaStoreChange keeps updating the baseline and count whatever the
     * flag says.
     */
    public void setAdvertisingEnabled(final boolean enabled) {
        preferences.setAutoBackupAdvertisingEnabled(enabled);
    }

    public boolean isAdvertisingEnabled() {
        return preferences.isAutoBackupAdvertisingEnabled();
    }
}
