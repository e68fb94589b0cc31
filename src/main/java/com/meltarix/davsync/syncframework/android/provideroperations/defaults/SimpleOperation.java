/*
 * Wraps a function from the batch's start index to a builder as one provider operation, so the
 * builder is created only when the queue asks for it.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderOperation;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;

import org.dmfs.jems.function.Function;

/**
 * A single provider operation.
 */
public final class SimpleOperation implements Operation
{
    private final Function<Integer, ContentProviderOperation.Builder> builder;

    public SimpleOperation(Function<Integer, ContentProviderOperation.Builder> builder)
    {
        this.builder = builder;
    }

    @Override
    public ContentProviderOperation.Builder builder(int batchStart)
    {
        // The start index is passed on unchanged; functions that address rows by URI ignore it.
        return builder.value(batchStart);
    }

    @Override
    public int size()
    {
        return 1;
    }
}
