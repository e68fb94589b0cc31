/*
 * Builds the changes that bring an instance on the opposite side in line with one VEVENT of a
 * server iCalendar object. treeTransformation yields three steps in order. First comes one
 * composite operation that updates the instant, subject, location, classification, free/busy,
 * status and scheduling entities of the opposite directory from the VEVENT. Then comes the alarm
 * change set, and last the attendee change set of the inner class, which puts new or changed
 * attendees and deletes those the VEVENT no longer lists. The opposite directory supplies the
 * current entities that each update works on.
 */
package com.meltarix.davsync.syncframework.caldav.instances;

import com.meltarix.davsync.syncframework.caldav.alarms.VAlarmSyncedChangeSet;
import com.meltarix.davsync.syncframework.caldav.attendees.entities.AttendeeAttendeeData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventClassificationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventFreeBusyData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventLocationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSchedulingData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventStatusData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSubjectData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompositeOperation;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.UpdateOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.Single;

import java.util.HashSet;
import java.util.Set;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Attendee;

/**
 * The changes of an instance that exists on both sides: entities whose values differ are put, alarms and attendees are
 * diffed.
 */
public final class VEventSyncedInstanceChangeSet implements ChangeSet<Instance>
{
    /**
     * Supplies the enclosing iCalendar object; it is read only when treeTransformation runs, to
     * get the time zone info for the instant.
     */
    private final Single<ICalendar> parentEvent;
    private final VEvent instance;
    private final Directory<Instance> opposite;
    /**
     * Passed on to the scheduling data, which uses it as the organizer when the VEVENT has
     * attendees but no organizer.
     */
    private final Single<String> calendarOwner;

    public VEventSyncedInstanceChangeSet(Single<ICalendar> parentEvent, VEvent instance, Directory<Instance> opposite, Single<String> calendarOwner)
    {
        this.parentEvent = parentEvent;
        this.instance = instance;
        this.opposite = opposite;
        this.calendarOwner = calendarOwner;
    }

    @Override
    public Id<Instance> id()
    {
        return new InstanceId(instance);
    }

    @Override
    public TreeTransformation<Instance> treeTransformation()
    {
        // The instant is built once and shared by the instant update and the alarm change set, so
        // both resolve times with the same time zone info. The time zone info is wrapped in
        // NullSafe and handed to the instant data as an optional value.
        InstantData instant = new VEventInstantData(new NullSafe<>(parentEvent.value().getTimezoneInfo()), instance);
        // The operations run in the order given: the entity updates first, then the alarm and
        // attendee directories. The second argument of ApplyChangeSetOperations, which the address
        // book code fills with an ETag, is the fixed "n/a" here.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new SingletonIterator<TreeOperation<Instance>>(new CompositeOperation<>(
                        new UpdateOperation<>(opposite.entity(InstantData.ID), instant),
                        new UpdateOperation<>(opposite.entity(SubjectData.ID), new VEventSubjectData(instance)),
                        new UpdateOperation<>(opposite.entity(LocationData.ID), new VEventLocationData(instance)),
                        new UpdateOperation<>(opposite.entity(ClassificationData.ID), new VEventClassificationData(instance)),
                        new UpdateOperation<>(opposite.entity(FreeBusyData.ID), new VEventFreeBusyData(instance)),
                        new UpdateOperation<>(opposite.entity(StatusData.ID), new VEventStatusData(instance)),
                        new UpdateOperation<>(opposite.entity(SchedulingData.ID), new VEventSchedulingData(instance, calendarOwner)))),
                new ApplyChangeSetOperations<>(new VAlarmSyncedChangeSet(instance.getAlarms(), opposite.directory(Alarms.ID), instant), "n/a"),
                new ApplyChangeSetOperations<>(new SyncedAttendees(opposite.directory(Attendees.ID)), "n/a"));
    }

    /**
     * Attendees that are new or changed on the server are put, attendees the server removed are deleted.
     */
    private final class SyncedAttendees implements ChangeSet<Attendees>
    {
        /**
         * The attendee directory of the opposite side; iterating it yields the ids of the
         * attendees already present there.
         */
        private final Directory<Attendees> opposite;

        private SyncedAttendees(Directory<Attendees> opposite)
        {
            this.opposite = opposite;
        }

        @Override
        public Id<Attendees> id()
        {
            return Attendees.ID;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public TreeTransformation<Attendees> treeTransformation()
        {
            // The whole attendee diff is a single operation that works directly on the editor.
            return new TreeTransformation.DelegatingTreeTransformation<>(new SingletonIterator<TreeOperation<Attendees>>(editor -> {
                // The ids of all attendees in the VEVENT, collected in the first pass so that the
                // second pass can tell which opposite attendees to delete.
                Set<Id<?>> remote = new HashSet<>();
                for (Attendee attendee : instance.getAttendees())
                {
                    AttendeeData data = new AttendeeAttendeeData(attendee);
                    remote.add(data.id());
                    // An attendee is put only if the opposite side lacks its id or holds different
                    // values; an equal attendee causes no write. The raw Type cast, with the
                    // warnings suppressed above, lets valuesEqual take the entity that was looked
                    // up by a wildcard id.
                    if (!opposite.contains(data.id()) || !((Type) AttendeeData.TYPE).valuesEqual(opposite.entity(data.id()), data))
                    {
                        editor.putEntity(data);
                    }
                }
                // Second pass: every opposite attendee whose id the VEVENT no longer has is
                // deleted. For example, opposite attendees {a, b, c} and VEVENT attendees {a, c}
                // delete only b.
                for (Id<?> id : opposite)
                {
                    if (!remote.contains(id))
                    {
                        editor.deleteEntity(id);
                    }
                }
            }));
        }
    }
}
