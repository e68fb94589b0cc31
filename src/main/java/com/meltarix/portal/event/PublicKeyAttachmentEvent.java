/*
 * Pairs the Attachment with a Uri, both stored unchanged at construction and exposed through
 * getters; neither value is checked for null.
 */
package com.meltarix.portal.event;

import android.net.Uri;

import com.meltarix.portal.ui.attachment.Attachment;

/** A downloaded attachment holds a PGP public key to import. */
public class PublicKeyAttachmentEvent {
    private final Attachment attachment;
    private final Uri uri;

    public PublicKeyAttachmentEvent(Attachment attachment, Uri uri) {
        this.attachment = attachment;
        this.uri = uri;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public Uri getUri() {
        return uri;
    }
}
