/*
 * Maps a byte count to one of six size labels, taking 1 MB as 1,048,576 bytes.
 */
package com.meltarix.portal.android.mail.tracking.helper;

/** Groups attachment sizes into coarse pixel labels. */
public final class AttachmentTrackerHelper {

    private static final long MB = 1024L * 1024L;
    private static final long[] LIMITS_MB = {1, 5, 10, 20, 50};

    private AttachmentTrackerHelper() {
    }

    /** E.g. 3 MB gives "attachmentsize=1-5mb", 60 MB gives "attachmentsize=50mb+". */
    public static String clusterAttachmentSize(long sizeInBytes) {
        long lower = 0;
        for (long limit : LIMITS_MB) {
            // Lower bounds are inclusive: exactly 1 MB gives "1-5mb", exactly 50 MB gives "50mb+",
            // and zero or negative sizes give "0-1mb".
            if (sizeInBytes < limit * MB) {
                return "attachmentsize=" + lower + "-" + limit + "mb";
            }
            lower = limit;
        }
        return "attachmentsize=" + lower + "mb+";
    }
}
