/*
 * Assembles a multipart/mixed MIME message as one string and writes it to a per-account file.
 * buildPGPMessage or toParts turn attachments into AttachmentPart entries, buildMessage writes the
 * headers, one base64 HTML part and one base64 part per attachment, and saveToFile checks size and
 * free space before writing. Each attachment is read fully into memory, so the whole mail is held
 * in memory twice, as text and as bytes.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.core.exception.MessageTooBigMessagingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.exception.NoFreeSpaceException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.Identity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Builds the MIME message of a mail to encrypt (an HTML part with the text, signature and quote,
 * then the attachments) and saves it as a file of the account.
 */
public final class MessageHelper {

    /**
     * MIME header and delimiter lines end in CR LF, not a bare LF.
     */
    private static final String CRLF = "\r\n";

    private MessageHelper() {
    }

    /** An attachment to add: its name, content type and where to read it. */
    public static final class AttachmentPart {
        /**
         * Package-visible and read directly by buildMessage.
         */
        final String name;
        final String contentType;
        final Uri uri;

        public AttachmentPart(String name, String contentType, Uri uri) {
            this.name = name;
            this.contentType = contentType;
            this.uri = uri;
        }
    }

    /**
     * An attachment is read from its local URI when it has one, otherwise from its other URI. A
     * null list adds no attachment parts.
     */
    public static String buildPGPMessage(Identity identity, List<ComposeAttachment> attachments, String subject,
                                         String body, String signature, InsertableHtmlContent quotedContent)
            throws IOException {
        List<AttachmentPart> parts = new ArrayList<>();
        if (attachments != null) {
            for (ComposeAttachment attachment : attachments) {
                parts.add(new AttachmentPart(attachment.getName(), attachment.getContentType(),
                        attachment.getLocalUri() != null ? attachment.getLocalUri() : attachment.getUri()));
            }
        }
        return buildMessage(identity.getName(), identity.getEmail(), parts, subject, body, signature, quotedContent);
    }

    /**
     * Uses only the local URI. The list must not be null.
     */
    public static List<AttachmentPart> toParts(List<ComposeAttachmentRepresentation> attachments) {
        List<AttachmentPart> parts = new ArrayList<>();
        for (ComposeAttachmentRepresentation attachment : attachments) {
            parts.add(new AttachmentPart(attachment.getName(), attachment.getContentType(), attachment.getLocalUri()));
        }
        return parts;
    }

    public static String buildMessage(String name, String email, List<AttachmentPart> attachments, String subject,
                                      String body, String signature, InsertableHtmlContent quotedContent)
            throws IOException {
        // The random suffix keeps the boundary out of the HTML text. Every part is base64, whose
        // alphabet has no '-', so no part line can look like a delimiter.
        String boundary = "----=_Part_" + UUID.randomUUID();
        StringBuilder message = new StringBuilder();
        // An empty name leaves just "<email>". A subject such as "Grüße" becomes =?UTF-8?B?...?=
        // through encodeWord, while plain ASCII stays as it is.
        message.append("From: ").append(TextUtils.isEmpty(name) ? "" : encodeWord(name) + " ")
                .append('<').append(email).append('>').append(CRLF)
                .append("Subject: ").append(encodeWord(subject == null ? "" : subject)).append(CRLF)
                .append("MIME-Version: 1.0").append(CRLF)
                .append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append('"').append(CRLF)
                .append(CRLF);

        // Body and signature are HTML-escaped with line breaks; the quoted content is appended as
        // it is, without that escaping.
        StringBuilder html = new StringBuilder("<html><body>").append(toHtml(body));
        if (!TextUtils.isEmpty(signature)) {
            html.append("<br><br>").append(toHtml(signature));
        }
        if (quotedContent != null) {
            html.append(quotedContent.getQuotedContent());
        }
        html.append("</body></html>");
        appendPart(message, boundary, "text/html; charset=UTF-8", null,
                html.toString().getBytes(StandardCharsets.UTF_8));

        // One unreadable attachment URI throws IOException and aborts the whole message.
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        for (AttachmentPart attachment : attachments) {
            // A missing name becomes "attachment". encodeWord encodes any name containing '"', so
            // the quoted parameter never holds a raw quote.
            String fileName = encodeWord(attachment.name == null ? "attachment" : attachment.name);
            String contentType = TextUtils.isEmpty(attachment.contentType)
                    ? "application/octet-stream" : attachment.contentType;
            appendPart(message, boundary, contentType + "; name=\"" + fileName + "\"",
                    "attachment; filename=\"" + fileName + "\"", read(context, attachment.uri));
        }
        // The closing delimiter, boundary followed by "--", ends the multipart body.
        return message.append("--").append(boundary).append("--").append(CRLF).toString();
    }

    /**
     * Writes the message to a new file of the account and returns its path.
     *
     * @throws MessageTooBigMessagingException when the mail exceeds the account's mail size limit
     * @throws NoFreeSpaceException when the device has no room for it
     */
    public static String saveToFile(String message, Context context, long accountId)
            throws IOException, MessagingException {
        // The limit is compared with the UTF-8 byte count of the finished text, base64 overhead
        // included. When the account is not found, no limit is checked.
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        if (account != null && bytes.length > account.getMailaccountQuota().getMaxMailSizeBytes()) {
            throw new MessageTooBigMessagingException("Mail of " + bytes.length + " bytes is too big");
        }
        // Files go under the app's private files dir in "pgp/<accountId>", created on first use.
        File directory = new File(context.getFilesDir(), "pgp/" + accountId);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        // Free space is checked before writing so the device fills up before any partial file is
        // left behind; a write can still fail later with IOException.
        if (directory.getUsableSpace() < bytes.length) {
            throw new NoFreeSpaceException("No space for " + bytes.length + " bytes", null);
        }
        // A random name means each call writes a new file and never overwrites an earlier one.
        File file = new File(directory, UUID.randomUUID() + ".eml");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }

    private static void appendPart(StringBuilder message, String boundary, String contentType, String disposition,
                                   byte[] content) {
        // Lays out a part as delimiter, Content-Type, an optional Content-Disposition (none for
        // the HTML part), the encoding header, a blank line and then the content.
        message.append("--").append(boundary).append(CRLF)
                .append("Content-Type: ").append(contentType).append(CRLF);
        if (disposition != null) {
            message.append("Content-Disposition: ").append(disposition).append(CRLF);
        }
        message.append("Content-Transfer-Encoding: base64").append(CRLF).append(CRLF)
                .append(Base64.getMimeEncoder().encodeToString(content)).append(CRLF);
    }

    private static String toHtml(String text) {
        // Escapes HTML, then turns LF into <br>: "a<b\nc" gives "a&lt;b<br>c". A null text gives
        // "".
        return text == null ? "" : TextUtils.htmlEncode(text).replace("\n", "<br>");
    }

    /** An RFC 2047 encoded word when the text is not plain ASCII. */
    private static String encodeWord(String text) {
        // ASCII without '"' is returned as it is, anything else becomes a base64 UTF-8 encoded
        // word. Callers always pass non-null text.
        return StandardCharsets.US_ASCII.newEncoder().canEncode(text) && !text.contains("\"")
                ? text : "=?UTF-8?B?" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "?=";
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        // A resolver that returns no stream is turned into an IOException instead of a null
        // result.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
