/*
 * Presents one calendar event row snapshot as a read-only Instance tree. Each entity lookup wraps
 * the same snapshot in a view class chosen by the requested ID. Alarm and attendee directories are
 * built from reminder and attendee row sets tied to that snapshot through the decorator. The
 * version comes from the snapshot's sync_data1 column. The only state is the snapshot and the
 * decorator, and every call builds fresh wrapper objects, so repeated calls see the same snapshot
 * data.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidAlarmDirectory;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidAttendeeDirectory;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.ClassificationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.FreeBusyEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.InstantEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.LocationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.MetaDataEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SchedulingEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.StatusEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SubjectEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidInstance implements Instance {
    private final RowSnapshot<CalendarContract.Events> eventRowSnapshot;
    /**
     * Used only to build the reminder and attendee row sets for the directories.
     */
    private final SyncDecorator viewFactory;


    public AndroidInstance(SyncDecorator viewFactory, RowSnapshot<CalendarContract.Events> eventRowSnapshot) {
        this.viewFactory = viewFactory;
        this.eventRowSnapshot = eventRowSnapshot;
    }


    /**
     * Takes sync_data1 as stored, and Backed falls back to "" when the snapshot yields no value,
     * so the result is never null.
     */
    @Override
    public String version() {
        return new Backed<>(eventRowSnapshot.values().data("sync_data1", v -> v), "").value();
    }



    /**
     * The IDs are checked in a fixed order, and each match returns a new view over the same
     * snapshot. An ID outside the eight listed ones throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException {
        if (InstanceMetaData.ID.equals(id)) {
            return (Entity<V>) new MetaDataEntity(eventRowSnapshot);
        } else if (SubjectData.ID.equals(id)) {
            return (Entity<V>) new SubjectEntity(eventRowSnapshot);
        } else if (InstantData.ID.equals(id)) {
            return (Entity<V>) new InstantEntity(eventRowSnapshot);
        } else if (LocationData.ID.equals(id)) {
            return (Entity<V>) new LocationEntity(eventRowSnapshot);
        } else if (StatusData.ID.equals(id)) {
            return (Entity<V>) new StatusEntity(eventRowSnapshot);
        } else if (ClassificationData.ID.equals(id)) {
            return (Entity<V>) new ClassificationEntity(eventRowSnapshot);
        } else if (FreeBusyData.ID.equals(id)) {
            return (Entity<V>) new FreeBusyEntity(eventRowSnapshot);
        } else if (SchedulingData.ID.equals(id)) {
            return (Entity<V>) new SchedulingEntity(eventRowSnapshot);
        }

        throw new IllegalArgumentException("Unsupported ID " + id);
    }

    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type) {
        return EmptyIterator.instance();
    }

    /**
     * Alarms are read from the event's reminder rows and attendees from its attendee rows, each
     * through a Frozen row set built from the viewFactory decorator and the snapshot. Any other ID
     * throws NoSuchElementException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException {
        if (Alarms.ID.equals(id)) {
            return (Directory<V>) new AndroidAlarmDirectory(new Frozen<>(new ReminderRowSet(viewFactory, eventRowSnapshot)));
        } else if (Attendees.ID.equals(id)) {
            return (Directory<V>) new AndroidAttendeeDirectory(new Frozen<>(new AttendeesRowSet(viewFactory, eventRowSnapshot)));
        }

        throw new NoSuchElementException(String.format("No directory with ID %s found", id));
    }

    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type) {
        throw new UnsupportedOperationException("Instances currently don't have any directories.");
    }

    @Override
    public Iterator<Transaction<Instance>> transactions(TreeTransformation<Instance> transformation) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    /**
     * Built from the snapshot on each call instead of being cached.
     */
    @Override
    public Id<Instance> id() {
        return new InstanceId(eventRowSnapshot);
    }

    @Override
    public Iterator<Id<?>> iterator() {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public <V> boolean contains(Id<V> id) {
        return false;
    }
}
