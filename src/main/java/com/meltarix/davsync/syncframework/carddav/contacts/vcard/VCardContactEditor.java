/*
 * Records changes to a single contact vCard as queued operations and applies them, in the order
 * they were added, to a VCardAdapter that is fetched only when commit runs. deleteEntity and
 * putEntity just append to the queue, so nothing reaches the adapter before commit. Whole-contact
 * deletion and subtree editing are rejected with UnsupportedOperationException.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

public final class VCardContactEditor implements TreeEditor<Contact>
{
	/**
	 * A queued change; perform applies it to the adapter that commit passes in.
	 */
	private static interface Operation<V>
	{
		void perform(VCardAdapter vCardAdapter);
	}

	private static final class DeleteOperation<V> implements Operation<V>
	{

		private final Id<V> id;


		private DeleteOperation(Id<V> id)
		{
			this.id = id;
		}


		@Override
		public void perform(VCardAdapter vCardAdapter)
		{
			vCardAdapter.delete(id);
		}

	}

	/**
	 * Deletes by HashId, for entities known only by that weaker key.
	 */
	private static final class DeleteByWeakIdOperation<V> implements Operation<V>
	{

		private final HashId id;


		private DeleteByWeakIdOperation(HashId id)
		{
			this.id = id;
		}


		@Override
		public void perform(VCardAdapter vCardAdapter)
		{
			vCardAdapter.delete(id);
		}
	}

	/**
	 * Holds the entity until commit, when it goes to the adapter's update.
	 */
	private static final class PutEntityOperation<V> implements Operation<V>
	{

		private final Entity<V> entity;


		private PutEntityOperation(Entity<V> entity)
		{
			this.entity = entity;
		}


		@Override
		public void perform(VCardAdapter vCardAdapter)
		{
			vCardAdapter.update(entity);
		}

	}

	/**
	 * LinkedList keeps insertion order, which is the order commit replays.
	 */
	private final List<Operation<?>> operations = new LinkedList<>();

	private final Lazy<VCardAdapter> vCard;


	public VCardContactEditor(Lazy<VCardAdapter> vCard, Id<Contact> contactId)
	{
		// the contact id is not used
		this.vCard = vCard;
	}


	@Override
	public void delete()
	{
		// A detached VCard can't be deleted.
		throw new UnsupportedOperationException("Can't delete a detached vcard.");
	}


	@Override
	public <V> void deleteEntity(Id<V> id)
	{
		operations.add(new DeleteOperation<>(id));
	}


	@Override
	public void deleteEntity(HashId weakId)
	{
		operations.add(new DeleteByWeakIdOperation<>(weakId));
	}


	@Override
	public <T> void putEntity(Entity<T> entity)
	{
		operations.add(new PutEntityOperation<T>(entity));
	}


	@Override
	public <V> TreeEditor<V> subtreeEditor(Id<V> id)
	{
		// VCard contacts do not contain sub-trees.
		throw new UnsupportedOperationException("VCardContactEditor doesn't support subtrees.");
	}


	@Override
	public void commit(String syncToken, OnCommitCallback<Contact> callback) throws EditorException
	{
		try
		{
			// The adapter is fetched before anything is applied, so if fetching fails with a
			// protocol or I/O error no queued operation runs.
			final VCardAdapter vCardAdapter = vCard.get();
			for (final Operation<?> operation : operations)
			{
				operation.perform(vCardAdapter);
			}
		}
		catch (final ProtocolException | ProtocolError | IOException e)
		{
			// Wraps retrieval errors in the editor's checked exception so callers handle a single
			// failure type.
			throw new EditorException("Could not retrieve VCard", e);
		}
	}

}
