/*
 * Declares the read view of one server vCard that the backend's resource() supplies.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import java.net.URI;

import ezvcard.VCard;

/**
 * A vCard resource on the server: its URI, its content and its ETag ("*" for a resource that doesn't exist yet).
 */
public interface VCardResource
{
    URI uri();

    VCard vCard();

    String etag();
}
