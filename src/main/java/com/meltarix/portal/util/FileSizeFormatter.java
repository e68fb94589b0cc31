package com.meltarix.portal.util;

import java.util.Locale;

/**
 * Helper class to handle file sizes.
 */
public class FileSizeFormatter {

    /**
     * Binary units: one KB is 1024 bytes, so MB = 1,048,576 and GB = 1,073,741,824.
     */
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    private FileSizeFormatter() { }

    /**
     * Format float size and get string representation
     *
     * @param size the size to convert
     *
     * @return rounded string representation of the size
     */
    public static String formatSize(float size) {
        // Below 1024 the value is shown as whole bytes and any fraction is cut off, so 512.9 gives
        // "512 Bytes".
        if (size < KB) {
            return String.format(Locale.getDefault(),
                    "%d Bytes", (int) size);
        } else if (size < MB) {
            // One decimal rounded in the default locale, so 1536 gives "1.5 KB" here and "1,5 KB"
            // under a German locale.
            return String.format(Locale.getDefault(),
                    "%.1f KB", size / KB);
        } else if (size < GB) {
            return String.format(Locale.getDefault(),
                    "%.1f MB", size / MB);
        }
        return String.format(Locale.getDefault(),
                "%.1f GB", size / GB);
    }

    /**
     * Format float size and get whole string representation ignoring the fractional part.
     * In case of rounding to next whole unit it will reduce the fractional part like this:
     * i.e. `9231 KB` will be rounded to `9 MB` (without fractional part).
     * If not round to next whole unit fractional part won't be reduced.
     * i.e. `957 KB` will be rounded to `957 KB`
     *
     * @param size the size to convert
     *
     * @return whole string representation of the size
     */
    public static String formatWholeSizeIgnoringFraction(float size) {
        if (size < KB) {
            return String.format(Locale.getDefault(),
                    "%d Bytes", (int) size);
        } else if (size < MB) {
            // The cast cuts off rather than rounds, so 1023 * 1024 + 1023 bytes still shows as
            // "1023 KB".
            return String.format(Locale.getDefault(),
                    "%d KB", (int)(size / KB));
        } else if (size < GB) {
            return String.format(Locale.getDefault(),
                    "%d MB", (int)(size / MB));
        }
        // Anything from 1 GB up lands here, so large sizes stay in GB and never move to a bigger
        // unit.
        return String.format(Locale.getDefault(),
                "%d GB", (int)(size / GB));
    }
}
