package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.ContentProviderOperation;

/**
 * A write to a content provider, built when its batch is queued.
 */
public interface Operation
{
    /**
     * The operation; batchStart is the index of the first operation of its batch, for back-references.
     */
    ContentProviderOperation.Builder builder(int batchStart);

    /**
     * The number of provider operations this takes.
     */
    int size();
}
