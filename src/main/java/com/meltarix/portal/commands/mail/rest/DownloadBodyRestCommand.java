/*
 * Downloads the body of one mail into a local file and records the file and its state in the mail
 * table. It reads the mail row for the account id, body URI and PGP type, then marks the body as
 * loading. PGP mail is fetched as plain text and other mail as HTML. A 200 response is streamed to
 * a file through BodyFileHelper. A 404 stores an empty body, and any other status marks the body
 * as not downloaded and throws. The result is true once a 200 or 404 was handled, and false when
 * the row or body URI is missing or a RequestException was handled.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.File;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class DownloadBodyRestCommand implements Command<Boolean> {

    /**
     * Body-state values written to the mail row through updateMailBodyState.
     */
    private static final int MAIL_BODY_LOADING = 3;

    private static final int MAIL_BODY_NOT_DOWNLOADED = 5;

    /**
     * Resolved again on every doCommand from the account uuid given to the constructor.
     */
    MailCommunicator communicator;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Context context;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final long mailId;

    private final String accountUuid;

    public DownloadBodyRestCommand(String accountUuid, long mailId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
        this.accountUuid = accountUuid;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        Timber.d("Start DownloadBodyRestCommand");
        Cursor mailCursor = null;

        try {
            communicator = getCommunicator(accountUuid);
            mailCursor = getMailCursor();
            // A null cursor or no row for mailId ends the command with false before any state
            // change.
            if (mailCursor == null || !mailCursor.moveToFirst()) {
                return false;
            }

            long accountId = mailCursor.getLong(mailCursor.getColumnIndex("account_id"));
            String bodyUri = mailCursor.getString(mailCursor.getColumnIndex("mailBodyURI"));
            String pgpType = mailCursor.getString(mailCursor.getColumnIndex("pgpType"));

            File bodyFile = BodyFileHelper.getNewFileForMailBody(context, accountId, mailId);

            if (TextUtils.isEmpty(bodyUri)) {
                return false;
            }

            // The loading state is set before the request; on an unexpected status it is replaced
            // by MAIL_BODY_NOT_DOWNLOADED.
            mailProviderClient.updateMailBodyState(mailId, MAIL_BODY_LOADING);
            // The stored URI is reduced to the part the communicator expects before being passed
            // on.
            bodyUri = cleanMailBodyUri(bodyUri);

            Response<ResponseBody> response;
            boolean isPGP = isPGPType(pgpType);
            if (isPGP) {
                response = communicator.getFullTextBody(bodyUri);
            } else {
                response = communicator.getFullHtmlBody(bodyUri);
            }

            // A 404 is treated as a body the server no longer has: the URI is stored as empty, the
            // flag as 0 and success as false, and the command still returns true.
            if(response.code() == 200) {
                persistBody(response, bodyFile, isPGP);
            }else if (response.code() == 404) {
                mailProviderClient.updateMailHTMLBody(mailId, "", 0, false);
            } else {
                Timber.d("Could not download Body, set body state to MessageHelper.MailBodyType.MAIL_BODY_NOT_DOWNLOADED");
                mailProviderClient.updateMailBodyState(mailId, MAIL_BODY_NOT_DOWNLOADED);
                throw new CommandException("Could not download Body - " + response.message());
            }

            return true;
        } catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        } finally {
            // Runs on every path, including the early false returns and the thrown
            // CommandException, so the cursor is always closed.
            Io.closeQuietly(mailCursor);
        }
        return false;
    }

    /**
     * The projection must contain every column doCommand reads by name, because getColumnIndex
     * returns -1 for a missing one; it is protected, so a subclass can supply another cursor.
     */
    protected Cursor getMailCursor() {
        return mailProviderClient.getMail(mailId, new String[]{"body_downloaded",
                "account_id", "mailBodyURI",
                        "pgpType"});
    }

    /**
     * Substring match, so a value such as "pgp/inline; x" counts as PGP, while null or any other
     * value means HTML.
     */
    private boolean isPGPType(String pgpType) {
        return pgpType != null && (pgpType.contains("pgp/mime") || pgpType.contains("pgp/inline"));
    }

    /**
     * With a null body nothing is saved and the row is left in the loading state; otherwise the
     * row gets the file URI even if saving failed, and the success flag records the outcome.
     */
    private void persistBody(Response<ResponseBody> response, File bodyFile, boolean isPGP) {
        ResponseBody body = response.body();
        boolean success = false;
        if (body != null) {
            InputStream inputStream = body.byteStream();
            success = BodyFileHelper.saveToFile(inputStream, bodyFile, getContentType(response.headers()), isPGP);
            Uri bodyUri = Uri.fromFile(bodyFile);
            mailProviderClient.updateMailHTMLBody(mailId, bodyUri.toString(), 1, success);
        }
    }

    /**
     * Every occurrence of each piece is removed, in order: "../Mail/123/Body" becomes
     * "Mail/123/Body", then "Mail/123", then "123".
     */
    private String cleanMailBodyUri(String uri) {
        return uri.replace("../", "").replace("/Body", "").replace("Mail/", "");
    }

    /**
     * Without a Content-Type header the body is saved as UTF-8 HTML.
     */
    private String getContentType(Headers headers) {
        String contentType = headers.get("Content-Type");
        if (contentType == null) {
            contentType = "text/html;charset=utf-8";
        }
        return contentType;
    }

    @Override
    public String toString() {
        return "DownloadBodyRestCommand for " + mailId;
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
