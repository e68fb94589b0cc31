/*
 * Derives a node's id from its value and decides whether two values count as equal.
 */
package com.meltarix.davsync.syncframework.model;

/**
 * The type of a node, which derives ids from values and compares values.
 */
public interface Type<T>
{
    Id<T> idOf(T e);

    boolean valuesEqual(T left, T right);
}
