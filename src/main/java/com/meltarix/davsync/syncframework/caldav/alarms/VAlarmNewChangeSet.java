/*
 * Turns the VALARMs of a new instance into put operations on the alarms directory: each VAlarm is
 * wrapped as VAlarmAlarmData for the instance, those SupportedAction rejects are dropped, and the
 * rest become PutEntityOperation entries.
 */
package com.meltarix.davsync.syncframework.caldav.alarms;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.decorators.Mapped;

import java.util.List;

import biweekly.component.VAlarm;

/**
 * The alarms of a new instance: each supported VALARM is put.
 */
public final class VAlarmNewChangeSet implements ChangeSet<Alarms>
{
    private final List<VAlarm> alarms;
    private final InstantData instant;

    public VAlarmNewChangeSet(List<VAlarm> alarms, InstantData instant)
    {
        this.alarms = alarms;
        this.instant = instant;
    }

    @Override
    public Id<Alarms> id()
    {
        return Alarms.ID;
    }

    @Override
    public TreeTransformation<Alarms> treeTransformation()
    {
        // The Mapped and Sieved decorators are lazy, so alarms are wrapped and filtered only as
        // the transformation's iterator is consumed; each call builds a new iterator over the same
        // list.
        return new TreeTransformation.DelegatingTreeTransformation<>(new Mapped<VAlarmAlarmData, TreeOperation<Alarms>>(PutEntityOperation::new,
                new Sieved<>(new SupportedAction(), new Mapped<>(alarm -> new VAlarmAlarmData(alarm, instant), alarms))).iterator());
    }
}
