/*
 * Enum that maps conflict policies to fixed numbers: getValue turns a policy into its number, and
 * fromInteger turns a number back into a policy.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * What an upload does when the target folder holds a file of the same name, stored as its number.
 */
public enum ConflictResolution {
    NONE(0),
    RENAME(1),
    OVERWRITE(2);

    private final int value;

    ConflictResolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown numbers and null count as NONE.
     */
    public static ConflictResolution fromInteger(Integer value) {
        if (value != null) {
            for (ConflictResolution resolution : values()) {
                // The Integer is unboxed for the comparison: fromInteger(2) gives OVERWRITE, while
                // fromInteger(7) falls through to NONE.
                if (resolution.value == value) {
                    return resolution;
                }
            }
        }
        return NONE;
    }
}
