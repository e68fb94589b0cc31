/*
 * Reads the account's identity rows, runs one ChangeServerSideIdentityCommand per row with that
 * row's email and the new display name, and ANDs the results together. The local write happens
 * only once, after the loop, and covers every row of the account in a single update, so one failed
 * address leaves every local name unchanged.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;

import javax.inject.Inject;

/**
 * Gives all of the account's addresses the new sender name on the server, then locally. True
 * only when every address was changed.
 */
public class ChangeServerSideIdentitiesCommand implements Command<Boolean> {

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    private final Account account;
    private final String displayName;

    public ChangeServerSideIdentitiesCommand(Account account, String displayName) {
        // Injection runs before the fields are stored, so identitiesProviderClient is set by the
        // time doCommand can be called.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.displayName = displayName;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        // The value starts as true. An account with no identity rows, or a null cursor, therefore
        // reports success and still runs the local update.
        boolean allChanged = true;
        Cursor cursor = identitiesProviderClient.getAllIdentitiesForAccount(account.getId(), null);
        try {
            // A null cursor is treated like an empty result, not as an error.
            while (cursor != null && cursor.moveToNext()) {
                Identity identity = new Identity();
                identity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                // Only the email comes from the row. The name is always the new displayName,
                // whatever the row held before.
                identity.setName(displayName);
                // Boolean.TRUE.equals turns a null or false reply into false. The loop keeps
                // going, so every address is still tried after a failure. An exception from a
                // single change leaves the loop and skips the local update.
                allChanged &= Boolean.TRUE.equals(new ChangeServerSideIdentityCommand(account, identity).doCommand());
            }
        } finally {
            // Runs on both normal and exceptional exit, so the cursor is released even when a
            // change throws.
            Io.closeQuietly(cursor);
        }
        if (allChanged) {
            Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
            ContentValues values = new ContentValues();
            values.put("personal", displayName);
            // Sets the personal column on every identity row with this account's id. For account 7
            // the selection "account_id = ?" is bound to "7".
            context.getContentResolver().update(MailProvider.getIdentitiesUri(context), values, "account_id = ?",
                    new String[]{String.valueOf(account.getId())});
        }
        return allChanged;
    }
}
