/*
 * Keeps one instance per process, which getInstance rebuilds when the application context changes.
 * It answers id lookups through the account, folder and mail provider clients and through the
 * application component's Preferences. Lookups return -1 or null instead of throwing when nothing
 * matches. Helpers created by injection are separate from this static instance.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import java.text.DateFormat;

import javax.inject.Inject;

/**
 * Converts between the ids the app uses: account uuid and row id, server folder id and local
 * folder id, mail URI and local mail id; and the date and time formats mails are stored with.
 */
public class ConversionHelper {
    private static ConversionHelper instance;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Context context;

    @Inject
    public ConversionHelper() {
    }

    /**
     * synchronized, so two threads cannot both see null and each build a helper.
     */
    public static synchronized ConversionHelper getInstance() {
        // one helper per graph: an Application started again in the same process (tests) gets its own
        if (instance == null || instance.context != ComponentProvider.getApplicationComponent().getMailApplication().getApplicationContext()) {
            instance = new ConversionHelper();
            // Injection sets the context field, which the next call compares by identity with the
            // current application context.
            ComponentProvider.getApplicationComponent().inject(instance);
        }
        return instance;
    }

    /**
     * Fetched from the component on every call instead of being injected.
     */
    private Preferences preferences() {
        return ComponentProvider.getApplicationComponent().getPreferences();
    }

    /** The account's row id, or -1 for an unknown uuid. */
    public long getAccountId(String accountUuid) {
        if (accountUuid == null) {
            return -1;
        }
        try (Cursor cursor = accountProviderClient.getAccount(accountUuid)) {
            // Try-with-resources closes the cursor; a null cursor or an empty result gives -1.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndexOrThrow("_id")) : -1;
        }
    }

    /** The account's uuid, or null for an unknown id. */
    public String getAccountUid(long accountId) {
        Account account = preferences().getAccount(accountId);
        return account != null ? account.getUuid() : null;
    }

    /** The local id of the account's folder with the given server id, or -1. */
    public long getFolderId(long accountId, long serverFolderId) {
        MailFolder folder = folderProviderClient.getMailFolder(accountId, serverFolderId);
        return folder != null ? folder.getId() : -1;
    }

    /** The local id of the mail with that URI in that folder, or -1. */
    public long getMailId(String mailUri, long folderId) {
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder == null) {
            return -1;
        }
        Mail mail = mailProviderClient.getMailFromAccount(folder.getAccountId(), mailUri, null);
        // The mail is looked up by URI in the folder's account and accepted only if it is in that
        // exact folder, so a mail with the same URI in another folder of the account gives -1.
        return mail != null && mail.getFolderId() != null && mail.getFolderId() == folderId ? mail.getId() : -1;
    }

    public DateFormat getDateFormat() {
        // Built fresh on every call from the device's date and time settings, so a change to those
        // settings shows on the next call.
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public DateFormat getTimeFormat() {
        return android.text.format.DateFormat.getTimeFormat(context);
    }
}
