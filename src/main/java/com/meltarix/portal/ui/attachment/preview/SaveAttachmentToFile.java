/*
 * Copies a downloaded attachment's content into the public Downloads folder and reports the
 * outcome as an AttachmentStatusWrapper. save looks up the local source URI through the provider
 * client, opens it with the content resolver and streams it into a target from openTarget.
 * openTarget uses MediaStore on Android 10 and later and a plain file before that. The work is
 * blocking I/O on the calling thread.
 */
package com.meltarix.portal.ui.attachment.preview;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.ui.attachment.Attachment;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded attachment into the device's Downloads.
 */
public class SaveAttachmentToFile {

    private final AttachmentProviderClient attachmentProviderClient;
    private final Context context;

    public SaveAttachmentToFile(final AttachmentProviderClient attachmentProviderClient, final Context context) {
        this.attachmentProviderClient = attachmentProviderClient;
        this.context = context;
    }

    /**
     * @return SUCCESS with the saved file's name, or FAILURE when the attachment is not downloaded or cannot be copied.
     */
    public AttachmentStatusWrapper save(final Attachment attachment) {
        final Uri source = attachmentProviderClient.getAttachmentLocalPathUri(attachment.getId());
        // The name is used both for the saved file and in the result; an attachment with id 42 and
        // no name is saved as "attachment_42".
        final String name = attachment.getName() != null ? attachment.getName() : "attachment_" + attachment.getId();
        if (source == null) {
            return new AttachmentStatusWrapper(name, AttachmentSaveStatus.FAILURE, R.string.attachment_save_failed);
        }
        final ContentResolver resolver = context.getContentResolver();
        // Try-with-resources closes both streams however the block ends.
        try (InputStream in = resolver.openInputStream(source); OutputStream out = openTarget(resolver, name, attachment.getContentType())) {
            if (in == null) {
                throw new IOException("Cannot read " + source);
            }
            final byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; only the bytes
            // actually read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new AttachmentStatusWrapper(name, AttachmentSaveStatus.SUCCESS, R.string.attachment_saved_to_downloads);
        } catch (IOException e) {
            return new AttachmentStatusWrapper(name, AttachmentSaveStatus.FAILURE, R.string.attachment_save_failed);
        }
    }

    private OutputStream openTarget(final ContentResolver resolver, final String name, final String contentType) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, name);
            values.put(MediaStore.Downloads.MIME_TYPE, contentType != null ? contentType : "application/octet-stream");
            // The MediaStore row is created first and its output stream is opened from it; a null
            // from either step becomes an IOException.
            final Uri target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            final OutputStream out = target != null ? resolver.openOutputStream(target) : null;
            if (out == null) {
                throw new IOException("Cannot create " + name + " in Downloads");
            }
            return out;
        }
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("No Downloads folder");
        }
        // new File(name).getName() keeps only the last path part, so "docs/report.pdf" is written
        // as "report.pdf" directly in Downloads; an existing file with that name is overwritten.
        return new FileOutputStream(new File(dir, new File(name).getName()));
    }
}
