/*
 * Parses a comma-separated property state string back into hash ids, the reverse of
 * IdCollectionPropertyState, and treats every segment as a Sha1Id.
 */
package com.meltarix.davsync.syncframework.android.propertystate;

import com.meltarix.davsync.syncframework.defaults.Sha1Id;
import com.meltarix.davsync.syncframework.model.HashId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The hash ids of a stored property state (see {@link IdCollectionPropertyState}); empty for null.
 */
public final class StringPropertyState implements Iterable<HashId>
{
    private final String state;

    public StringPropertyState(String state)
    {
        this.state = state;
    }

    @Override
    public Iterator<HashId> iterator()
    {
        // A fresh list is built on every call, so the string is parsed again for each iteration.
        List<HashId> ids = new ArrayList<>();
        if (state != null)
        {
            for (String hash : state.split(","))
            {
                // Empty segments are skipped, so "" yields no id and "a,,b" yields two.
                if (!hash.isEmpty())
                {
                    ids.add(new Sha1Id(hash));
                }
            }
        }
        return ids.iterator();
    }
}
