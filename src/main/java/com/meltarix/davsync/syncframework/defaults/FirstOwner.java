/*
 * Picks the first owner address of a calendar owner entity as a single string.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;

import org.dmfs.jems.single.Single;

/**
 * The first address of a calendar owner, empty if there is none.
 */
public final class FirstOwner implements Single<String>
{
    private final CalendarOwnerEntity owner;

    public FirstOwner(CalendarOwnerEntity owner)
    {
        this.owner = owner;
    }

    @Override
    public String value()
    {
        // Returns during the first iteration, so only one element is ever read. An empty owner
        // list falls through to the empty string.
        for (String address : owner.owners())
        {
            return address;
        }
        return "";
    }
}
