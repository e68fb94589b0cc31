/*
 * Builds one Observable that downloads, in sequence, every inline attachment of a mail that has no
 * local URI yet. createObservable reads all attachment rows of the mail, keeps those that match,
 * tags each with the account id, and asks CommandFactory for one download Observable per
 * attachment. Observable.concat then subscribes to them one at a time.
 */
package com.meltarix.portal.commands.mail.rest;

import android.database.Cursor;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.attachment.Attachment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Downloads every inline attachment of a mail that has no local copy yet, one after the other.
 */
public class DownloadInlineAttachmentsCommand {

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    CommandFactory commandFactory;

    private final long mailId;
    private final long accountId;

    public DownloadInlineAttachmentsCommand(long mailId, long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
        this.accountId = accountId;
    }

    public Observable<Optional<Attachment>> createObservable() {
        List<Observable<Optional<Attachment>>> downloads = new ArrayList<>();
        Cursor cursor = attachmentProviderClient.getAllAttachments(mailId);
        try {
            // A null cursor yields no downloads, and concat over an empty list completes at once
            // with no items.
            while (cursor != null && cursor.moveToNext()) {
                Attachment attachment = Attachment.from(cursor);
                // Boolean.TRUE.equals treats a null inline flag as not inline.
                if (Boolean.TRUE.equals(attachment.getInline()) && attachment.getLocalUri() == null) {
                    attachment.setAccountId(accountId);
                    Observable<Optional<Attachment>> download = commandFactory.createDownloadAttachmentCommand(attachment);
                    // The factory may return null, and such attachments are skipped.
                    if (download != null) {
                        downloads.add(download);
                    }
                }
            }
        } finally {
            // The cursor is closed before the Observable is returned. Every Attachment is read out
            // of it first, so later subscription never touches the cursor.
            Io.closeQuietly(cursor);
        }
        return Observable.concat(downloads);
    }
}
