/*
 * Produces the tree operations that bring an event's instances on the opposite side in line with
 * the VEvents of a calendar from the server. Opposite instance directories and VEvents are matched
 * by the string form of their ids. A matched pair is updated through
 * VEventSyncedInstanceChangeSet, an unmatched directory is deleted, and an unmatched VEvent is
 * created through VEventNewInstanceChangeSet. The resulting operation iterators are joined into
 * one transformation.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.instances.VEventNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.caldav.instances.VEventSyncedInstanceChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompareBy;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryOperation;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.net.URI;
import java.util.Iterator;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.Single;

public final class CalDavSyncedEventChangeSet implements ChangeSet<Event> {

    private final URI source;
    private final Single<ICalendar> event;
    private final String version;
    /**
     * Event on the other side whose instance subdirectories are compared with the VEvents.
     */
    private final Directory<Event> opposite;
    private final Single<String> calendarOwner;

    public CalDavSyncedEventChangeSet(URI source, Single<ICalendar> event, String version, Directory<Event> opposite, Single<String> calendarOwner) {
        this.source = source;
        this.event = event;
        this.version = version;
        this.opposite = opposite;
        this.calendarOwner = calendarOwner;
    }

    @Override
    public Id<Event> id() {
        // Uses the same path-based id as the new-event change set, so both name an event alike.
        return new StringId<>(Event.TYPE, source.getPath());
    }

    @Override
    public TreeTransformation<Event> treeTransformation() {

        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<TreeOperation<Event>>(
                        new Serialized<>(// TODO: is Serialized needed here?
                                new Mapped<>(
                                        new DiffMap<Directory<Instance>, VEvent, Iterator<TreeOperation<Event>>>((oppositeInstance, event) -> // TODO: and the source is?
                                                new ApplyChangeSetOperations<Event>(new VEventSyncedInstanceChangeSet(this.event, event, oppositeInstance, calendarOwner), version),
                                                oppositeInstance -> new SingletonIterator<TreeOperation<Event>>(new DeleteSubDirectoryOperation<>(oppositeInstance.id())),
                                                event -> new ApplyChangeSetOperations<Event>(new VEventNewInstanceChangeSet(this.event, event, calendarOwner), version)
                                        ),
                                        new Diff<>(
                                                () -> opposite.directories(Instance.TYPE),
                                                () -> event.value().getEvents().iterator(),
                                                new CompareBy<>((Directory<Instance> oppositeInstance) -> oppositeInstance.id().toString(),
                                                        (VEvent event) -> new InstanceId(event).toString())
                                        ).iterator()
                                )
                        )
                )
        );
    }
}
