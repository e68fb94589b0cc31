/*
 * Enum with a fixed integer id per mode; valueOf(int) turns an id read back from a bundle into its
 * mode.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * Why a file is opened: to view it in another app, or to hand it back as the target file the
 * calling app asked for. The id travels in bundles.
 */
public enum FileMode {
    MODE_VIEW(0),
    MODE_TARGET_FILE(1);

    public final int id;

    FileMode(int id) {
        this.id = id;
    }

    /**
     * Linear search over values(): 1 gives MODE_TARGET_FILE, and an unknown id such as 2 throws
     * IllegalArgumentException.
     */
    public static FileMode valueOf(int id) {
        for (FileMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        throw new IllegalArgumentException("No file mode " + id);
    }
}
