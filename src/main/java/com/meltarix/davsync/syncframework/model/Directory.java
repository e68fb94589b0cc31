package com.meltarix.davsync.syncframework.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A node of a sync tree holding entities and sub-directories. Iterating it gives the ids of its children.
 */
public interface Directory<T> extends Node<T>, Iterable<Id<?>>
{
    /**
     * The version (ETag, sync token, ...) of this directory, may be null.
     */
    String version();

    <V> boolean contains(Id<V> id);

    <V> Entity<V> entity(Id<V> id) throws NoSuchElementException;

    <V> Iterator<? extends Entity<V>> entities(Type<V> type);

    <V> Directory<V> directory(Id<V> id) throws NoSuchElementException;

    <V> Iterator<? extends Directory<V>> directories(Type<V> type);

    /**
     * One {@link Transaction} for each operation of the given transformation, to be committed in order.
     */
    Iterator<Transaction<T>> transactions(TreeTransformation<T> transformation);
}
