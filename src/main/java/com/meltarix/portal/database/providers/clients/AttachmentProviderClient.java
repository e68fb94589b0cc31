package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the attachment table: the attachments of each stored mail.
 */
public class AttachmentProviderClient {

    private final ContentResolver contentResolver;
    private final Context context;

    public AttachmentProviderClient(final Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Adding the same attachmentId to the same mail a second time is ignored (unique key).
     */
    public Uri addAttachment(final String attachmentUri, final String temporaryAttachmentUri, final long mailId,
                             final String name, final String contentType, final long size, final long attachmentId,
                             final String contentDescription, final String androidStoreData, final int status,
                             final boolean inline, final String localPathUri, final String contentId) {
        final ContentValues values = new ContentValues();
        values.put("attachment_uri", attachmentUri);
        values.put("temporary_attachment_uri", temporaryAttachmentUri);
        values.put("mail_id", mailId);
        values.put("name", name);
        values.put("content_type", contentType);
        values.put("size", size);
        values.put("attachment_id", attachmentId);
        values.put("content_description", contentDescription);
        values.put("android_store_data", androidStoreData);
        values.put("status", status);
        values.put("inline", inline);
        values.put("local_path_uri", localPathUri);
        values.put("content_id", contentId);
        return contentResolver.insert(MailProvider.getAttachmentUri(context), values);
    }

    public Cursor getAllAttachments(final long mailId) {
        return contentResolver.query(MailProvider.getAttachmentUri(context), null, "mail_id = ?",
                new String[]{String.valueOf(mailId)}, "_id");
    }

    public int removeAllAttachments(final long mailId) {
        return contentResolver.delete(MailProvider.getAttachmentUri(context), "mail_id = ?",
                new String[]{String.valueOf(mailId)});
    }

    /**
     * Sets the mail's has_attachments flag.
     */
    public int updateAttachmentFlag(final long mailId, final boolean hasAttachments) {
        final ContentValues values = new ContentValues();
        values.put("has_attachments", hasAttachments);
        return contentResolver.update(MailProvider.getSingleMailUri(context, mailId), values, null, null);
    }

    public int updateAttachmentURI(final long mailId, final long attachmentId, final String attachmentUri) {
        final ContentValues values = new ContentValues();
        values.put("attachment_uri", attachmentUri);
        return contentResolver.update(MailProvider.getAttachmentUri(context), values,
                "mail_id = ? AND attachment_id = ?", new String[]{String.valueOf(mailId), String.valueOf(attachmentId)});
    }

    /**
     * @param id the attachment's row id
     * @return where the attachment's file is stored on the device, or null when it is not stored
     */
    public Uri getAttachmentLocalPathUri(final long id) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MailProvider.getAttachmentUri(context), new String[]{"local_path_uri"},
                    "_id = ?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return Uri.parse(cursor.getString(0));
            }
            return null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * The attachments shown with the mail: those not embedded in its body.
     */
    public List<Attachment> getAllAttachmentsToView(final long mailId) {
        final List<Attachment> attachments = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryShownAttachments("mail_id = ?", new String[]{String.valueOf(mailId)});
            while (cursor != null && cursor.moveToNext()) {
                attachments.add(Attachment.from(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return attachments;
    }

    public List<MailListAttachmentView.DataItem> getMailListAttachmentItems(final long mailId) {
        final List<Long> mailIds = new ArrayList<>();
        mailIds.add(mailId);
        return getAttachmentItemForMails(mailIds);
    }

    /**
     * The shown attachments of all the given mails, in one query.
     */
    public List<MailListAttachmentView.DataItem> getAttachmentItemForMails(final List<Long> mailIds) {
        final List<MailListAttachmentView.DataItem> items = new ArrayList<>();
        if (mailIds.isEmpty()) {
            return items;
        }
        final StringBuilder selection = new StringBuilder("mail_id IN (");
        final String[] args = new String[mailIds.size()];
        for (int i = 0; i < args.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(mailIds.get(i));
        }
        selection.append(')');
        Cursor cursor = null;
        try {
            cursor = queryShownAttachments(selection.toString(), args);
            while (cursor != null && cursor.moveToNext()) {
                items.add(MailListAttachmentView.DataItem.from(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return items;
    }

    private Cursor queryShownAttachments(final String selection, final String[] args) {
        return contentResolver.query(MailProvider.getAttachmentUri(context), null,
                "(inline IS NULL OR inline = 0) AND (" + selection + ")", args, "mail_id, _id");
    }
}
