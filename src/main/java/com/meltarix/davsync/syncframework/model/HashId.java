package com.meltarix.davsync.syncframework.model;

/**
 * A weak id: a hash of an {@link Id}, compared by {@link #equals(Object)} and written by {@link #toString()}.
 */
public interface HashId
{
}
