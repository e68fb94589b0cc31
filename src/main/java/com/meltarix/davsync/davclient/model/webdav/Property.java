/*
 * Ties a parsed value to its type; ValueProp keys each property by type().
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * A property value as received.
 */
public interface Property<T>
{
    PropertyType<T> type();

    T value();
}
