/*
 * Converts between long[] and Long[] (or a Long collection) for APIs that need one form or the
 * other. Each call makes a new array of the same length and order.
 */
package com.meltarix.portal.helper;

import java.util.Collection;

/** Boxing and unboxing of id arrays. */
public final class PrimitivesUtils {

    private PrimitivesUtils() {
    }

    public static Long[] toArray(long[] values) {
        Long[] result = new Long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    public static long[] toPrimitiveArray(Long[] values) {
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            // A null element throws NullPointerException on unboxing, and so does a null array.
            result[i] = values[i];
        }
        return result;
    }

    public static long[] toPrimitiveArray(Collection<Long> values) {
        // Goes through a Long[] copy, so a null element in the collection throws as well.
        return toPrimitiveArray(values.toArray(new Long[0]));
    }
}
