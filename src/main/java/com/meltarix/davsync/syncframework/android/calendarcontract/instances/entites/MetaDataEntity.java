/*
 * Supplies the UID of one calendar events row as InstanceMetaData, read from the uid2445 column of
 * the wrapped RowSnapshot.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;

public final class MetaDataEntity implements InstanceMetaData
{
    private final RowSnapshot<CalendarContract.Events> instanceRowSnapshot;


    public MetaDataEntity(RowSnapshot<CalendarContract.Events> instanceRowSnapshot)
    {
        this.instanceRowSnapshot = instanceRowSnapshot;
    }

    @Override
    public String uid()
    {
        // Unlike the text fields of the sibling entities, no default is supplied, so callers rely
        // on the row having a uid2445 value.
        return instanceRowSnapshot.values().data("uid2445", value -> value).value();
    }

    @Override
    public Id<InstanceMetaData> id()
    {
        return InstanceMetaData.ID;
    }
}
