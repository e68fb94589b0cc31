/*
 * Gives write access to one CalDAV calendar, where the only supported change is editing the events
 * below it. Deleting the calendar and putting or deleting entities at calendar level throw
 * UnsupportedOperationException. subtreeEditor picks an editor for either an existing or a new
 * event, and every editor it creates shares the backend passed in here. commit does nothing but
 * flush that shared backend.
 */
package com.meltarix.davsync.syncframework.caldav.calendars;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.io.TimezoneInfo;

import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.events.CalDavEventEditor;
import com.meltarix.davsync.syncframework.caldav.events.CalDavNewEventEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.net.URI;

import org.dmfs.jems.single.elementary.Frozen;

/**
 * Edits a calendar on a CalDAV server, i.e. edits existing events or adds new ones.
 */
public final class CalDavCalendarEditor<Calendar> implements TreeEditor<Calendar> {

	/**
	 * Shared with every event editor this class creates, and flushed on commit.
	 */
	private final DavBackend backend;

	/**
	 * The calendar's id; its string form is used as the collection URI when a new event is
	 * created.
	 */
	private final Id<Calendar> id;


	/**
	 * Constructs a new CalDAV calendar editor for an existing calendar.
	 *
	 * @param backend
	 *         The DAV backend.
	 * @param id
	 *         The ID of the calendar.
	 */
	public CalDavCalendarEditor(DavBackend backend, Id<Calendar> id)
	{
		this.backend = backend;
		this.id = id;
	}


	@Override
	public void delete()
	{
		throw new UnsupportedOperationException("Deleting CalDAV calendars is not supported");
	}


	@Override
	public <V> void deleteEntity(Id<V> id)
	{
		throw new UnsupportedOperationException("Deleting entities is not supported");
	}


	@Override
	public void deleteEntity(HashId id)
	{
		throw new UnsupportedOperationException("Deleting entities is not supported");
	}


	@Override
	public <V> void putEntity(Entity<V> entity)
	{
		throw new UnsupportedOperationException("Putting entities is not supported");
	}


	/**
	 * Chooses the editor by the shape of the event id. An id string starting with "/" is taken as
	 * the server path of an existing event, whose resource is looked up once through Frozen.
	 * Anything else is treated as a new event to be created in this calendar.
	 */
	@Override
	public <V> TreeEditor<V> subtreeEditor(Id<V> id)
	{
		// Only event subtrees are editable, and any other type is rejected here, before the
		// unchecked casts below.
		if (!Event.TYPE.equals(id.type()))
		{
			throw new IllegalArgumentException(String.format("Unsupported type %s", id.type()));
		}

		if (id.toString().startsWith("/"))
		{
			// edit event
			return (TreeEditor<V>) new CalDavEventEditor(this.backend, (Id<Event>) id, new Frozen<>(this.backend.resource(URI.create(id.toString()))));
		}
		else
		{
			// create new event
			return (TreeEditor<V>) new CalDavNewEventEditor(URI.create(this.id.toString()), this.backend, (Id<Event>) id, new Frozen<>(() -> {
				// Empty container for the new event, with empty timezone info and this app's
				// product id; Frozen evaluates this block at most once, and only when it is first
				// requested.
				ICalendar iCalendar = new ICalendar();
				iCalendar.setTimezoneInfo(new TimezoneInfo());
				iCalendar.setProductId(String.format("-//%s//%s-%s//EN\n", "ExampleCorp", "com.meltarix.davsync", "9.11.0"));
				return iCalendar;
			}));
		}
	}


	/**
	 * The message and callback are not used; flushing the backend is the whole commit.
	 */
	@Override
	public void commit(String message, OnCommitCallback<Calendar> callback) throws EditorException, RemoteException, OperationApplicationException
	{
		this.backend.flush();
	}

}
