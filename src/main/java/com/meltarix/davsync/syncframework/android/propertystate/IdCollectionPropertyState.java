/*
 * Serializes a collection of ids into one string by joining their hash ids with commas, in the
 * collection's iteration order; StringPropertyState parses such a string back into hash ids.
 */
package com.meltarix.davsync.syncframework.android.propertystate;

import com.meltarix.davsync.syncframework.model.Id;

import java.util.Collection;

/**
 * The property state of a contact: the hash ids of its synced entities, comma separated (stored in RawContacts.SYNC3).
 */
public final class IdCollectionPropertyState
{
    private final Collection<? extends Id<?>> ids;

    public IdCollectionPropertyState(Collection<? extends Id<?>> ids)
    {
        this.ids = ids;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // No separator goes before the first id, so two ids whose hash ids print as a and b give
        // "a,b", and an empty collection gives "".
        for (Id<?> id : ids)
        {
            if (sb.length() > 0)
            {
                sb.append(',');
            }
            sb.append(id.hashId());
        }
        return sb.toString();
    }
}
