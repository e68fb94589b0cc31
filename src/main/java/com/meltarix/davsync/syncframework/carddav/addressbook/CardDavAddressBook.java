/*
 * Exposes a CardDAV addressbook held by a backend as an Addressbook whose only working members are
 * its id, its transactions and its version. The id is built from the backend's addressbook URI.
 * Each operation of a tree transformation is wrapped into a CardDavTransaction bound to the same
 * backend, so the backend is shared by the addressbook and all of its transactions. Lookups such
 * as contains, entity, directories and plain iteration throw UnsupportedOperationException.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;

import org.dmfs.jems.iterator.decorators.Mapped;

public final class CardDavAddressBook implements Addressbook
{
	private final CardDavBackend backend;

	public CardDavAddressBook(CardDavBackend backend)
	{
		this.backend = backend;
	}


	@Override
	public Id<Addressbook> id()
	{
		// The id is not stored but rebuilt on each call from whatever addressbook URI the backend
		// reports at that moment.
		return new UriId<>(TYPE, backend.addressbookUri());
	}


	@Override
	public <V> boolean contains(Id<V> id)
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public <V> Entity<V> entity(Id<V> id)
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public <V> Iterator<Entity<V>> entities(Type<V> type)
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public <V> Directory<V> directory(Id<V> id)
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public Iterator<Transaction<Addressbook>> transactions(TreeTransformation<Addressbook> transformation)
	{

		// Mapped converts lazily, so one CardDavTransaction is created per operation only as the
		// caller advances the returned iterator.
		return new Mapped<>(operation -> new CardDavTransaction(backend, operation), transformation);
	}


	@Override
	public Iterator<Id<?>> iterator()
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public String version()
	{
		return null;
	}
}
