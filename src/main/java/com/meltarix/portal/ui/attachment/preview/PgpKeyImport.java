/*
 * Turns a downloaded attachment into a PublicKeyAttachmentEvent that carries the attachment and
 * its local URI, taken from TokenizedAttachmentUriCreator.
 */
package com.meltarix.portal.ui.attachment.preview;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator;

/**
 * Hands a downloaded public key attachment to the key import.
 */
public class PgpKeyImport {

    private final TokenizedAttachmentUriCreator tokenizedAttachmentUriCreator;
    private final Context context;

    public PgpKeyImport(final TokenizedAttachmentUriCreator tokenizedAttachmentUriCreator, final Context context) {
        this.tokenizedAttachmentUriCreator = tokenizedAttachmentUriCreator;
        this.context = context;
    }

    /**
     * @throws IllegalStateException when the attachment is not downloaded.
     */
    public PublicKeyAttachmentEvent createImportEvent(final Attachment downloadedAttachment) {
        // That creator returns null when the local URI is null or empty, and that is the only case
        // that throws here, so callers must download the attachment first.
        final Uri uri = tokenizedAttachmentUriCreator.createUri(downloadedAttachment);
        if (uri == null) {
            throw new IllegalStateException("Attachment " + downloadedAttachment.getId() + " is not downloaded");
        }
        return new PublicKeyAttachmentEvent(downloadedAttachment, uri);
    }
}
