/*
 * Builds the folder label of a search hit from folder and account ids, using FolderHelper for the
 * name and the account list in preferences to decide on an address prefix.
 */
package com.meltarix.portal.ui.search;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.FolderHelper;

/**
 * The folder a found mail is in, as shown next to it: "../name" for subfolders, prefixed with the account's address
 * when several accounts exist.
 */
public class FolderNameExtractor {

    private final Context context;
    private final Preferences preferences;

    public FolderNameExtractor(final Context context, final Preferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public String extractFromIds(final long folderId, final long accountId) {
        final String folderName = FolderHelper.formatFolderNameForActionBar(FolderHelper.getFolderName(folderId));
        // With one account or none, the name alone is returned; with several accounts, an unknown
        // account id also falls back to the name alone.
        if (preferences.getAccounts().length > 1) {
            final Account account = preferences.getAccount(accountId);
            if (account != null) {
                // Two accounts and a known id give the account's email, then " / ", then the
                // formatted folder name.
                return account.getEmail() + " / " + folderName;
            }
        }
        return folderName;
    }
}
