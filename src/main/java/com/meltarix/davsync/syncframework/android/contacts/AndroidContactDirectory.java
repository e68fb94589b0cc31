/*
 * Adapts an AndroidContact to the Contact directory model. Its entities are the contact's data
 * plus one UID entity, which is built from the contact itself because the contact data does not
 * hold it. Lookup by id, iteration by type and the id iterator all read contactData() first and
 * then account for Uid.ID, so the UID always shows up. A contact exposes no subdirectories and no
 * transactions. Its version and id come from the contact's remote version and source.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUid;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.defaults.Fluent;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.iterators.EmptyIterator;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;

/**
 * A {@link Contact} that maps a specific data representation to the generic directory model.
 *
 */
public final class AndroidContactDirectory implements Contact {

    /**
     * The wrapped contact; every method reads from it on each call rather than caching, so results
     * follow its current data.
     */
    private final AndroidContact contact;


    public AndroidContactDirectory(AndroidContact contact) {
        this.contact = contact;
    }


    @Override
    public String version() {
        return contact.remoteVersion();
    }


    @Override
    public <V> boolean contains(Id<V> id) {
        // Reports the UID as present even though contactData() lacks it, which keeps this in line
        // with entity() and iterator(), both of which produce the UID themselves.
        return contact.contactData().contains(id) || Uid.ID.equals(id);
    }


    @Override
    @SuppressWarnings("unchecked")
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException {
        // Checked before delegating so a UID request never reaches contactData(). Any other id
        // goes to the contact data, which may throw NoSuchElementException.
        if (Uid.ID.equals(id)) {
            // the UID is not part of the contact data, it's taken from the contact itself
            return (Entity<V>) new AndroidUid(contact);
        }

        return contact.contactData().entity(id);
    }


    @Override
    public <V> Iterator<Entity<V>> entities(Type<V> type) {
        // For the UID type the iterator yields exactly one element, the AndroidUid built by
        // entity().
        if (Uid.TYPE.equals(type)) {
            return new SingletonIterator<>(entity((Id<V>) (Id<?>) Uid.ID));
        }

        // For other types it walks the contact data ids lazily, keeps those whose type equals the
        // requested one, and resolves each kept id with a second lookup in contactData().
        return new Fluent<>(contact.contactData().iterator())
                .filtered(id -> type.equals((Type<?>) id.type()))
                .mapped(id -> contact.contactData().entity((Id<V>) id));
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException {
        // A contact holds only entities, so every directory lookup fails whatever the id.
        throw new NoSuchElementException("Contacts don't contain any directories.");
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type) {
        return EmptyIterator.instance();
    }


    @Override
    public Iterator<Transaction<Contact>> transactions(
            TreeTransformation<Contact> transformation) {
        return EmptyIterator.instance();
    }


    @Override
    public Iterator<Id<?>> iterator() {
        // The data ids come first and Uid.ID is appended last, so the iteration agrees with
        // contains().
        return new Serialized<>(contact.contactData().iterator(), new SingletonIterator<Id<?>>(Uid.ID));
    }


    @Override
    public Id<Contact> id() {
        // URI.create throws IllegalArgumentException if the contact source is not a valid URI
        // string.
        return new UriId<>(TYPE, URI.create(contact.source()));
    }

}
