/*
 * Brings an already synchronized local calendar in line with its server counterpart.
 * treeTransformation first updates the local calendar and owner entities from the server response.
 * It then lists the remote events by ETag only and diffs them against the local event directories.
 * A remote event absent locally is inserted, a local one absent remotely is deleted, and a pair
 * whose versions differ is updated. Both sides are sorted by the key the diff compares, and
 * calendar data is fetched per event, only for inserts and updates.
 */
package com.meltarix.davsync.syncframework.caldav.calendars;

import android.text.TextUtils;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.Expanded;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.CalendarQueryResult;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavResponseCalendarEntity;
import com.meltarix.davsync.syncframework.caldav.events.CalDavNewEventChangeSet;
import com.meltarix.davsync.syncframework.caldav.events.CalDavSyncedEventChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompareBy;
import com.meltarix.davsync.syncframework.defaults.CompositeOperation;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryOperation;
import com.meltarix.davsync.syncframework.defaults.FirstOwner;
import com.meltarix.davsync.syncframework.defaults.NoOpTreeOperation;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.defaults.UpdateOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncservice.utils.MappedSingle;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterable.decorators.Sorted;
import org.dmfs.jems.iterator.decorators.Chunked;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.elementary.Frozen;

import timber.log.Timber;

/**
 * An existing CalDAV calendar that has already been synchronized.
 */
public final class CalDavSyncedCalendarChangeSet implements ChangeSet<Calendar>
{

	private final DavBackend backend;

	/**
	 * Remote calendar collection; its href drives both the id and the event query.
	 */
	private final Response calendarResponse;
	/**
	 * Local calendar whose entities are updated and whose event directories are diffed against the
	 * server.
	 */
	private final Directory<Calendar> opposite;
	/**
	 * Replaces the local owner entity, and is passed through FirstOwner to every inserted or
	 * updated event.
	 */
	private final CalDavCalendarOwnerEntity ownerAccounts;


	/**
	 * Constructs a new {@link CalDavSyncedCalendarChangeSet}.
	 *
	 * @param backend
	 * 		The DAV backend.
	 * @param calendarResponse
	 * 		The {@link Response} of the remote calendar.
	 * @param opposite
	 * 		The corresponding local calendar.
	 * @param ownerAccounts
	 *      The {@link CalDavCalendarOwnerEntity} for the sync account.
	 */
	public CalDavSyncedCalendarChangeSet(DavBackend backend, Response calendarResponse, Directory<Calendar> opposite, CalDavCalendarOwnerEntity ownerAccounts)
	{
		this.backend = backend;
		this.calendarResponse = calendarResponse;
		this.opposite = opposite;
		this.ownerAccounts = ownerAccounts;
	}


	/**
	 * The calendar you're about to update.
	 */
	@Override
	public Id<Calendar> id()
	{
		// Built from the href path alone, the same way as for a calendar that has not been synced
		// yet.
		return new StringId<>(Calendar.TYPE, this.calendarResponse.href().getPath());
	}


	/**
	 * The change set as the {@link TreeOperation}s needed to execute this change.
	 */
	@Override
	public TreeTransformation<Calendar> treeTransformation()
	{
		// The query asks only for content type and ETag, not calendar data. The filter keeps
		// entries with no overall status, 200 for both properties, and content type text/calendar.
		// The sieve wraps a supplier, so each iteration of the sorted iterable starts a new query
		// iterator.
		Sorted<Response> remoteEvents = new Sorted<>(new By<Response>(response -> response.href().getPath()), new Sieved<>(
				data -> HttpStatus.NONE.equals(data.status())
						&& HttpStatus.OK.equals(data.propertyStatus(DavProperties.CONTENT_TYPE))
						&& HttpStatus.OK.equals(data.propertyStatus(DavProperties.GETETAG))
						&& new StringMediaType("text/calendar").equals(data.propertyValue(DavProperties.CONTENT_TYPE)),
				() -> new Expanded(new CalendarQueryResult(this.backend, this.calendarResponse.href(), new ArrayPropTypes(DavProperties.CONTENT_TYPE, DavProperties.GETETAG)).iterator())
		));

		// Local events are sorted by id string and remote ones by href path, while the diff matches on
		// id string against href path; both orders must agree for the diff to pair entries
		// correctly.
		Sorted<Directory<Event>> localEvents = new Sorted<>(new By<Directory<Event>>(d -> d.id().toString()), () -> this.opposite.directories(Event.TYPE));

		// Calendar-level updates are emitted before any event operation. The diff yields one
		// operation iterator per local or remote entry. Chunked groups these 100 at a time, and
		// the two Serialized layers flatten the chunks back into one stream in diff order.
		return new TreeTransformation.DelegatingTreeTransformation<>(
				new Serialized<TreeOperation<Calendar>>(new SingletonIterator<>(new CompositeOperation<Calendar>(
						new UpdateOperation<>(this.opposite.entity(CalendarEntity.ID), new CalDavResponseCalendarEntity(this.calendarResponse)),
						new UpdateOperation<>(this.opposite.entity(CalendarOwnerEntity.ID), this.ownerAccounts)
				)),
						new Serialized<>(new Serialized<java.util.Iterator<TreeOperation<Calendar>>>(
								new Mapped<>(Iterable::iterator,
										new Chunked<>(100,
												new Mapped<>(
														new DiffMap<Directory<Event>, Response, java.util.Iterator<TreeOperation<Calendar>>>(
																// local and remote directory: check version
																(localEntry, remoteEntry) -> {
																	// Logs both sides' id and version before deciding
																	// whether the pair changed.
																	Timber.d("Comparing %s (%s) and %s (%s)", localEntry.id(), localEntry.version(), remoteEntry.href().getPath(), remoteEntry.propertyValue(DavProperties.GETETAG));
																	// An event counts as unchanged if the local version
																	// equals the remote ETag, either plainly or with
																	// "W/" in front. E.g. local W/"7" and remote "7"
																	// match the second test, while local "7" and remote
																	// "8" fail both and lead to an update.
																	// TextUtils.equals also treats two nulls as equal.
																	// On a change, the full calendar data is fetched
																	// from the event's own resource, and Frozen limits
																	// that fetch to one.
																	if (!TextUtils.equals(localEntry.version(), remoteEntry.propertyValue(DavProperties.GETETAG)) &&
																			// the local version may carry the weak ETag prefix
																			!TextUtils.equals(localEntry.version(), "W/" + remoteEntry.propertyValue(DavProperties.GETETAG)))
																	{
																		// changed remotely -> UPDATE
																		return new ApplyChangeSetOperations<Calendar>(new CalDavSyncedEventChangeSet(
																				remoteEntry.href(),
																				new Frozen<>(
																						new MappedSingle<>(newRes -> newRes.propertyValue(DavProperties.CALENDAR_DATA),
																								this.backend.resource(remoteEntry.href()))),
																				remoteEntry.propertyValue(DavProperties.GETETAG),
																				localEntry,
																				new FirstOwner(this.ownerAccounts)),
																				remoteEntry.propertyValue(DavProperties.GETETAG)
																		);
																	}
																	else
																	{
																		Timber.d("No remote changes");
																	}

																	// An unchanged event still yields a single no-op
																	// operation, so its diff entry contributes an
																	// operation like every other case.
																	return new SingletonIterator<TreeOperation<Calendar>>(new NoOpTreeOperation<>());
																},
																// a local directory we don't have remotely -> REMOVE
																localEntry -> {
																	// The event is present locally but was not returned
																	// by the server query, so its directory is removed
																	// by id.
																	Timber.d("Removing %s", localEntry.id());
																	return new SingletonIterator<TreeOperation<Calendar>>(new DeleteSubDirectoryOperation<>(localEntry.id()));
																},
																// a remote event we don't have locally -> INSERT
																remoteEntry -> new ApplyChangeSetOperations<Calendar>(new CalDavNewEventChangeSet(
																		remoteEntry.href(),
																		new Frozen<>(
																				new MappedSingle<>(newRes -> newRes.propertyValue(DavProperties.CALENDAR_DATA),
																						this.backend.resource(remoteEntry.href()))),
																		remoteEntry.propertyValue(DavProperties.GETETAG),
																		new FirstOwner(this.ownerAccounts)),
																		remoteEntry.propertyValue(DavProperties.GETETAG)
																)
														),
														new Diff<>(
																localEvents,
																remoteEvents,
																new CompareBy<>(localEntry -> localEntry.id().toString(), remoteEntry -> remoteEntry.href().getPath())
														).iterator()
												)

										)
								)

						))

				));
	}
}
