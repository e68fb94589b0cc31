/*
 * Anything in a sync tree, directory or entity, that carries an id of type T.
 */
package com.meltarix.davsync.syncframework.model;

/**
 * A node of a sync tree: a directory or an entity.
 */
public interface Node<T>
{
    Id<T> id();
}
