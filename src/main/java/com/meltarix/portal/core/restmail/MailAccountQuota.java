/*
 * Holds one account's storage usage and mail size limit, filled either from a server quota
 * response or from values that writeQoutaToPreferences stored earlier. A zero total or limit means
 * unknown, and the getters turn that into Long.MAX_VALUE or null, so callers never block on
 * missing data.
 */
package com.meltarix.portal.core.restmail;

import android.content.SharedPreferences;

import com.meltarix.portal.network.responses.QuotaResponse;

/**
 * The mailbox quota of one account: storage used and total, and the largest mail it may send;
 * kept in the account preferences under the account's uuid.
 */
public class MailAccountQuota {
    /**
     * These suffixes are appended to the account uuid, so each account gets its own three keys in
     * a shared preferences file.
     */
    private static final String USED = ".quota.used";
    private static final String TOTAL = ".quota.total";
    private static final String MAX_MAIL_SIZE = ".quota.maxMailSize";

    private final long usedBytes;
    private final long totalBytes;
    private final long maxMailSizeBytes;

    public MailAccountQuota(QuotaResponse response) {
        usedBytes = response.getUsedBytes();
        totalBytes = response.getTotalBytes();
        maxMailSizeBytes = response.getMaxMailSizeBytes();
    }

    /**
     * Absent keys read as 0, which the getters treat as an unknown quota.
     */
    public MailAccountQuota(String accountUuid, SharedPreferences preferences) {
        usedBytes = preferences.getLong(accountUuid + USED, 0);
        totalBytes = preferences.getLong(accountUuid + TOTAL, 0);
        maxMailSizeBytes = preferences.getLong(accountUuid + MAX_MAIL_SIZE, 0);
    }

    public void writeQoutaToPreferences(String accountUuid, SharedPreferences preferences) {
        preferences.edit()
                .putLong(accountUuid + USED, usedBytes)
                .putLong(accountUuid + TOTAL, totalBytes)
                .putLong(accountUuid + MAX_MAIL_SIZE, maxMailSizeBytes)
                .apply();
    }

    /** Bytes still free in the mailbox; Long.MAX_VALUE while the quota is unknown. */
    public long getFreeSpace() {
        // Clamped at zero when usage exceeds the total: 12 used of 10 gives 0, and 3 used of 10
        // gives 7.
        return totalBytes > 0 ? Math.max(0, totalBytes - usedBytes) : Long.MAX_VALUE;
    }

    /** The largest mail the account may send; Long.MAX_VALUE while unknown. */
    public long getMaxMailSizeBytes() {
        return maxMailSizeBytes > 0 ? maxMailSizeBytes : Long.MAX_VALUE;
    }

    /** The largest mail the account may send as the server gave it (0 while unknown). */
    public long singleMessageLimit() {
        return maxMailSizeBytes;
    }

    /** How full the mailbox is, in whole percent ("42"); null while the quota is unknown. */
    public String getMailStorageFullPercentageFormatted() {
        // Rounded and capped at 100: 421 used of 1000 gives "42", and an overfull mailbox shows
        // "100".
        return totalBytes > 0 ? String.valueOf(Math.min(100, Math.round(usedBytes * 100.0 / totalBytes))) : null;
    }
}
