// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks rows inserted by a queue: rows inserted in the batch being built are referred to by back-reference, rows
 * inserted by an earlier batch by their URI.
 */
public final class TransactionContext
{
    private final Map<RowReference<?>, Integer> pending = new HashMap<>();
    private final Map<RowReference<?>, Uri> resolved = new HashMap<>();
    private int index;

    public int index()
    {
        return index;
    }

    public void next()
    {
        index++;
    }

    public void inserted(RowReference<?> reference)
    {
        pending.put(reference, index);
    }

    public Integer backReference(RowReference<?> reference)
    {
        return pending.get(reference);
    }

    public Uri resolved(RowReference<?> reference)
    {
        return resolved.get(reference);
    }

    /**
     * Called after a batch was applied, with the URIs of its results.
     */
    public void applied(android.content.ContentProviderResult[] results)
    {
        for (Map.Entry<RowReference<?>, Integer> entry : pending.entrySet())
        {
            if (entry.getValue() < results.length && results[entry.getValue()].uri != null)
            {
                resolved.put(entry.getKey(), results[entry.getValue()].uri);
            }
        }
        pending.clear();
        index = 0;
    }
}
