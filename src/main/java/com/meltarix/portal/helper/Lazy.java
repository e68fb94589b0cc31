/*
 * Defers a value behind one get() call; whether the result is cached is up to each implementation.
 */
package com.meltarix.portal.helper;

/** A value that is only worked out when it is first asked for. */
public interface Lazy<T> {
    T get();
}
