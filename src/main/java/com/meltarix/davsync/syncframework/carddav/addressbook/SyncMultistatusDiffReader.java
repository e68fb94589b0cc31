/*
 * Merges a sync-collection report with the ids already held in a local directory, so that contacts
 * missing from the report still come out as removals. Responses of the decorated reader are passed
 * through first, and the path of each one that has no response-level status is recorded in a set.
 * Once the decorated reader is exhausted, every directory id not in that set is emitted as a
 * synthetic NOT_FOUND response. The sieve over the directory reads the set lazily, so it is
 * correct only because removedIds is never queried while decorated responses remain.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.decorators.Sieved;

/**
 * A {@link SyncMultistatusReader} for sync-reports that diffs {@link Response}s from another {@link SyncMultistatusReader} with a
 * {@link Sieved sieved list of removed ids}.
 */
public final class SyncMultistatusDiffReader extends AbstractBaseIterator<Response> implements SyncMultistatusReader
{
	/**
	 * Directory ids filtered against seen at iteration time, which is why both hasNext and next
	 * consult it only after the decorated reader runs dry.
	 */
	private final Iterator<Id<?>> removedIds;
	/**
	 * Ids of contacts the server listed as present, filled while decorated responses pass through.
	 */
	private final Set<Id<?>> seen = new HashSet<>();
	private final SyncMultistatusReader decorated;


	public SyncMultistatusDiffReader(final SyncMultistatusReader decorated, Directory<Addressbook> directory)
	{
		this.decorated = decorated;
		removedIds = new Sieved<>(id -> !seen.contains(id), directory.iterator());
	}


	@Override
	public String syncToken() throws IOException, ProtocolException
	{
		return decorated.syncToken();
	}


	@Override
	public boolean hasNext()
	{
		// The short-circuit keeps the sieve from being advanced before the seen set is complete.
		return decorated.hasNext() || removedIds.hasNext();
	}


	@Override
	public Response next()
	{
		if (decorated.hasNext())
		{
			Response response = decorated.next();
			// Only responses without a top-level status count as present; a response carrying a
			// status, such as a server-reported 404, is not recorded.
			if (HttpStatus.NONE.equals(response.status()))
			{
				seen.add(new UriId<>(Contact.TYPE, URI.create(response.href().getRawPath())));
			}
			return response;
		}

		if (removedIds.hasNext())
		{
			// A directory id the server did not list is reported as NOT_FOUND, which the
			// change-set factory turns into a deletion.
			return new NotFoundResponse(removedIds.next());
		}

		throw new NoSuchElementException("No more responses to iterate.");
	}

	/**
	 * Synthetic response for an unlisted directory id: it answers status and hrefs only, the
	 * single href being the id's string form.
	 */
	private static class NotFoundResponse implements Response
	{

		private final Id<?> contactId;

		public NotFoundResponse(Id<?> contactId)
		{
			this.contactId = contactId;
		}

		@Override
		public URI href() throws IllegalStateException
		{
			throw new IllegalStateException("NOT FOUND responses don't have a single href. Call hrefs() instead.");
		}

		@Override
		public List<URI> hrefs() throws IllegalStateException
		{
			return Collections.singletonList(URI.create(contactId.toString()));
		}

		@Override
		public HttpStatus status()
		{
			return HttpStatus.NOT_FOUND;
		}

		@Override
		public <T> HttpStatus propertyStatus(PropertyType<T> type) throws IllegalStateException
		{
			throw new IllegalStateException("NOT FOUND responses don't have any properties");
		}

		@Override
		public <T> T propertyValue(PropertyType<T> type) throws IllegalStateException
		{
			throw new IllegalStateException("NOT FOUND responses don't have any properties");
		}
	}
}
