/*
 * Rewrites a mail's HTML so its inline parts point at their downloaded local copies.
 * convertInlineResources first collects pairs of content id and local URI from the attachment
 * provider. It then reads the body as UTF-8, replaces each "cid:" reference, writes the result to
 * a cache file and returns that file's URI. Attachments without a local URI are left out, so their
 * references stay unchanged.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Makes the inline images of an HTML body show: every "cid:" reference whose attachment is downloaded is replaced
 * by the attachment's local URI, in a copy of the body file.
 */
public class InlineResourceConverter {

    private final Context context;
    private final Preferences preferences;

    public InlineResourceConverter(final Context context, final Preferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * @return the URI of the converted body, or null if the body could not be read or written.
     */
    @Nullable
    public Uri convertInlineResources(final long accountId, final long mailId, final Uri bodyFile) {
        // This call sits outside the try, so only an IOException from reading or writing turns
        // into a null result. A missing cursor column throws IllegalArgumentException to the
        // caller.
        final Map<String, String> localUriByContentId = readDownloadedInlineAttachments(mailId);
        try {
            String html = read(bodyFile);
            for (final Map.Entry<String, String> entry : localUriByContentId.entrySet()) {
                html = html.replace("cid:" + entry.getKey(), entry.getValue());
            }
            // One file per account and mail; for example, account 3 and mail 42 give
            // inlined_3_42.html. Converting the same mail again overwrites that file.
            final File converted = new File(context.getCacheDir(), "inlined_" + accountId + "_" + mailId + ".html");
            try (OutputStream out = new java.io.FileOutputStream(converted)) {
                out.write(html.getBytes(StandardCharsets.UTF_8));
            }
            return Uri.fromFile(converted);
        } catch (IOException e) {
            Timber.w(e, "Inline resources of mail %d not converted", mailId);
            return null;
        }
    }

    private Map<String, String> readDownloadedInlineAttachments(final long mailId) {
        final Map<String, String> result = new HashMap<>();
        try (Cursor cursor = new AttachmentProviderClient(context).getAllAttachments(mailId)) {
            while (cursor != null && cursor.moveToNext()) {
                final String contentId = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
                final String localUri = cursor.getString(cursor.getColumnIndexOrThrow("local_path_uri"));
                if (contentId != null && localUri != null) {
                    // The angle brackets around the id are dropped, so <img1@x> is stored as
                    // img1@x to match the cid: form. A later row with the same id replaces the
                    // earlier one. A null cursor gives an empty map.
                    result.put(contentId.replaceAll("^<|>$", ""), localUri);
                }
            }
        }
        return result;
    }

    private String read(final Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            final java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            final byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
