/*
 * Builds compose-screen attachment models, either from a picked content URI or from a stored
 * mail's attachment rows. For a picked URI, createGenericAttachmentFromUri queries the provider
 * for name and size. It falls back in turn to the _data column, the local URI's last path segment,
 * the file extension for the MIME type, and a direct size read. For a stored mail,
 * getAttachmentsFromMailCursor reads every attachment row. collectSmartDriveUris then sets
 * download URIs on the cloud-backed entries, changing the objects in the list it returns.
 */
package com.meltarix.portal.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.GenericComposeAttachment;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AttachmentHelper {

    /**
     * Base64 turns every 3 input bytes into 4 output characters, so multiplying a raw size by this
     * gives the encoded size, e.g. 300 bytes become 400 characters.
     */
    public static final float BASE_64_ENCODING_RATE = 4.f / 3.f;
    /**
     * URI scheme values that readFileSize compares with getScheme() to choose between a direct
     * file length and a file descriptor stat.
     */
    public static final String FILE = "file";
    public static final String CONTENT = "content";
    public static final String FORWARD_URI_ATTACHMENT = "forward://";
    /**
     * Prefix stripped from a SmartDriveComposeAttachment's URI to get the identifier sent to the
     * content provider.
     */
    public static final String SMARTDRIVE_URI_ATTACHMENT = "smartdrive://";

    /**
     * Return the given {@param contentUri} as is without any conversion and
     * retrieve the usual meta-data.
     */
    public static GenericComposeAttachment createGenericAttachmentFromUri(@NonNull Context context,
                                                                          @NonNull Uri localUri, @NonNull Uri contentUri) {
        ContentResolver contentResolver = context.getContentResolver();

        String name = null;
        String mimeType;
        long size = 0;

        // A null projection requests all columns, so DISPLAY_NAME, SIZE and _data can be read
        // whenever the provider exposes them. A null cursor leaves name null and size 0 for the
        // fallbacks below.
        Cursor returnCursor = contentResolver.query(contentUri, null, null, null, null);
        try {
            if (returnCursor != null && returnCursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no display name column, so the
                // name is read only when the column exists.
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = returnCursor.getString(nameIndex);
                }

                // Providers with no display name, or a null one, may still expose a file path in
                // the _data column.
                if (name == null) {
                    name = extractNameFromData(returnCursor);
                }

                // A missing SIZE column and a stored 0 both leave size at 0, which the size
                // fallback below treats as unknown.
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex >= 0) {
                    size = returnCursor.getInt(sizeIndex);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a column read throws.
            if (null != returnCursor) {
                returnCursor.close();
            }
        }
        // Fall back if the name could not be determined by querying the content
        // provider, i.e.: because it doesn't provide one or it's internal
        if (name == null) {
            name = localUri.getLastPathSegment();
        }
        // The provider's declared type takes priority. The extension lookup runs only when the
        // provider reports none, so a name ending in .pdf then gets the type mapped to that
        // extension.
        mimeType = contentResolver.getType(contentUri);
        if (mimeType == null) {
            mimeType = MimeUtility.getMimeTypeByExtension(name);
        }
        // Fall back if the size could not be determined by querying the content
        // provider
        if (size <= 0) {
            // The direct read also uses localUri and returns -1 when it cannot find a size, so an
            // attachment whose size is unknown everywhere ends up with size -1.
            size = readFileSize(contentResolver, localUri);
        }

        GenericComposeAttachment attachment = new GenericComposeAttachment();
        attachment.setUri(contentUri);
        attachment.setLocalUri(localUri);
        attachment.setContentType(mimeType);
        attachment.setName(name);
        attachment.setSize(size);
        // The product is truncated to int, e.g. 10 bytes give 13.33 and store 13, and a size of -1
        // gives -1.33 and stores -1.
        attachment.setBase64EncodedSize((int) (size * BASE_64_ENCODING_RATE));
        return attachment;
    }

    /**
     * Reads the _data column as a path and returns its last segment, e.g.
     * /storage/pictures/photo.jpg yields photo.jpg. Any exception from the column access is logged
     * and becomes null, so the caller moves on to the next fallback.
     */
    private static String extractNameFromData(Cursor cursor) {
        String result = null;
        try {
            if (cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path != null) {
                    result = Uri.parse(path).getLastPathSegment();
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Error while extracting name from _data field");
        }
        return result;
    }

    /**
     * @param contentResolver A ContentResolver which is used to open the file.
     * @param uri             A Uri of a file.
     * @return The size of the file in bytes or -1 if the size could not be determined
     * or the file could not be opened.
     */
    private static long readFileSize(ContentResolver contentResolver, Uri uri) {
        long size = -1;
        // Only the file and content schemes are handled. Any other scheme, such as http, returns
        // -1 unchanged.
        if (FILE.equals(uri.getScheme())) {
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                // File.length() returns 0 for a path that does not exist, so a missing local file
                // reports 0 rather than -1.
                size = file.length();
            }
        } else if (CONTENT.equals(uri.getScheme())) {
            try {
                // The descriptor is opened read-only just to stat the file. A
                // FileNotFoundException from the resolver is logged and the result stays -1.
                ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    size = parcelFileDescriptor.getStatSize();
                }
            } catch (FileNotFoundException e) {
                Timber.e(e, "contentResolver.openFileDescriptor(uri, r).getStatSize()");
            }

        }
        return size;
    }

    /**
     * Walks the list and gives each cloud-backed attachment its download URI, leaving other
     * attachment types untouched. A MessagingException from a provider request aborts the loop, so
     * later entries are not processed.
     */
    private static void collectSmartDriveUris(ContentResolver stateful, List<ComposeAttachment> attachments,
                                              Account account) throws MessagingException {
        for (ComposeAttachment attachment : attachments) {
            if (attachment instanceof SmartDriveComposeAttachment) {
                final String uuid = attachment.getUri().toString()
                        .replace(SMARTDRIVE_URI_ATTACHMENT, "");
                // Each of these attachments costs one provider request, made while the list is
                // being built.
                String downloadUri = requestNewDownloadUriFromContentProvider(stateful, account, uuid);
                ((SmartDriveComposeAttachment) attachment).setDownloadUri(downloadUri);
            } else if (attachment instanceof TrinityComposeAttachment) {
                final String uuid = attachment.getUri().toString().replace("trinity://", "");
                ((TrinityComposeAttachment) attachment).setDownloadUri(uuid);
            }
        }
    }

    @NonNull
    private static String requestNewDownloadUriFromContentProvider(ContentResolver stateful,
                                                                   Account account, String uuid) throws MessagingException {
        // Delegates to the content provider helper, whose MessagingException propagates up through
        // collectSmartDriveUris to the caller.
        return SmartDriveContentProviderHelper
                .requestNewDownloadUriFromContentProvider(stateful, account, uuid);
    }

    /**
     * Instance entry point that forwards its arguments unchanged to the static
     * getAttachmentsFromMailCursor, for callers that hold an AttachmentHelper object.
     */
    @NonNull
    public List<ComposeAttachment> getAttachmentsFromCursor(ContentResolver stateful,
                                                            Mail message, AttachmentProviderClient attachmentProviderClient,
                                                            Account account) throws MessagingException {
        return getAttachmentsFromMailCursor(stateful, message,
                attachmentProviderClient, account);
    }

    public static List<ComposeAttachment> getAttachmentsFromMailCursor(ContentResolver stateful,
                                                                       Mail mail, AttachmentProviderClient attachmentProviderClient,
                                                                       Account account) throws MessagingException {
        List<ComposeAttachment> attachments = new ArrayList<>();

        // Mails flagged as having no attachments skip the query and yield an empty list.
        // collectSmartDriveUris still runs but has nothing to process.
        if (mail.hasAttachments()) {
            Cursor attachmentCursor = null;
            try {
                attachmentCursor = attachmentProviderClient.getAllAttachments(mail.getId());
                // A null cursor from the provider client is treated as having no rows.
                while (attachmentCursor != null && attachmentCursor.moveToNext()) {
                    ComposeAttachment attachment = ComposeAttachment.getAttachment(attachmentCursor);
                    // Rows for which ComposeAttachment.getAttachment returns null are dropped, so
                    // the list can be shorter than the cursor.
                    if (attachment != null) {
                        attachments.add(attachment);
                    }
                }
            } finally {
                // The cursor is closed before any download URI is requested, so it is not held
                // open across provider calls.
                Io.closeQuietly(attachmentCursor);
            }
        }

        collectSmartDriveUris(stateful, attachments, account);

        return attachments;
    }
}
