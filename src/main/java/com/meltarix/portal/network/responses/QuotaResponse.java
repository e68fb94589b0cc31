/*
 * Jackson bean of three byte counts with unknown properties ignored. Each is a long, so sizes
 * above the int limit of 2147483647 bytes fit.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Mailbox storage use and the largest mail the account may send, in bytes. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotaResponse {
    /**
     * All three default to 0, so a field missing from the reply reads as zero bytes rather than as
     * absent.
     */
    private long usedBytes;
    private long totalBytes;
    private long maxMailSizeBytes;

    public long getUsedBytes() {
        return usedBytes;
    }

    public void setUsedBytes(long usedBytes) {
        this.usedBytes = usedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getMaxMailSizeBytes() {
        return maxMailSizeBytes;
    }

    public void setMaxMailSizeBytes(long maxMailSizeBytes) {
        this.maxMailSizeBytes = maxMailSizeBytes;
    }
}
