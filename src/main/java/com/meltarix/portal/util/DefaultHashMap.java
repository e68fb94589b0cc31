package com.meltarix.portal.util;

import java.util.HashMap;

/**
 * A HashMap whose get() answers a default value for keys it does not hold.
 */
public class DefaultHashMap<K, V> extends HashMap<K, V> {

    private final V defaultValue;

    /** A map whose missing keys read as null. */
    public DefaultHashMap() {
        this(null);
    }

    public DefaultHashMap(final V defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public V get(final Object key) {
        return containsKey(key) ? super.get(key) : defaultValue;
    }
}
