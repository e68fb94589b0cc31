/*
 * Offers emptiness and equality checks that accept null and any CharSequence, plus joining of
 * arbitrary objects.
 */
package com.meltarix.portal.android.lib.string;

import java.util.Arrays;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when both are null or both have the same characters.
     */
    public static boolean areEqual(CharSequence first, CharSequence second) {
        if (first == null || second == null) {
            return first == second;
        }
        // Compares contents across CharSequence types: a String "ab" and a StringBuilder "ab" are
        // equal, while null and "" are not.
        return first.toString().contentEquals(second);
    }

    public static String join(CharSequence delimiter, Iterable<?> parts) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        // The delimiter goes only between parts, so an empty input gives "" and a null part is
        // appended as "null".
        for (Object part : parts) {
            if (!first) {
                builder.append(delimiter);
            }
            builder.append(part);
            first = false;
        }
        return builder.toString();
    }

    public static String join(CharSequence delimiter, Object[] parts) {
        return join(delimiter, Arrays.asList(parts));
    }
}
