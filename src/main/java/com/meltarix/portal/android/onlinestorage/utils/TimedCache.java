/*
 * Pairs an LruCache with a deadline for each entry. put stamps each value with elapsedRealtime
 * plus expiryMillis, and get drops and hides an entry once that time is reached. Both methods are
 * synchronized on the instance, so the size limit and the expiry check stay consistent across
 * threads.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * A cache of at most maxSize entries, each of which is forgotten expiryMillis after it was put.
 */
public class TimedCache<K, V> {

    private final LruCache<K, Entry<V>> cache;
    private final long expiryMillis;

    public TimedCache(int maxSize, long expiryMillis) {
        this.cache = new LruCache<>(maxSize);
        this.expiryMillis = expiryMillis;
    }

    public synchronized void put(K key, V value) {
        cache.put(key, new Entry<>(value, SystemClock.elapsedRealtime() + expiryMillis));
    }

    /** @return the value, or null when there is none or it expired. */
    public synchronized V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        // The check uses >=, so with expiryMillis 0 an entry is already expired on its first get.
        // An expired entry still counts toward maxSize until it is read or pushed out.
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    private static final class Entry<V> {
        final V value;
        final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
