package com.meltarix.portal.ui.attachment;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;

/**
 * The URI an attachment's content is read from: the file it was downloaded to (the app serves attachments through
 * its own URIs, see MailApplication.getAttachmentProvider()).
 */
public class TokenizedAttachmentUriCreator {

    private final Context context;
    private final MailApplication mailApplication;
    private final Preferences preferences;

    public TokenizedAttachmentUriCreator(final Context context, final MailApplication mailApplication,
                                         final Preferences preferences) {
        this.context = context;
        this.mailApplication = mailApplication;
        this.preferences = preferences;
    }

    /**
     * @return the URI of the downloaded attachment, or null if it is not downloaded yet.
     */
    @Nullable
    public Uri createUri(final Attachment attachment) {
        final String localUri = attachment.getLocalUri();
        return localUri == null || localUri.isEmpty() ? null : Uri.parse(localUri);
    }
}
