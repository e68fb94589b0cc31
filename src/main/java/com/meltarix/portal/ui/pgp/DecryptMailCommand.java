/*
 * Runs one decryption, from a stored mail id to a result object. doCommand loads the mail, and
 * openEncryptedContent picks and opens the encrypted bytes. CryptoManager decrypts them into
 * memory with the account's key ring and the given password, and the plaintext is sanitized only
 * on success. The cancelled flag is the only state shared across threads: cancel sets it from any
 * thread, and doCommand reads it once, after decryption. Missing mails and unreadable content
 * become CommandException; content that can't be found becomes an error result.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.decrypt.DecryptedMail;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.attachment.Attachment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts a stored PGP mail with the account's private key: the armored text body of an inline
 * PGP mail, or the encrypted part (the "application/octet-stream" attachment, downloaded first if not stored) of a
 * PGP/MIME mail. The result carries the body as safe HTML; a cancelled command gives a result
 * without CryptoResult.
 */
public class DecryptMailCommand implements Command<DecryptMailCommand.DecryptionResult> {

    private final long mailId;
    private final String privateKeyPassword;
    /**
     * Volatile, so a cancel from another thread is seen by the thread running doCommand.
     */
    private volatile boolean cancelled;

    public DecryptMailCommand(long mailId, String privateKeyPassword) {
        this.mailId = mailId;
        this.privateKeyPassword = privateKeyPassword;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public DecryptionResult doCommand() throws CommandException {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        MailProviderClient mailProviderClient = ComponentProvider.getApplicationComponent().getMailProviderClient();
        Mail mail = mailProviderClient.getMail(mailId);
        if (mail == null) {
            throw new CommandException("No mail " + mailId);
        }
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        CryptoResult cryptoResult;
        // Try-with-resources accepts a null resource and simply doesn't close it, so the null
        // check below is reached.
        try (InputStream encrypted = openEncryptedContent(context, mail)) {
            if (encrypted == null) {
                // No encrypted content was found: this is reported as an error with no signature
                // rather than thrown.
                return new DecryptionResult(new CryptoResult(CryptoResult.RESULT_ERROR, CryptoResult.SIGNATURE_NONE), null);
            }
            cryptoResult = new CryptoManager().decrypt(context, encrypted, plain,
                    KeyManager.fromAccountId(mail.getAccountId()), privateKeyPassword.toCharArray());
        } catch (IOException e) {
            throw new CommandException("Encrypted content not readable", e);
        }
        // Cancel doesn't stop a running decryption; its result is only discarded here, so the work
        // is still spent.
        if (cancelled) {
            return new DecryptionResult(null, null);
        }
        // Any code other than RESULT_OK keeps the CryptoResult for the caller but leaves the body
        // null.
        String body = cryptoResult.getResultCode() == CryptoResult.RESULT_OK ? DecryptedMail.sanitizedBody(plain.toByteArray()) : null;
        return new DecryptionResult(cryptoResult, body);
    }

    private InputStream openEncryptedContent(Context context, Mail mail) throws IOException, CommandException {
        String pgpType = mail.getPgpType();
        // Inline is matched by substring, so any pgpType containing "pgp/inline" reads the body;
        // everything else, null included, goes down the attachment path.
        if (pgpType != null && pgpType.contains("pgp/inline")) {
            // the body download keeps a PGP mail's full text body as it came (DownloadBodyRestCommand)
            Uri body = new BodyFileHelper().getUriFromString(mail.getBodyUri());
            return body == null ? null : context.getContentResolver().openInputStream(body);
        }
        AttachmentProviderClient attachments = ComponentProvider.getApplicationComponent().getAttachmentProviderClient();
        // A null cursor skips the loop and yields null; the try accepts it as a null resource.
        try (Cursor cursor = attachments.getAllAttachments(mailId)) {
            while (cursor != null && cursor.moveToNext()) {
                String contentType = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
                // A lower-cased prefix match, so parameters after the type still match. Only the
                // first such attachment is tried; if it can't be opened, the method returns null
                // without looking at later ones.
                if (contentType != null && contentType.toLowerCase().startsWith("application/octet-stream")) {
                    Uri local = attachments.getAttachmentLocalPathUri(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    if (local == null) { // not downloaded yet: fetched as the attachment screens fetch it
                        Optional<Attachment> part = new DownloadAttachmentRestCommand(ComponentProvider.getApplicationComponent()
                                .getPreferences().getAccount(mail.getAccountId()).getUuid(), Attachment.from(cursor)).doCommand();
                        // An empty Optional from the download leaves local null, which gives a
                        // null stream.
                        local = part.isPresent() ? Uri.parse(part.getValue().getLocalUri()) : null;
                    }
                    return local == null ? null : context.getContentResolver().openInputStream(local);
                }
            }
        }
        // No matching attachment gives null, which doCommand turns into an error result.
        return null;
    }

    public static class DecryptionResult {
        private final CryptoResult cryptoResult;
        /**
         * Null when decryption failed or was cancelled.
         */
        private final String sanitizedBodyString;

        public DecryptionResult(CryptoResult cryptoResult, String sanitizedBodyString) {
            this.cryptoResult = cryptoResult;
            this.sanitizedBodyString = sanitizedBodyString;
        }

        /**
         * Null when the command was cancelled.
         */
        public CryptoResult getCryptoResult() {
            return cryptoResult;
        }

        public String getSanitizedBodyString() {
            return sanitizedBodyString;
        }
    }
}
