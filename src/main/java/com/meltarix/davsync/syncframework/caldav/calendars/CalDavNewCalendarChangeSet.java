/*
 * Describes a calendar found on the server that has no local counterpart yet, as tree operations
 * that create it locally together with all its events. treeTransformation first emits one
 * composite operation that puts the calendar entity and its owner entity. It then emits one
 * ApplyChangeSetOperations per remote event. A single calendar query already returns calendar
 * data, content type and ETag, so each new event reads its data from the query response instead of
 * fetching it again.
 */
package com.meltarix.davsync.syncframework.caldav.calendars;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.Expanded;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.CalendarQueryResult;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavResponseCalendarEntity;
import com.meltarix.davsync.syncframework.caldav.events.CalDavNewEventChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompositeOperation;
import com.meltarix.davsync.syncframework.defaults.FirstOwner;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.iterators.decorators.Sieved;
import org.dmfs.jems.iterator.decorators.Mapped;

/**
 * A new CalDAV calendar.
 */
public final class CalDavNewCalendarChangeSet implements ChangeSet<Calendar>
{

	private final DavBackend backend;

	/**
	 * The server's response for the calendar collection; its href gives both the id path and the
	 * target of the event query.
	 */
	private final Response calendarResponse;
	/**
	 * Put as the calendar's owner entity, and handed through FirstOwner to every new event.
	 */
	private final CalDavCalendarOwnerEntity ownerAccounts;


	public CalDavNewCalendarChangeSet(DavBackend backend, Response calendarResponse, CalDavCalendarOwnerEntity ownerAccounts)
	{
		this.backend = backend;
		this.calendarResponse = calendarResponse;
		this.ownerAccounts = ownerAccounts;
	}


	/**
	 * The calendar you're about to add.
	 */
	@Override
	public Id<Calendar> id()
	{
		return new StringId<>(Calendar.TYPE, this.calendarResponse.href().getPath());
	}


	/**
	 * The change set as the {@link TreeOperation}s needed to execute this change.
	 */
	@Override
	public TreeTransformation<Calendar> treeTransformation()
	{
		// Keeps only responses without an overall status whose content type, calendar data and
		// ETag each came back with 200, and whose content type is text/calendar. Anything else,
		// e.g. a resource missing its ETag, is skipped rather than imported.
		Iterator<Response> remoteEvents = new Sieved<>(
				data -> HttpStatus.NONE.equals(data.status())
						&& HttpStatus.OK.equals(data.propertyStatus(DavProperties.CONTENT_TYPE))
						&& HttpStatus.OK.equals(data.propertyStatus(DavProperties.CALENDAR_DATA))
						&& HttpStatus.OK.equals(data.propertyStatus(DavProperties.GETETAG))
						&& new StringMediaType("text/calendar").equals(data.propertyValue(DavProperties.CONTENT_TYPE)),
				new Expanded(new CalendarQueryResult(this.backend, this.calendarResponse.href(), new ArrayPropTypes(DavProperties.CONTENT_TYPE, DavProperties.CALENDAR_DATA, DavProperties.GETETAG)).iterator())
		);

		// The calendar operation comes first in the serialized stream, so the calendar and owner
		// are put before any event is applied. Events are mapped one by one as the iterator is
		// consumed. Each event's ETag is passed both to its change set and to
		// ApplyChangeSetOperations.
		return new TreeTransformation.DelegatingTreeTransformation<>(
				new Serialized<>(new SingletonIterator<>(new CompositeOperation<>(
						new PutEntityOperation<>(new CalDavResponseCalendarEntity(this.calendarResponse)),
						new PutEntityOperation<>(this.ownerAccounts)
				)),
						new Serialized<>(new Mapped<>(r -> // for each event apply the changeset operations
								new ApplyChangeSetOperations<>(new CalDavNewEventChangeSet(
										r.href(),
										() -> r.propertyValue(DavProperties.CALENDAR_DATA),
										r.propertyValue(DavProperties.GETETAG),
										new FirstOwner(this.ownerAccounts)
								), r.propertyValue(DavProperties.GETETAG)), remoteEvents)
						)
				));
	}
}
