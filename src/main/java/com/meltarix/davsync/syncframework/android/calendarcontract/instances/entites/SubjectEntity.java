/*
 * Supplies the title and description of one calendar events row as SubjectData, each read from the
 * wrapped RowSnapshot on every call.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

public final class SubjectEntity implements SubjectData
{
    private final RowSnapshot<CalendarContract.Events> instanceRowSnapshot;


    public SubjectEntity(RowSnapshot<CalendarContract.Events> instanceRowSnapshot)
    {
        this.instanceRowSnapshot = instanceRowSnapshot;
    }

    @Override
    public String title()
    {
        // A missing title becomes an empty string instead of an absent value.
        return new Backed<>(instanceRowSnapshot.values().data("title", value -> value), "").value();
    }

    @Override
    public String description()
    {
        // Descriptions get the same empty-string default as titles.
        return new Backed<>(instanceRowSnapshot.values().data("description", value -> value), "").value();
    }

    @Override
    public Id<SubjectData> id()
    {
        return SubjectData.ID;
    }
}
