/*
 * Pairs a directory id with the ordered tree transformation derived from its changes.
 */
package com.meltarix.davsync.syncframework.model;

/**
 * The changes of a directory, as the operations that bring the opposite directory in line.
 */
public interface ChangeSet<T>
{
    Id<T> id();

    TreeTransformation<T> treeTransformation();
}
