/*
 * Presents a contacts backend as an addressbook tree. Each top-level id comes from the backend and
 * is opened as a contact directory, and the addressbook holds no entities of its own. The version
 * is the backend's sync token. Transactions wrap each operation of a tree transformation in an
 * AddressbookTransaction that shares this backend and operations queue.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.AndroidContactDirectory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;

import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.iterator.decorators.Mapped;

public final class AndroidAddressbook implements Addressbook {

    private final ContactsBackend contactsBackend;

    private final OperationsQueue operationsQueue;

    public AndroidAddressbook(ContactsBackend contactsBackend, OperationsQueue operationsQueue) {
        this.contactsBackend = contactsBackend;
        this.operationsQueue = operationsQueue;
    }

    @Override
    public String version() {
        return contactsBackend.syncToken();
    }

    @Override
    public <V> boolean contains(Id<V> id) {
        return contactsBackend.contains(id);
    }

    @Override
    public <V> Entity<V> entity(Id<V> id) {
        throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
    }

    @Override
    public <V> Iterator<Entity<V>> entities(Type<V> type) {
        return EmptyIterator.instance();
    }

    @Override
    public <V> Directory<V> directory(Id<V> id) {
        // Only contact ids are accepted here, and any other type throws. The unchecked cast below
        // depends on this check.
        if (!Contact.TYPE.equals(id.type())) {
            throw new IllegalArgumentException(String.format("Ids of type %s are not supported by AndroidAddressbook", id.type().toString()));
        }
        return (Directory<V>) new AndroidContactDirectory(contactsBackend.contact((Id<Contact>) id));
    }

    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type) {
        // Unlike directory(id), an unsupported type yields an empty iterator instead of an
        // exception.
        if (!Contact.TYPE.equals(type)) {
            return EmptyIterator.instance();
        }
        // The mapping is lazy. Each contact is fetched from the backend and wrapped only when the
        // iterator reaches its id.
        return new Mapped<>(id -> {
            return (Directory<V>) (Directory<?>) new AndroidContactDirectory(contactsBackend.contact((Id<Contact>) id));
        }, contactsBackend.iterator());
    }

    @Override
    public Iterator<Transaction<Addressbook>> transactions(TreeTransformation<Addressbook> transform) {
        // One transaction is created per operation, lazily as the transformation is iterated. All
        // of them share the same backend and operations queue.
        return new Mapped<>(operation -> {
            return new AddressbookTransaction(contactsBackend, operationsQueue, operation);
        }, transform);
    }

    @Override
    public Iterator<Id<?>> iterator() {
        // The identity mapping only widens the element type of the backend's iterator to Id<?>.
        return new Mapped<>(id -> id, contactsBackend.iterator());
    }

    @Override
    public Id<Addressbook> id() {
        return Addressbook.ID;
    }
}
