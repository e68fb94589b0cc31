/*
 * Declares a read and write view of a vCard as sync entities. Change sets read entities() and
 * editors apply update and delete to the card.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The entities of a vCard, editable.
 */
public interface VCardAdapter
{
    Iterable<Entity<?>> entities();

    /**
     * Adds the entity or replaces the property with the same id.
     */
    void update(Entity<?> entity);

    /**
     * Removes every property whose entity has this id.
     */
    void delete(Id<?> id);

    /**
     * Removes every property whose entity id has this hash id.
     */
    void delete(HashId hashId);
}
