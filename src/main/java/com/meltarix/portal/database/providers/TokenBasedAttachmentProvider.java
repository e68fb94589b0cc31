package com.meltarix.portal.database.providers;

/**
 * Hands out attachments by token. The mail app serves attachments through its own content uris
 * and offers no such provider (see MailApplication.getAttachmentProvider()).
 */
public interface TokenBasedAttachmentProvider {
}
