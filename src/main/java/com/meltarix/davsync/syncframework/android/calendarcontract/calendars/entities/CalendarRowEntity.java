/*
 * Wraps one row snapshot from the Android calendars table as a CalendarEntity, reading the display
 * name, color and access level from the row's values each time they are asked for.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities;

import android.provider.CalendarContract.Calendars;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.single.combined.Backed;

public final class CalendarRowEntity implements CalendarEntity
{
    /**
     * The calendar row all getters read from; the snapshot is kept as given and never re-queried
     * here.
     */
    private final RowSnapshot<Calendars> calendarRow;


    public CalendarRowEntity(RowSnapshot<Calendars> calendarRow)
    {
        this.calendarRow = calendarRow;
    }


    @Override
    public String name()
    {
        // The value is taken straight from the column with no fallback, unlike writable(), so a
        // row without a display name cannot give a default name here.
        return calendarRow.values().data(Calendars.CALENDAR_DISPLAY_NAME, s -> s).value();
    }


    @Override
    public Optional<Integer> color()
    {
        // The color column is parsed with Integer.valueOf and then wrapped in Present, so the
        // returned Optional is never absent.
        return new Present<>(calendarRow.values().data(Calendars.CALENDAR_COLOR, Integer::valueOf).value());
    }


    @Override
    public boolean writable()
    {
        // A missing access level is read as 0, which makes the calendar read-only; only levels
        // at or above the contributor level count as writable.
        return new Backed<>(calendarRow.values().data(Calendars.CALENDAR_ACCESS_LEVEL, Integer::parseInt), 0).value()
                >= Calendars.CAL_ACCESS_CONTRIBUTOR;
    }


    @Override
    public Id<CalendarEntity> id()
    {
        // The id is the shared constant CalendarEntity.ID, not something read from the row, so
        // every CalendarRowEntity reports the same id.
        return CalendarEntity.ID;
    }
}
