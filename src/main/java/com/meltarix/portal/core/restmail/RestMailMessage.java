/*
 * Turns a stored mail and its compose attachments into the object that is serialized as the send
 * or draft request, leaving null fields out of the JSON. The constructor copies the header fields
 * and reads the whole HTML body file into a string at once. Each attachment becomes a Part that
 * either points at a local file or carries a URI. A local file's content is read and
 * base64-encoded only when getContent is called, so building the message does not load attachments
 * into memory.
 */
package com.meltarix.portal.core.restmail;

import android.net.Uri;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The JSON body with which a mail is sent or stored as draft: header fields, the HTML body read
 * from the mail's body file, and the attachments.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestMailMessage {
    private final String from;
    private final String to;
    private final String cc;
    private final String bcc;
    private final String replyTo;
    private final String subject;
    private final String body;
    private final Integer priority;
    /**
     * Primitive booleans are never null, so NON_NULL still writes dispositionNotification and
     * draft, as false when they are not set.
     */
    private final boolean dispositionNotification;
    private final boolean draft;
    private final List<Part> attachments = new ArrayList<>();

    public RestMailMessage(Mail mail, List<ComposeAttachment> attachments) throws MessagingException {
        this(mail, attachments, false);
    }

    public RestMailMessage(Mail mail, List<ComposeAttachment> attachments, boolean draft) throws MessagingException {
        this.from = mail.getFrom();
        this.to = mail.getTo();
        this.cc = mail.getCc();
        this.bcc = mail.getBcc();
        this.replyTo = mail.getReplyTo();
        this.subject = mail.getSubject();
        this.priority = mail.getPriority();
        // The mail's flag may be null; Boolean.TRUE.equals turns null into false without unboxing
        // it.
        this.dispositionNotification = Boolean.TRUE.equals(mail.isDispositionNotificationRequested());
        this.draft = draft;
        // The body is read eagerly, so an unreadable body fails the constructor with a
        // MessagingException instead of producing an empty mail.
        this.body = readBody(mail.getBodyUri());
        // Parts keep the order of the list; an empty list gives no parts, and a null list would
        // throw here.
        for (ComposeAttachment attachment : attachments) {
            this.attachments.add(toPart(attachment));
        }
    }

    private static String readBody(String bodyUri) throws MessagingException {
        Uri uri = new BodyFileHelper().getUriFromString(bodyUri);
        // When getUriFromString returns null, the mail gets an empty body rather than an error.
        if (uri == null) {
            return "";
        }
        try {
            // The bytes are decoded as UTF-8; any read failure, including a missing file, becomes
            // a MessagingException that carries the IOException as its cause.
            return new String(read(BodyFileHelper.getFileFromFileUri(uri)), "UTF-8");
        } catch (IOException e) {
            throw new MessagingException("Could not read mail body", false, e);
        }
    }

    private static Part toPart(ComposeAttachment attachment) {
        Uri local = attachment.getLocalUri();
        // A file: URI takes precedence over every other source, even for cloud or forwarded
        // attachments, and such a part is sent as content, not as a reference.
        if (local != null && "file".equals(local.getScheme())) {
            return new Part(attachment.getName(), attachment.getContentType(), null, new File(local.getPath()));
        }
        if (attachment instanceof SmartDriveComposeAttachment) { // sent by the download URI fetched from the cloud
            return new Part(attachment.getName(), attachment.getContentType(), ((SmartDriveComposeAttachment) attachment).getDownloadUri(), null);
        }
        if (attachment instanceof TrinityComposeAttachment) { // a forwarded attachment: the original's URI on the server
            return new Part(attachment.getName(), attachment.getContentType(), ((TrinityComposeAttachment) attachment).getDownloadUri(), null);
        }
        // Any other attachment is sent as a reference by its URI; without a URI the part has
        // neither a reference nor content.
        Uri uri = attachment.getUri();
        return new Part(attachment.getName(), attachment.getContentType(), uri != null ? uri.toString() : null, null);
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole file into memory in 8 KB chunks; both the body and attachment
            // content go through this.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getBcc() {
        return bcc;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public Integer getPriority() {
        return priority;
    }

    public boolean isDispositionNotification() {
        return dispositionNotification;
    }

    public boolean isDraft() {
        return draft;
    }

    public List<Part> getAttachments() {
        return attachments;
    }

    /**
     * One attachment: the content (base64) of a local file, read only when the body is written,
     * so a vanished file fails the request with FileNotFoundException; or the URI of an
     * attachment the server already holds (a forwarded one) or downloads (a cloud file's download URI).
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Part {
        private final String filename;
        private final String contentType;
        private final String reference;
        private final File content;

        Part(String filename, String contentType, String reference, File content) {
            this.filename = filename;
            this.contentType = contentType;
            this.reference = reference;
            this.content = content;
        }

        public String getFilename() {
            return filename;
        }

        public String getContentType() {
            return contentType;
        }

        public String getReference() {
            return reference;
        }

        public String getContent() throws IOException {
            // NO_WRAP keeps the base64 text free of line breaks for the JSON string; a reference
            // part returns null here and its content is left out.
            return content != null ? Base64.encodeToString(read(content), Base64.NO_WRAP) : null;
        }
    }
}
