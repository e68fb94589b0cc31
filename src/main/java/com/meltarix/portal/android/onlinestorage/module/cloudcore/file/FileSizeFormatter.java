/*
 * Static helper that turns a byte count into a short label, dividing by 1024 until the value is
 * under 1024 or the unit is TB.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import java.util.Locale;

/**
 * Sizes for display, in steps of 1024: "512 B", "1.5 KB", "2 GB".
 */
public final class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeFormatter() {
    }

    public static String formatSize(long bytes) {
        return formatSize(bytes, false);
    }

    /**
     * @param roundToWhole no decimal place, e.g. for a quota maximum
     */
    public static String formatSize(long bytes, boolean roundToWhole) {
        // Negative counts are clamped to 0, giving "0 B".
        double value = Math.max(bytes, 0);
        int unit = 0;
        // Example: 1536 bytes becomes 1.5 in KB; 2^50 bytes stops at TB and prints "1024 TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes, rounded requests and whole values use %d, so 1536 with roundToWhole gives
        // Math.round(1.5), "2 KB". Other values get one decimal in the default locale, so 1048575
        // bytes reads "1024.0 KB".
        if (unit == 0 || roundToWhole || value == Math.floor(value)) {
            return String.format(Locale.getDefault(), "%d %s", Math.round(value), UNITS[unit]);
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, UNITS[unit]);
    }
}
