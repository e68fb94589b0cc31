/*
 * Holds the ids of the finished attachment and of its mail, fixed at construction; it carries no
 * file location or content, only the two ids.
 */
package com.meltarix.portal.event;

/** An attachment of a mail has been downloaded. */
public class AttachmentDownloadedEvent {
    private final long attachmentId;
    private final long mailId;

    public AttachmentDownloadedEvent(long attachmentId, long mailId) {
        this.attachmentId = attachmentId;
        this.mailId = mailId;
    }

    public long getAttachmentId() {
        return attachmentId;
    }

    public long getMailId() {
        return mailId;
    }
}
