/*
 * Wraps a list of address strings as an owner entity whose id is the shared ID constant of the
 * CalendarOwnerEntity interface.
 */
package com.meltarix.davsync.syncframework.caldav.calendars.entities;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Collections;
import java.util.List;

/**
 * The calendar user addresses of the account, as found at discovery.
 */
public final class CalDavCalendarOwnerEntity implements CalendarOwnerEntity
{
    private final List<String> addresses;

    public CalDavCalendarOwnerEntity(List<String> addresses)
    {
        // A null list becomes an empty one, so owners() never returns null and callers can iterate
        // without a check.
        this.addresses = addresses == null ? Collections.emptyList() : addresses;
    }

    @Override
    public Iterable<String> owners()
    {
        return addresses;
    }

    @Override
    public Id<CalendarOwnerEntity> id()
    {
        return ID;
    }
}
