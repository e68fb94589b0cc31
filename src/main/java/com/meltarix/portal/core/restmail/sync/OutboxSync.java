/*
 * Handles the device-local outbox by sending its mails in preSync, one request each, and by
 * marking the folder as synced in sync without contacting the server. A failed send is logged and
 * the loop goes on, so one bad mail does not block the rest. loadMore does nothing.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import timber.log.Timber;

/**
 * The outbox only exists on the device: its "sync" sends every mail waiting in it. A mail that
 * cannot be sent stays for the next run; SendMailRestCommand records why.
 */
public class OutboxSync implements FolderSync {
    private final Context context;
    private final MailProviderClient mailProviderClient;
    private final FolderProviderClient folderProviderClient;

    public OutboxSync(Context context, MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient) {
        this.context = context;
        this.mailProviderClient = mailProviderClient;
        this.folderProviderClient = folderProviderClient;
    }

    /** Sends the outbox; true when at least one mail was sent. */
    @Override
    public boolean preSync(Account account, long folderId) {
        boolean sentAny = false;
        // Mails are sent one after another on the calling thread, in the order getMails returns
        // them.
        for (Mail mail : mailProviderClient.getMails(folderId, true, true)) {
            try {
                new SendMailRestCommand(account, mail).doCommand();
                // Set on the first success, so the result stays true even if later mails fail; an
                // empty outbox returns false.
                sentAny = true;
            } catch (CommandException e) {
                Timber.w(e, "Sending mail %d failed", mail.getId());
            }
        }
        return sentAny;
    }

    @Override
    public void sync(Account account, long folderId) {
        // nothing on the server to sync for a local folder: it counts as synced at once
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
        // Stamped with the current wall-clock time in milliseconds, so the folder looks freshly
        // synced after every call.
        folderProviderClient.updateFolderLastSync(folderId, System.currentTimeMillis());
    }

    @Override
    public void loadMore(Account account, long folderId) {
        // nothing on the server to load for a local folder
    }
}
