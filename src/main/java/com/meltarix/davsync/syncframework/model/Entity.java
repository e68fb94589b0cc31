package com.meltarix.davsync.syncframework.model;

/**
 * A leaf of a sync tree that holds values.
 */
public interface Entity<T> extends Node<T>
{
}
