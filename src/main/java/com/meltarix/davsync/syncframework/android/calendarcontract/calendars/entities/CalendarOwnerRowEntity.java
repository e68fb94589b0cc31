/*
 * Reads a calendar row's OWNER_ACCOUNT as the calendar's owner entity; it is the counterpart of
 * the owner value that AndroidCalendarEditor writes.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities;

import android.provider.CalendarContract.Calendars;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.Optional;

import java.util.Collections;

/**
 * The owner of a calendar row (OWNER_ACCOUNT).
 */
public final class CalendarOwnerRowEntity implements CalendarOwnerEntity
{
    private final RowSnapshot<Calendars> calendarRow;

    public CalendarOwnerRowEntity(RowSnapshot<Calendars> calendarRow)
    {
        this.calendarRow = calendarRow;
    }

    @Override
    public Iterable<String> owners()
    {
        Optional<String> owner = calendarRow.values().data(Calendars.OWNER_ACCOUNT, s -> s);
        // An absent column gives no owners, otherwise exactly one.
        return owner.isPresent() ? new Seq<>(owner.value()) : Collections.emptyList();
    }

    @Override
    public Id<CalendarOwnerEntity> id()
    {
        return ID;
    }
}
