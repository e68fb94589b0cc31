/*
 * Wraps a value together with its creation time in milliseconds, so two wrappers of equal data
 * count as different unless they were made in the same millisecond.
 */
package com.meltarix.portal.android.onlinestorage.utils;

public class Unique<T> {

    private final long time;

    private final T data;

    public Unique(final T data) {
        this.time = System.currentTimeMillis();
        this.data = data;
    }

    public T get() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Unique.class != o.getClass()) return false;

        Unique unique = (Unique) o;

        if (time != unique.time) return false;
        return data.equals(unique.data);
    }

    /**
     * Like equals, this calls the data's own method, so data must not be null.
     */
    @Override
    public int hashCode() {
        int result = (int) (time ^ (time >>> 32));
        result = 31 * result + data.hashCode();
        return result;
    }
}
