package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads and writes the identities table: the sender addresses (aliases) of each account.
 */
public class IdentitiesProviderClient {

    private final ContentResolver contentResolver;
    private final Context context;

    public IdentitiesProviderClient(final Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    public Uri addIdentity(final long accountId, final String uri, final String personal, final String type,
                           final String email, final String signature, final boolean pgpEnabled,
                           final boolean defaultSender, final boolean defaultReceiver, final String entryDate,
                           final boolean deletable) {
        final ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("uri", uri);
        values.put("personal", personal);
        values.put("type", type);
        values.put("email", email);
        values.put("signature", signature);
        values.put("pgpEnabled", pgpEnabled);
        values.put("defaultSenderAddress", defaultSender);
        values.put("defaultReceiverAddress", defaultReceiver);
        values.put("entryDate", entryDate);
        values.put("deletable", deletable);
        return contentResolver.insert(MailProvider.getIdentitiesUri(context), values);
    }

    /**
     * Stores the account's own address as its only identity (for accounts the server gives no
     * identity list for, or before that list arrives).
     */
    public Uri extractAndPersistIdentities(final Account account, final long accountId) {
        return addIdentity(accountId, null, account.getName(), null, account.getEmail(), account.getSignature(),
                false, true, true, null, false);
    }

    public int removeIdentitiesForAccount(final long accountId) {
        return contentResolver.delete(MailProvider.getIdentitiesUri(context), "account_id = ?",
                new String[]{String.valueOf(accountId)});
    }

    public int getIdentityCountForAccount(final long accountId) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MailProvider.getIdentitiesUri(context), new String[]{"_id"},
                    "account_id = ?", new String[]{String.valueOf(accountId)}, null);
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public int updateSignatureForAllAccountIdentities(final long accountId, final String signature) {
        final ContentValues values = new ContentValues();
        values.put("signature", signature);
        return contentResolver.update(MailProvider.getIdentitiesUri(context), values, "account_id = ?",
                new String[]{String.valueOf(accountId)});
    }

    /**
     * All identities of all accounts, by account and default sender first.
     */
    public Cursor getAllIdentities() {
        return contentResolver.query(MailProvider.getIdentitiesUri(context), null, null, null,
                "account_id, defaultSenderAddress DESC, _id");
    }

    /**
     * The account's identities, default sender first. Identities whose address received one of the
     * given mails (to or cc) come before all others, so a reply is sent from the address written to.
     */
    public Cursor getAllIdentitiesForAccount(final long accountId, final Set<String> uidsOfMails) {
        final Cursor identities = contentResolver.query(MailProvider.getIdentitiesUri(context), null,
                "account_id = ?", new String[]{String.valueOf(accountId)}, "defaultSenderAddress DESC, _id");
        if (identities == null || uidsOfMails == null || uidsOfMails.isEmpty()) {
            return identities;
        }
        final String recipients = getRecipients(accountId, uidsOfMails);
        final MatrixCursor sorted = new MatrixCursor(identities.getColumnNames());
        final List<Object[]> others = new ArrayList<>();
        final int emailIndex = identities.getColumnIndex("email");
        try {
            while (identities.moveToNext()) {
                final Object[] row = new Object[identities.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = identities.getType(i) == Cursor.FIELD_TYPE_INTEGER ? identities.getLong(i)
                            : identities.getString(i);
                }
                final String email = identities.getString(emailIndex);
                if (email != null && recipients.contains(email.toLowerCase(Locale.US))) {
                    sorted.addRow(row);
                } else {
                    others.add(row);
                }
            }
        } finally {
            identities.close();
        }
        for (final Object[] row : others) {
            sorted.addRow(row);
        }
        return sorted;
    }

    private String getRecipients(final long accountId, final Set<String> uids) {
        final StringBuilder selection = new StringBuilder("account_id = ? AND uid IN (");
        final List<String> args = new ArrayList<>();
        args.add(String.valueOf(accountId));
        for (final String uid : uids) {
            selection.append(args.size() > 1 ? ",?" : "?");
            args.add(uid);
        }
        selection.append(')');
        final StringBuilder recipients = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MailProvider.getMailUri(context), new String[]{"to_column", "cc"},
                    selection.toString(), args.toArray(new String[0]), null);
            while (cursor != null && cursor.moveToNext()) {
                recipients.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append(' ');
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return recipients.toString().toLowerCase(Locale.US);
    }
}
