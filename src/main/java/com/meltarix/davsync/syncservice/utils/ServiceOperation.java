/*
 * One job that a queue hands the service to. A job may throw any exception.
 */
package com.meltarix.davsync.syncservice.utils;

/**
 * A job run with a service (for instance the {@link com.meltarix.davsync.syncservice.SyncSetup} of an authority).
 */
public interface ServiceOperation<T>
{
    void perform(T service) throws Exception;
}
