/*
 * Returns a local file URI for a thumbnail of one attachment at a requested width and height,
 * using the app cache as a store keyed by mail, attachment and size. doCommand first looks for the
 * cached file and calls the server only when it is absent. A downloaded body is streamed to that
 * file and its URI returned. 404 and 406 give an empty result, other failures throw
 * QueueException, and request errors pass through NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Fetches a JPEG thumbnail of an attachment in the asked size into the cache and returns its
 * file URI; empty when the server has no thumbnail for it.
 */
public class DownloadAttachmentThumbnailCommand implements Command<Optional<Uri>> {

    @Inject
    Context context;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    private final String accountUuid;
    private final String attachmentUri;
    private final long mailId;
    private final int width;
    private final int height;

    public DownloadAttachmentThumbnailCommand(String accountUuid, String attachmentUri, long mailId, int width, int height) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.attachmentUri = attachmentUri;
        this.mailId = mailId;
        this.width = width;
        this.height = height;
    }

    @Override
    public Optional<Uri> doCommand() throws CommandException {
        String attachmentId = MailUris.attachmentId(attachmentUri);
        // The name joins mail id, attachment id and size, e.g. mail 42, attachment "3" and 120 by
        // 80 give thumbnails/42_3_120x80.jpg. Each size is a separate file and is fetched once.
        File file = new File(new File(context.getCacheDir(), "thumbnails"),
                mailId + "_" + attachmentId + "_" + width + "x" + height + ".jpg");
        // An existing file is returned as it is, without contacting the server.
        if (file.exists()) {
            return Optional.of(Uri.fromFile(file));
        }
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(accountUuid)
                    .downloadAttachmentThumbnail(MailUris.mailId(attachmentUri), attachmentId, width, height);
            // Both codes mean no thumbnail is available. Nothing is written to the cache, so the
            // next call asks the server again.
            if (response.code() == 404 || response.code() == 406) {
                return Optional.empty();
            }
            if (!response.isSuccessful() || response.body() == null) {
                // The flag is true below 500 and false above, e.g. 400 gives true and 502 gives
                // false.
                throw new QueueException("Thumbnail download failed: " + response.code(), response.code() < 500);
            }
            File dir = file.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new QueueException("Cannot create " + dir, true);
            }
            try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return Optional.of(Uri.fromFile(file));
        } catch (RequestException e) {
            throw NetworkCommandHelper.convertRequestException(e);
        } catch (IOException e) {
            // Removes the partly written file so the existence check above cannot later return a
            // truncated image as a cache hit.
            file.delete();
            throw new QueueException("Could not store thumbnail", false, e);
        }
    }
}
