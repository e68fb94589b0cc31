/*
 * Describes how to build a complete instance tree from a single VEvent. Its transformation yields,
 * in order, one operation that puts eight instance entities read from the event, then the
 * operations of an alarm change set, then those of an attendee change set, each adapted by
 * ApplyChangeSetOperations. The enclosing calendar supplies timezone info for the dates, and the
 * calendar owner feeds the scheduling data.
 */
package com.meltarix.davsync.syncframework.caldav.instances;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.alarms.VAlarmNewChangeSet;
import com.meltarix.davsync.syncframework.caldav.attendees.AttendeesNewChangeSet;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventClassificationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventFreeBusyData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventLocationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventMetaData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSchedulingData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventStatusData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSubjectData;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.Single;

/**
 * A {@link ChangeSet} containing the changes for a locally created instance.
 */
public final class VEventNewInstanceChangeSet implements ChangeSet<Instance>
{
    /**
     * Despite its name, this supplies the enclosing calendar, whose timezone info is used to read
     * the instance's dates.
     */
    private final Single<ICalendar> parentEvent;
    private final VEvent instance;
    private final Single<String> calendarOwner;


    /**
     * Create a new {@link ChangeSet} for a new recurrence instance.
     *
     * @param parentEvent
     *         The calendar containing the instance.
     * @param instance
     *         The instance.
     * @param calendarOwner
     *         The owner of the calendar.
     */
    public VEventNewInstanceChangeSet(
            final Single<ICalendar> parentEvent,
            final VEvent instance,
            final Single<String> calendarOwner)
    {
        this.parentEvent = parentEvent;
        this.instance = instance;
        this.calendarOwner = calendarOwner;
    }


    @Override
    public Id<Instance> id()
    {
        // The id is built from the wrapped VEvent each time this method is called.
        return new InstanceId(instance);
    }


    @Override
    public TreeTransformation<Instance> treeTransformation()
    {
        // Serialized chains the three iterators, so the entity puts run before any alarm or
        // attendee operation. The alarm change set's timezone lookup, unlike the one inside the
        // lambda, calls parentEvent.value() as soon as treeTransformation is invoked.
        return new TreeTransformation.DelegatingTreeTransformation<Instance>(
                new Serialized<TreeOperation<Instance>>(
                        new SingletonIterator<TreeOperation<Instance>>(
                                editor -> {
                                    // Inside this lambda the calendar Single is read only when the
                                    // operation runs, and NullSafe turns a null timezone info into
                                    // an absent optional.
                                    editor.putEntity(new VEventInstantData(
                                            new NullSafe<>(parentEvent.value().getTimezoneInfo()),
                                            instance));
                                    editor.putEntity(new VEventMetaData(instance));
                                    editor.putEntity(new VEventSubjectData(instance));
                                    editor.putEntity(new VEventLocationData(instance));
                                    editor.putEntity(new VEventClassificationData(instance));
                                    editor.putEntity(new VEventFreeBusyData(instance));
                                    editor.putEntity(new VEventStatusData(instance));
                                    // The calendar owner is passed on as a Single rather than as a
                                    // resolved string.
                                    editor.putEntity(new VEventSchedulingData(instance, calendarOwner));
                                }),
                        new ApplyChangeSetOperations(
                                new VAlarmNewChangeSet(
                                        instance.getAlarms(),
                                        new VEventInstantData(
                                                new NullSafe<>(parentEvent.value().getTimezoneInfo()),
                                                instance)),
                                "n/a"),
                        new ApplyChangeSetOperations(
                                new AttendeesNewChangeSet(instance.getAttendees()),
                                "n/a")));
    }
}
