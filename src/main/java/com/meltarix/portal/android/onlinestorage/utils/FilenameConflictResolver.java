/*
 * Splits a file name at its last dot, then either raises a trailing " (n)" counter by one or
 * appends " (1)", keeping the extension as it is.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The next name to try when a name is taken: "photo.jpg" becomes "photo (1).jpg", "photo (1).jpg"
 * becomes "photo (2).jpg".
 */
public class FilenameConflictResolver {

    private static final Pattern NUMBERED = Pattern.compile("^(.*) \\((\\d+)\\)$");

    public String getNonConflictingFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A dot at index 0 counts as no extension, so ".nomedia" becomes ".nomedia (1)".
        String stem = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        Matcher matcher = NUMBERED.matcher(stem);
        if (matcher.matches()) {
            // For example, "a (9).txt" gives "a (10).txt"; digits beyond the long range throw
            // NumberFormatException.
            return matcher.group(1) + " (" + (Long.parseLong(matcher.group(2)) + 1) + ")" + extension;
        }
        return stem + " (1)" + extension;
    }
}
