/*
 * A one-method test that callers can supply as a lambda.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * A yes/no test on a value, e.g. whether a list item is a placeholder.
 */
public interface Predicate<T> {
    boolean test(T t);
}
