/*
 * A group of operations queued as one unit; size counts provider operations.
 */
package com.meltarix.davsync.syncframework.android.provideroperations;

/**
 * Operations that must be applied together (later ones may refer back to rows inserted by earlier ones).
 */
public interface OperationsBatch extends Iterable<Operation>
{
    int size();
}
