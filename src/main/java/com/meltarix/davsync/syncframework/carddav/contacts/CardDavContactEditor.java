/*
 * Edits one CardDAV contact and turns the edits into a single backend operation on commit. Entity
 * edits go to a VCardContactEditor whose vCard adapter is built on demand from the lazily loaded
 * resource; delete() only sets a flag, after which entity edits and subtreeEditor throw. commit()
 * posts either a DELETE of the contact's URI or, for a live contact, an operation that applies the
 * inner editor's changes and uploads the vCard with the loaded ETag, creating the resource when it
 * is missing. The lazy resource is wrapped in Cached so the vCard edited through the adapter is
 * the one later uploaded.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.VCardContent;
import com.meltarix.davsync.davclient.http.requests.CreateRequest;
import com.meltarix.davsync.davclient.http.requests.DeleteRequest;
import com.meltarix.davsync.davclient.http.requests.UpdateRequest;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavOperation;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.VCardResource;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardContactEditor;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.Cached;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.NotFoundException;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;

import timber.log.Timber;

public final class CardDavContactEditor implements TreeEditor<Contact>
{
	private final CardDavBackend backend;
	private final Lazy<VCardResource> lazyVCard;
	private final Id<Contact> id;
	private final VCardContactEditor editor;
	/**
	 * Set by delete(); it selects the DELETE path in commit() and blocks further edits.
	 */
	private boolean deleted;


	public CardDavContactEditor(final CardDavBackend backend, Lazy<VCardResource> lVCard, Id<Contact> id)
	{
		lazyVCard = new Cached<>(lVCard);
		this.backend = backend;
		this.editor = new VCardContactEditor(new Lazy<VCardAdapter>()
		{
			@Override
			public VCardAdapter get() throws ProtocolException, ProtocolError, IOException
			{
				return new SimpleVCardAdapter(lazyVCard.get().vCard(), backend);
			}
		}, id);
		this.id = id;
	}

	@Override
	public void delete()
	{
		// Nothing is sent here; the deletion happens only inside the operation that commit()
		// posts.
		deleted = true;
	}

	@Override
	public <V> void deleteEntity(Id<V> id)
	{
		if (deleted)
		{
			throw new IllegalStateException("Can't edit a deleted contact.");
		}
		editor.deleteEntity(id);
	}

	@Override
	public void deleteEntity(HashId id)
	{
		if (deleted)
		{
			throw new IllegalStateException("Can't edit a deleted contact.");
		}
		editor.deleteEntity(id);
	}

	@Override
	public <T> void putEntity(Entity<T> entity)
	{
		if (deleted)
		{
			throw new IllegalStateException("Can't edit a deleted contact.");
		}
		editor.putEntity(entity);
	}

	@Override
	public <V> TreeEditor<V> subtreeEditor(Id<V> id)
	{
		if (deleted)
		{
			throw new IllegalStateException("Can't edit a deleted contact.");
		}
		this.editor.subtreeEditor(id);
		throw new UnsupportedOperationException(
				"There is no editor implementation yet");
	}

	@Override
	public void commit(final String version, final OnCommitCallback<Contact> commitCallback) throws EditorException
	{

		try
		{
			// The actual work runs later inside the posted operation's commit, which receives the
			// executor and the addressbook URI.
			if (deleted)
			{
				backend.postOperation(new CardDavOperation()
				{
					@Override
					public void commit(HttpRequestExecutor executor, URI addressbookUri)
							throws ProtocolException, ProtocolError, IOException, RemoteException,
							OperationApplicationException

					{
						try
						{
							// The id's string form is resolved against the addressbook URI to
							// address the contact resource.
							executor.execute(addressbookUri.resolve(id.toString()),
									new DeleteRequest("*"));
							if (commitCallback != null)
							{
								commitCallback.onCommit(id, null);
							}
						}
						catch (NotFoundException e1)
						{
							// A resource already missing on the server is logged and skipped,
							// without calling onCommit.
							Timber.i("Ignoring not found error for %s",
									addressbookUri.resolve(id.toString()));
						}
					}
				});
			}
			else
			{
				backend.postOperation(new CardDavOperation()
				{
					@Override
					public void commit(HttpRequestExecutor executor, URI addressbookUri)
							throws ProtocolException, ProtocolError, IOException, RemoteException,
							OperationApplicationException, EditorException

					{

						try
						{
							// The inner editor's changes are applied first so the vCard uploaded
							// below includes them.
							editor.commit(null, null);
						}
						catch (EditorException e1 )
						{
							// without a callback the error is ignored
							try
							{
								// With a callback the failure is handed over and nothing is
								// uploaded; without one, control falls through to the upload.
								if (commitCallback != null)
								{
									commitCallback.onError(e1);
									return;
								}

							}
							catch(Throwable e2)
							{
								// A failure inside onError is rethrown as an EditorException
								// wrapping the original edit error, not the callback's own
								// exception.
								throw new EditorException("got a exception form the error callback", e1);
							}

						}

						try
						{
							// The ETag the resource was loaded with is passed along, so a server
							// copy changed in the meantime ends in the 412 branch below.
							String etag = executor.execute(lazyVCard.get().uri(), new UpdateRequest(
									new VCardContent(lazyVCard.get().vCard()),
									lazyVCard.get().etag()));
							if (commitCallback != null)
							{
								// The new ETag is reported only when the caller's version equals
								// the loaded ETag, e.g. version "a" with loaded "a" reports the
								// server's new ETag, while "a" against "b" reports null.
								commitCallback.onCommit(id,
										version != null && version.equals(lazyVCard.get().etag())
												? etag : null);
							}
						}
						catch (NotFoundException e1)
						{
							// A missing resource is recreated at the same URI with the edited
							// vCard, and its new ETag is reported without the version check.
							String etag = executor.execute(lazyVCard.get().uri(),
									new CreateRequest(new VCardContent(
											lazyVCard.get().vCard())));
							if (commitCallback != null)
							{
								commitCallback.onCommit(id, etag);
							}
						}
						catch (UnexpectedStatusException e1)
						{
							// 412 Precondition Failed is logged and skipped without a callback;
							// any other unexpected status propagates out of the operation.
							if (HttpStatus.PRECONDITION_FAILED.equals(e1.status()))
							{
								Timber.i("Ignoring precodnition error for %s",
										lazyVCard.get().uri());

							}
							else
							{
								throw e1;
							}
						}
					}
				});
			}
		}
		catch (OutOfSyncException e)
		{
			// An OutOfSyncException raised while posting is wrapped together with the contact id.
			throw new EditorException(String.format("Could not commit changes in contact %s.", id.toString()), e);
		}
	}
}
