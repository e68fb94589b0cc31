/*
 * Base for requests answered with a map of parts, each part keyed by resource or name and carrying
 * its own status. The counting methods read each part's status through statusOf. isFailed combines
 * the whole-request status with the part count, and getMultipartError pulls a code and server
 * error name from a flat error map for building a SmartDriveException.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;

import java.util.Map;

import android.util.Pair;

/**
 * An operation on several resources whose answer holds one part per resource, keyed by resource
 * (or name), each with its own HTTP status.
 *
 * @param <T> the type of one part
 */
public abstract class AbstractMultipartOperation<T> extends AbstractRestFSOperation<Map<String, T>> {

    protected AbstractMultipartOperation(String path, Method method, String eTag, AccountId accountId, String resourceId) {
        super(path, method, eTag, accountId, resourceId);
    }

    protected AbstractMultipartOperation(Parcel in) {
        super(in);
    }

    /**
     * Parts with the given status; parts that are not status-bearing count as 200.
     */
    public int countStatus(int status, Map<String, ?> parts) {
        // A null answer counts 0 for any status. For example, parts 200, 404 and 200 give
        // countStatus(200) = 2.
        if (parts == null) {
            return 0;
        }
        int count = 0;
        for (Object part : parts.values()) {
            if (statusOf(part) == status) {
                count++;
            }
        }
        return count;
    }

    /**
     * Parts that failed (status 300 and above); -1 when there is no answer at all.
     */
    public int countMultipartErrors(Map<String, ?> parts) {
        // -1 tells a missing answer apart from one with no failed parts. For example, parts 201,
        // 409 and 500 give 2.
        if (parts == null) {
            return -1;
        }
        int count = 0;
        for (Object part : parts.values()) {
            if (statusOf(part) >= 300) {
                count++;
            }
        }
        return count;
    }

    /**
     * The request failed as a whole, or one of its parts did.
     */
    public boolean isFailed() {
        // With a null result only the whole-request status decides. For example, status 207 with
        // parts 200 and 404 counts as failed.
        return getStatusCode() >= 300 || (getResult() != null && countMultipartErrors(getResult()) > 0);
    }

    /**
     * Status code and server error name of a failed answer read as a flat map ("status",
     * "errorType"/"message").
     */
    public Pair<Integer, String> getMultipartError(Map<String, String> errorParts) {
        // Starts from the HTTP status and replaces it with the part's "status" only when that
        // parses as an integer: "409" gives 409, while "abc" keeps the HTTP status.
        Integer code = getStatusCode();
        String message = null;
        if (errorParts != null) {
            Object status = errorParts.get("status");
            if (status != null) {
                try {
                    code = Integer.valueOf(String.valueOf(status));
                } catch (NumberFormatException ignored) {
                    // keep the HTTP status
                }
            }
            // Uses containsKey, not a null check, so a present errorType key wins even when its
            // value is null, and the message is then null instead of being taken from "message".
            Object errorType = errorParts.containsKey("errorType") ? errorParts.get("errorType") : errorParts.get("message");
            message = errorType == null ? null : String.valueOf(errorType);
        }
        return new Pair<>(code, message);
    }

    /**
     * Only these two part types carry a status; anything else, including a null part, counts as
     * 200 and so never counts as an error.
     */
    private static int statusOf(Object part) {
        if (part instanceof ResponsePartialInfoCompact) {
            return ((ResponsePartialInfoCompact) part).status;
        }
        if (part instanceof com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseCreateShare) {
            return ((com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseCreateShare) part).status;
        }
        return 200;
    }
}
