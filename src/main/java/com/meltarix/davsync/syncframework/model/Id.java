/*
 * Identifies a node by its type and a stored string form, plus a weaker hash used to recognize
 * removed entities.
 */
package com.meltarix.davsync.syncframework.model;

/**
 * The identity of a node of type T. Its {@link #toString()} gives the id as stored on either side (a path, a uid, ...).
 */
public interface Id<T>
{
    Type<T> type();

    /**
     * A weak, type-bound hash of this id, kept in property states to detect removed entities.
     */
    HashId hashId();
}
