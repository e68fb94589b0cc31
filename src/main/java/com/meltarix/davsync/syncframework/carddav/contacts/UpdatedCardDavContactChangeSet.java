/*
 * Builds the change set for a contact that the server changed and that already has a counterpart
 * in the opposite directory. The single operation compares the entities of the server vCard with
 * that directory. Entities that are missing there or whose values differ are put, and entities the
 * directory holds but the server lacks are deleted. Entities that are equal on both sides cause no
 * edit.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.iterators.SingletonIterator;

import java.util.HashSet;
import java.util.Set;

/**
 * A contact changed on the server: entities that are new or differ from the opposite contact are put, entities the
 * server version lacks are deleted.
 */
public final class UpdatedCardDavContactChangeSet implements ChangeSet<Contact>
{
    private final Id<Contact> id;
    private final SimpleVCardAdapter vCard;
    private final String etag;
    private final Directory<?> opposite;

    public UpdatedCardDavContactChangeSet(Id<Contact> id, SimpleVCardAdapter vCard, String etag, Directory<?> opposite)
    {
        this.id = id;
        this.vCard = vCard;
        this.etag = etag;
        this.opposite = opposite;
    }

    @Override
    public Id<Contact> id()
    {
        return id;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public TreeTransformation<Contact> treeTransformation()
    {
        return new TreeTransformation.DelegatingTreeTransformation<>(new SingletonIterator<TreeOperation<Contact>>(editor -> {
            // Collects every id seen on the server side; the delete pass below depends on this
            // set.
            Set<Id<?>> remoteIds = new HashSet<>();
            for (Entity<?> entity : vCard.entities())
            {
                remoteIds.add(entity.id());
                // The raw Type cast lets valuesEqual take the two entities without matching
                // generics. The put happens if the id is new or if the type reports different
                // values.
                if (!opposite.contains(entity.id()) || !((Type) entity.id().type()).valuesEqual(opposite.entity(entity.id()), entity))
                {
                    editor.putEntity(entity);
                }
            }
            // Iterating the directory gives its entity ids. For example, if the server has Name
            // and Email a while the directory has Name and Email b, then Email a was put above and
            // Email b is deleted here.
            for (Id<?> localId : opposite)
            {
                if (!remoteIds.contains(localId))
                {
                    editor.deleteEntity(localId);
                }
            }
        }));
    }
}
