/*
 * Computes the changes that make an opposite Alarms directory match a set of VAlarms. Both sides
 * become AlarmData sequences sorted by compareAlarms. The opposite side uses its entities as they
 * are. The local side converts each VAlarm using the event's instant data and then keeps only
 * supported actions. The diff of the two sorted sequences is mapped so that a match on both sides
 * gives a no-op, an entry only in the opposite directory gives a delete, and an entry only in the
 * local alarms gives a put.
 */
package com.meltarix.davsync.syncframework.caldav.alarms;

import biweekly.component.VAlarm;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.DeleteEntityOperation;
import com.meltarix.davsync.syncframework.defaults.NoOpTreeOperation;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.iterable.decorators.Sorted;

/**
 * A ChangeSet for the alarms of an event.
 *
 */
public final class VAlarmSyncedChangeSet implements ChangeSet<Alarms> {

    private final Iterable<VAlarm> alarms;
    private final Directory<Alarms> opposite;
    private final InstantData instantData;


    public VAlarmSyncedChangeSet(Iterable<VAlarm> alarms,
                                 Directory<Alarms> opposite, InstantData instantData) {
        this.alarms = alarms;
        this.opposite = opposite;
        this.instantData = instantData;
    }


    @Override
    public Id<Alarms> id() {
        return Alarms.ID;
    }


    @Override
    public TreeTransformation<Alarms> treeTransformation() {

        // The lambda turns the opposite directory's iterator into an Iterable that queries
        // entities() again on each iteration. The raw double cast only widens the wildcard element
        // type.
        final Sorted<AlarmData> source = new Sorted<AlarmData>(
                (l, r) -> compareAlarms(l, r),
                (Iterable<AlarmData>) (Iterable) () -> opposite.entities(AlarmData.TYPE));

        // Alarms with unsupported actions are dropped before the diff. As a result they are never
        // put, and any opposite entry with no equal target is deleted.
        final Sorted<AlarmData> target = new Sorted<>(
                (l, r) -> compareAlarms(l, r),
                new Sieved<>(
                        new SupportedAction(),
                        new Mapped<>(
                                alarm -> new VAlarmAlarmData(alarm, instantData),
                                alarms)));

        // Diff needs both inputs sorted by the same comparator it is given, which is why all three
        // use compareAlarms. Entries count as equal only when both minutes and action match.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<>(
                        new DiffMap<>(
                                NoOpTreeOperation::new,
                                DeleteEntityOperation<Alarms>::new,
                                PutEntityOperation<Alarms>::new),
                        new Diff<>(
                                source,
                                target,
                                (l, r) -> compareAlarms(l, r))).iterator());
    }


    /**
     * Orders by minutes first and action ordinal second by packing both into one int: minutes ×
     * number of actions + ordinal. With three actions, 10 min/ordinal 1 gives 31, 10 min/ordinal 2
     * gives 32 and 11 min/ordinal 0 gives 33. Because the ordinal is always below the action
     * count, the order holds for negative minutes too.
     */
    private static int compareAlarms(AlarmData l, AlarmData r) {
        return (l.minutes() * AlarmData.Action.values().length + l.action().ordinal())
                - (r.minutes() * AlarmData.Action.values().length + r.action().ordinal());
    }
}
