package com.meltarix.portal.android.mail.tracking.helper;

import android.net.Uri;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Collects tracking events into one URL per batch, persists it through the DAO after every change,
 * and hands a finished URL back once it is full or flushed.
 */
public class BatchTrackingHelper {
    /**
     * Upper bound in characters for a batch URL, checked before each event is appended.
     */
    private static final int BATCH_URL_LENGTH_LIMIT = 1000;

    /**
     * Matches a URL with a single query part, which is what a fresh batch with no events looks
     * like, since every appended event starts a new query part.
     */
    private static final Pattern BATCH_URL_PUSH_SET_PATTERN = Pattern.compile("[^?]*\\?[^?]*");

    private final TrackingBatchDao trackingBatchDao;
    private final TrackingModuleAdapter trackingModuleAdapter;
    private final FirebaseWrapper firebaseWrapper;
    private final String thiloBatchBaseUrl;
    private final String agofId;
    private final AndroidOsInfoWrapper androidOsInfoWrapper;

    private long basetimeStamp;
    private TimeProvider timeProvider = new TimeProvider();
    private StringBuilder batchedUrlBuilder;

    public BatchTrackingHelper(final String thiloBatchBaseUrl,
            final String agofId,
            final TrackingBatchDao trackingBatchDao,
            final TrackingModuleAdapter trackingModuleAdapter,
            final FirebaseWrapper firebaseWrapper,
            final AndroidOsInfoWrapper androidOsInfoWrapper) {
        this.trackingBatchDao = trackingBatchDao;
        this.trackingModuleAdapter = trackingModuleAdapter;
        this.firebaseWrapper = firebaseWrapper;
        this.thiloBatchBaseUrl = thiloBatchBaseUrl;
        this.agofId = agofId;
        this.androidOsInfoWrapper = androidOsInfoWrapper;

        // Resumes a persisted batch so events added before the helper was recreated are kept along
        // with their original base time.
        if (trackingBatchDao.hasNonEmptyBatch()) {
            batchedUrlBuilder = new StringBuilder(trackingBatchDao.getBatchedUrl());
            basetimeStamp = trackingBatchDao.getBaseTime();
        } else {
            generatedNewBatchUrl();
        }
    }

    /**
     * Adds an event to the batch. If the batch limit would be exceeded, the current batch url is returned
     * and a new batch is started before the event is added.
     *
     * @param newEvent - the new event to add to the url.
     * @return the completed batch url or null.
     */
    public synchronized String addEvent(final BatchTrackingHelper.TrackingEvent newEvent) {
        final String timeQuery = "?t=" + timeProvider.getCurrentTimeMillis();
        String batchedUrlToReturn = null;

        // Measured with the absolute-time form of the event, which is at least as long as the
        // relative form, so the appended event always fits. Example: 900 chars + 60 + 16 = 976
        // stays; a 100-char event pushes it to 1016 and flushes first.
        if ((batchedUrlBuilder.length() + newEvent.toString().length() + timeQuery.length()) > BATCH_URL_LENGTH_LIMIT) {
            // The closing time query is only appended to the batch being handed back, never to the
            // new one.
            batchedUrlBuilder.append(timeQuery);
            batchedUrlToReturn = batchedUrlBuilder.toString();

            generatedNewBatchUrl();
        }

        // Derived against the base time of the batch it lands in, so this must come after any
        // rollover.
        batchedUrlBuilder.append(newEvent.generateDerivedEvent(basetimeStamp));

        // Saved on every call so the DAO always mirrors the in-memory batch.
        saveUrl();

        return batchedUrlToReturn;
    }

    /**
     * Method to get the url, if any is available.
     *
     * @return the complete url string.
     */
    public synchronized String getCurrentBatchedUrl() {
        // Synchronized like addEvent, so a concurrent addEvent cannot interleave with the flush.
        final String timeQuery = "?t=" + timeProvider.getCurrentTimeMillis();
        String batchedUrlToReturn = null;

        // Skips flushing when there is no builder, it is empty, or it still has only the header
        // query, i.e. no event has been added yet; returns null in those cases.
        if (!(batchedUrlBuilder == null || batchedUrlBuilder.length() <= 0 || BATCH_URL_PUSH_SET_PATTERN.matcher(batchedUrlBuilder.toString()).matches())) {
            batchedUrlBuilder.append(timeQuery);
            batchedUrlToReturn = batchedUrlBuilder.toString();

            // After a flush the new empty batch is persisted, replacing the returned one in the
            // DAO.
            generatedNewBatchUrl();
            saveUrl();
        }

        Timber.v("Found following batched URL: %s", batchedUrlToReturn);
        return batchedUrlToReturn;
    }

    /**
     * creates a new batched url and stores the basetime stamp.
     */
    private void generatedNewBatchUrl() {
        // Events in this batch record their time as an offset from this value.
        basetimeStamp = timeProvider.getCurrentTimeMillis();
        batchedUrlBuilder = generateBatchBaseUrlStringBuilder();
    }

    public long getBaseTime() {
        return basetimeStamp;
    }

    private void saveUrl() {
        trackingBatchDao.saveUrl(batchedUrlBuilder.toString(), basetimeStamp);
    }

    /**
     * Builds the batch header; only the query parameters are set here, events are appended to the
     * returned builder afterwards.
     */
    StringBuilder generateBatchBaseUrlStringBuilder() {
        String version = trackingModuleAdapter.getAppInfo().getVersionNameAndCalculatedVersionCode();

        String iid;
        boolean optedOut;
        String hid;
        boolean usesPushFolderMode;
        String country;
        String brand;
        String testgroupsString;
        boolean negotiated;

        TrackingAccountInfo info = trackingModuleAdapter.getTrackingInfo();
        if (info != null) {
            optedOut = info.getMobsiProfile().getOptedOut();
            hid = info.getMobsiProfile().getHashedAccountId();
            brand = info.getBrand().getBrand();
            country = info.getBrand().getCountry();
            usesPushFolderMode = info.getUsesPushFolderMode();
            if (optedOut) {
                // in case that profile has been blocked
                testgroupsString = null;
            } else {
                testgroupsString = info.getTestgroupsString();
            }
            negotiated = info.getTcStringAvailable();
        } else {
            // Without account info the batch is treated as opted out, so no hashed or instance id
            // is sent.
            hid = "";
            country = "";
            brand = "";
            usesPushFolderMode = false;
            testgroupsString = "";
            optedOut = true;
            negotiated = false;
        }

        final String basetimeString = String.valueOf(timeProvider.getCurrentTimeMillis());
        final String pushSetString = usesPushFolderMode ? "1" : "0";
        // Opting out clears hid even when account info supplied one.
        if (optedOut) {
            hid = "";
            iid = "";
        } else {
            iid = firebaseWrapper.getInstanceId();
        }

        final Uri.Builder uriBuilder = Uri.parse(thiloBatchBaseUrl)
                .buildUpon()
                .appendQueryParameter("t", basetimeString)
                .appendQueryParameter("brand", brand)
                .appendQueryParameter("device", androidOsInfoWrapper.getDeviceString())
                .appendQueryParameter("version", version)
                .appendQueryParameter("os", String.valueOf(androidOsInfoWrapper.getSdkInt()))
                .appendQueryParameter("pushset", pushSetString)
                .appendQueryParameter("hid", hid)
                .appendQueryParameter("agofId", agofId)
                .appendQueryParameter("iid", iid)
                .appendQueryParameter("profileblocked", String.valueOf(optedOut ? 1 : 0))
                .appendQueryParameter("tcstring", String.valueOf(negotiated ? 1 : 0));

        // Country and testgroup are optional and only appended when present.
        if(!StringUtils.isEmpty(country)) {
            uriBuilder.appendQueryParameter("country", country);
        }
        if(!StringUtils.isEmpty(testgroupsString)) {
            uriBuilder.appendQueryParameter("testgroup", testgroupsString);
        }

        return new StringBuilder(uriBuilder
                .build()
                .toString());
    }

    /**
     * Represents an single tracking item.
     */
    public static class TrackingEvent {
        String labels = "";
        final String section;
        final long timestamp;

        /**
         * Constructs a new Tracking Event object.
         *
         * @param section   -> sets the section as a string.
         * @param newLabels -> the labels; spaces are replaced by '+'.
         */
        public TrackingEvent(final String section, final String newLabels) {
            this.section = section;
            if (!StringUtils.isEmpty(newLabels)) {
                // Labels are inserted raw into the query, so they must already be in key=value
                // form; only spaces are encoded here.
                this.labels = newLabels.replace(" ", "+");
            }
            this.timestamp = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "?n="
                    + section
                    + (!StringUtils.isEmpty(labels) ? ("&" + labels) : "")
                    + "&t=" + timestamp;
        }

        /**
         * Generates the batched format of the tracking event.
         *
         * @param basetime relative basetime.
         * @return the event with its time relative to the basetime.
         */
        public String generateDerivedEvent(final long basetime) {
            // Negative when the event was created before the batch base time, e.g. an event held
            // while a rollover happened.
            final long relativeTime = timestamp - basetime;
            final StringBuilder assembledBatchedEventBuilder = new StringBuilder("?")
                    .append("n=")
                    .append(section)
                    .append("&p=")
                    .append(relativeTime);

            if (!StringUtils.isEmpty(labels)) {
                assembledBatchedEventBuilder.append("&").append(labels);
            }

            return assembledBatchedEventBuilder.toString();
        }

        public boolean forceSend() {
            // Callers can use this to send the batch immediately rather than waiting for the
            // length limit.
            return labels != null && labels.contains("status=spring.CLOSED");
        }
    }

}
