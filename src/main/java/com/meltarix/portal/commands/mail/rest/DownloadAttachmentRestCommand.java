/*
 * Streams one attachment from the account's mail server into private app storage, then writes the
 * stored file's URI into the attachment's database row through the content resolver. doCommand
 * splits the attachment URI into mail and attachment ids via MailUris and checks the HTTP answer.
 * It then copies the body in 8 KB chunks and, only after the copy finishes, updates the row and
 * the in-memory Attachment. Network errors are turned into CommandException by
 * NetworkCommandHelper, and local write errors become a QueueException.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.attachment.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Downloads one attachment of a mail into the app's "attachments/<mail id>" folder and records
 * the local copy on the attachment row. Returns the attachment with its local URI, or empty when
 * the server no longer has it.
 */
public class DownloadAttachmentRestCommand implements Command<Optional<Attachment>> {

    @Inject
    Context context;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    private final String accountUuid;
    private final Attachment attachment;

    public DownloadAttachmentRestCommand(String accountUuid, Attachment attachment) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.attachment = attachment;
    }

    @Override
    public Optional<Attachment> doCommand() throws CommandException {
        String uri = attachment.getAttachmentUri();
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(accountUuid)
                    .downloadAttachment(MailUris.mailId(uri), MailUris.attachmentId(uri));
            // 404 is checked before isSuccessful, so a removed attachment yields empty instead of
            // an error.
            if (response.code() == 404) {
                return Optional.empty();
            }
            if (!response.isSuccessful() || response.body() == null) {
                // The flag is true for codes below 500 and false otherwise, e.g. 403 gives true
                // and 503 gives false. A success with a null body also lands here with its 2xx
                // code, giving true.
                throw new QueueException("Attachment download failed: " + response.code(), response.code() < 500);
            }
            // Uses one folder per mail id under the private "attachments" directory, e.g. mail 42
            // goes to attachments/42. mkdirs is tried only when the folder is missing.
            File dir = new File(context.getDir("attachments", Context.MODE_PRIVATE), String.valueOf(attachment.getMailId()));
            if (!dir.exists() && !dir.mkdirs()) {
                throw new QueueException("Cannot create " + dir, true);
            }
            File file = new File(dir, safeName(attachment.getName(), attachment.getId()));
            // try-with-resources closes the file, stream and body in reverse order even when a
            // read or write throws.
            try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            Uri localUri = Uri.fromFile(file);
            ContentValues values = new ContentValues();
            values.put("local_path_uri", localUri.toString());
            // The row is matched on the attachment's _id and changed only after the file is fully
            // written, so a failed copy leaves local_path_uri as it was.
            context.getContentResolver().update(MailProvider.getAttachmentUri(context), values, "_id = ?",
                    new String[]{String.valueOf(attachment.getId())});
            attachment.setLocalUri(localUri.toString());
            return Optional.of(attachment);
        } catch (RequestException e) {
            throw NetworkCommandHelper.convertRequestException(e);
        } catch (IOException e) {
            throw new QueueException("Could not store attachment", false, e);
        }
    }

    /**
     * Replaces forward and back slashes with underscores so the name stays a single path segment.
     * It prefixes the attachment id so two same-named attachments of one mail do not overwrite
     * each other, e.g. id 7 and "a/b.pdf" give "7_a_b.pdf", and a null or empty name gives
     * "7_attachment".
     */
    private static String safeName(String name, long id) {
        String base = name == null || name.isEmpty() ? "attachment" : name.replaceAll("[/\\\\]", "_");
        return id + "_" + base;
    }
}
