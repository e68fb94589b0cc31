/*
 * Turns a calendar read from the server that has no counterpart yet into tree operations that
 * create one instance per VEvent. Each VEvent becomes a VEventNewInstanceChangeSet wrapped in
 * ApplyChangeSetOperations. The resulting operation iterators are joined into one sequence. The
 * calendar is obtained lazily, when the operations are first iterated.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.instances.VEventNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncservice.utils.MappedSingle;

import java.net.URI;
import java.util.Iterator;

import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.elementary.Frozen;

public final class CalDavNewEventChangeSet implements ChangeSet<Event> {

    private final URI source;
    private final Single<ICalendar> event;
    private final String version;
    private final Single<String> calendarOwner;

    public CalDavNewEventChangeSet(URI source, Single<ICalendar> event, String version, Single<String> calendarOwner) {
        this.source = source;
        this.event = event;
        this.version = version;
        this.calendarOwner = calendarOwner;
    }

    @Override
    public Id<Event> id() {
        // The event id is just the path of the source URI, so a source of /cal/a.ics?x=1 gives
        // /cal/a.ics.
        return new StringId<>(Event.TYPE, source.getPath());
    }

    @Override
    public TreeTransformation<Event> treeTransformation() {

        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(// TODO: is Serialized needed here?
                        new Mapped<>(
                                parentEvent -> new ApplyChangeSetOperations<>(new VEventNewInstanceChangeSet(event, parentEvent, calendarOwner), version),
                                new LazyIterator<VEvent>(new MappedSingle<>(calendar -> calendar.getEvents().iterator(), event))
                        )
                )
        );
    }

    //TODO find a better way instead of this lazy evaluation. Can we use mappedIterator out of the iterable utils lib.
    //The purpose is only to avoid multiple calls of event.value()
    private static final class LazyIterator<T> extends AbstractBaseIterator<T> {

        private final Single<Iterator<T>> delegate;

        private LazyIterator(Single<Iterator<T>> iterator) {
            // Frozen keeps the first iterator obtained, so hasNext and next advance one iterator
            // instead of each fetching a fresh one.
            this.delegate = new Frozen<>(iterator);
        }

        @Override
        public boolean hasNext() {
            // The calendar is first read on the first hasNext or next call, not when the iterator
            // is built.
            return delegate.value().hasNext();
        }

        @Override
        public T next() {
            return delegate.value().next();
        }
    }
}
