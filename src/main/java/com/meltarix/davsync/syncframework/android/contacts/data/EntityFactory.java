/*
 * Defines the two-way mapping between contacts-provider data rows and entities: reading a row into
 * an entity, and building the insert or update that writes an entity back.
 */
package com.meltarix.davsync.syncframework.android.contacts.data;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.exceptions.UnsupportedContentException;
import com.meltarix.davsync.syncframework.model.Entity;

/**
 * Maps data rows of the contacts provider to entities and back.
 */
public interface EntityFactory
{
    /**
     * Throws UnsupportedContentException for rows the implementation cannot represent, so callers
     * can skip them.
     */
    Entity<?> entity(Row dataRow) throws UnsupportedContentException;

    /**
     * Builds an insert of a new data row attached to the given raw contact, as opposed to updating
     * an existing data row.
     */
    Operation rowCreateOperation(Entity<?> entity, Row rawContact);

    Operation rowUpdateOperation(Entity<?> entity, Row dataRow);
}
