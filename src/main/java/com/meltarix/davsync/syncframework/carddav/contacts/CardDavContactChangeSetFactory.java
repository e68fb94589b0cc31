/*
 * Declares the conversion of one multistatus response entry for a contact into the change set
 * applied on the other side.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.ChangeSet;

/**
 * The change set of a contact reported by the server.
 */
public interface CardDavContactChangeSetFactory
{
    /**
     * Builds the change set for a single server response entry.
     */
    ChangeSet<Contact> changeSet(Response response);
}
