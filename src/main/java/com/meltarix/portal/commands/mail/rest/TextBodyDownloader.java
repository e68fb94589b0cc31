/*
 * For one account and folder, reads the stored mails whose preview still has to be fetched,
 * downloads each one's full text body from the server and saves it together with a shortened
 * preview. download loops over the cursor and combines the results for each mail into one boolean,
 * and downloadOne makes the request and updates the store. The account uuid selects the
 * communicator, and the account and folder ids select the stored mails. The constructor fills the
 * injected fields first.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Downloads the plain-text bodies of a folder's mails whose list preview is still missing and
 * stores them with a preview of their first characters.
 */
public class TextBodyDownloader {
    /**
     * Maximum preview length in characters, counted after whitespace has been collapsed.
     */
    static final int PREVIEW_LENGTH = 200;
    /**
     * Passed to updateMailTextBody with every stored body, as the mail's new preview state.
     */
    private static final int PREVIEW_DOWNLOADED = 1;

    @Inject
    Context context;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    private final String accountUuid;
    private final long accountId;
    private final long folderId;

    public TextBodyDownloader(String accountUuid, long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.accountId = accountId;
        this.folderId = folderId;
    }

    /** True when every missing text body was downloaded. */
    public boolean download() throws RequestException {
        boolean allLoaded = true;
        Cursor cursor = mailProviderClient.getAllMessagesWithPreviewToDownload(accountId, folderId);
        try {
            // A null cursor is treated as having no rows, so download then returns true.
            while (cursor != null && cursor.moveToNext()) {
                long mailId = cursor.getLong(cursor.getColumnIndex("_id"));
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                // Mails with no uid, or with a uid that starts with K9LOCAL:, are skipped without
                // a request and do not make the result false.
                if (uid == null || uid.startsWith("K9LOCAL:")) {
                    continue;
                }
                // &= does not short-circuit, so downloadOne still runs for every later mail after
                // a failure; the result is true only if every attempted download succeeded.
                allLoaded &= downloadOne(mailId, MailUris.mailId(uid));
            }
        } finally {
            // Closed in finally so the cursor is released even when a RequestException from
            // downloadOne ends the loop early.
            Io.closeQuietly(cursor);
        }
        return allLoaded;
    }

    private boolean downloadOne(long mailId, String serverMailId) throws RequestException {
        Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(accountUuid).getFullTextBody(serverMailId);
        // An error status or a missing body only reports false for this mail; nothing is written
        // to the store.
        if (!response.isSuccessful() || response.body() == null) {
            return false;
        }
        try (ResponseBody body = response.body()) {
            String text = body.string();
            // Example: "Hi\n\n  there " becomes "Hi there"; a result of 500 characters is then cut
            // to its first 200, while the full text is stored unchanged.
            String preview = text.replaceAll("\\s+", " ").trim();
            preview = preview.length() > PREVIEW_LENGTH ? preview.substring(0, PREVIEW_LENGTH) : preview;
            mailProviderClient.updateMailTextBody(mailId, text, preview, PREVIEW_DOWNLOADED);
            return true;
        } catch (IOException e) {
            // An IOException while reading the body is only logged and gives false; a
            // RequestException from the request itself is passed up to download's caller.
            Timber.w(e, "Could not store text body of %d", mailId);
            return false;
        }
    }
}
