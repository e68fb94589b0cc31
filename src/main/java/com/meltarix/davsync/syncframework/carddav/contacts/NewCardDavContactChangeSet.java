/*
 * Turns a contact that exists only on the server into a change set whose single operation puts
 * every entity the vCard adapter reports. It deletes nothing, because the contact has no
 * counterpart yet.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.SingletonIterator;

/**
 * A contact that is new on the server: all its entities are put.
 */
public final class NewCardDavContactChangeSet implements ChangeSet<Contact>
{
    private final Id<Contact> id;
    private final SimpleVCardAdapter vCard;
    private final String etag;

    public NewCardDavContactChangeSet(Id<Contact> id, SimpleVCardAdapter vCard, String etag)
    {
        this.id = id;
        this.vCard = vCard;
        this.etag = etag;
    }

    @Override
    public Id<Contact> id()
    {
        return id;
    }

    @Override
    public TreeTransformation<Contact> treeTransformation()
    {
        // A single-element iterator wraps the one operation that DelegatingTreeTransformation
        // expects.
        return new TreeTransformation.DelegatingTreeTransformation<>(new SingletonIterator<TreeOperation<Contact>>(editor -> {
            // The adapter's entities are read when the operation is applied, not when this object
            // is built. Properties the adapter doesn't map are not part of the change.
            for (Entity<?> entity : vCard.entities())
            {
                editor.putEntity(entity);
            }
        }));
    }
}
