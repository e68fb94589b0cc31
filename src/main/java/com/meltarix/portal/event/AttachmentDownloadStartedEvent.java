/*
 * Carries the attachment id and the id of its mail as immutable longs set once in the constructor,
 * so receivers can match on either.
 */
package com.meltarix.portal.event;

/** The download of an attachment of a mail has started. */
public class AttachmentDownloadStartedEvent {
    private final long attachmentId;
    private final long mailId;

    public AttachmentDownloadStartedEvent(long attachmentId, long mailId) {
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
