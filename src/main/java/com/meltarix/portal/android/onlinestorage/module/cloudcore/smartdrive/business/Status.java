/*
 * Each state carries the integer stored for it, 0 to 5 in declaration order, and fromInteger scans
 * values() for an equal one, e.g. 3 gives FAILED.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * State of a transfer queue row, stored as its number.
 */
public enum Status {
    PENDING(0),
    PROCESSING(1),
    PAUSED(2),
    FAILED(3),
    FINISHED(4),
    CANCELLED(5);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown numbers and null count as pending.
     */
    public static Status fromInteger(Integer value) {
        if (value != null) {
            for (Status status : values()) {
                // The Integer is unboxed here only after the null check above.
                if (status.value == value) {
                    return status;
                }
            }
        }
        return PENDING;
    }
}
