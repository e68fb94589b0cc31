/*
 * Builds the intents that send the user into the app: the host screen's mail list, the composer
 * resuming a draft, or the composer sharing an account's public key. Each method only fills an
 * intent and returns it, and starting it is left to the caller.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity;

/**
 * Intents that open the app at a given place: the mail list of an account and folder, a draft in
 * the composer, or the composer sharing the account's public key.
 */
public final class IntentBuilder {

    private IntentBuilder() {
    }

    /**
     * Opens the main screen on the mail list of the account and folder (negative ids pick the
     * default account or folder).
     */
    public static Intent createIntentOpenFromIntentOrWidget(Context context, long accountId, long folderId,
                                                            boolean openedFromNotification) {
        Intent intent = new Intent(context, HostActivity.class);
        // The receiving screen must read these extras under exactly the same key strings.
        intent.putExtra("MailListFragment.AccountId", accountId);
        intent.putExtra("MailListFragment.FolderId", folderId);
        intent.putExtra("MailListFragment.OpenedFromNotification", openedFromNotification);
        return intent;
    }

    public static Intent continueDraft(Context context, long mailId) {
        // A negative mail id gives null instead of an intent, so callers must check the result
        // before starting it.
        if (mailId < 0) {
            return null;
        }
        Intent intent = new Intent(context, MailComposeActivity.class);
        intent.setAction("draft");
        intent.putExtra("mail_id", mailId);
        return intent;
    }

    public static Intent sharePublicKey(Context context, Account account) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        intent.setAction("share_publickey");
        // Only the account's UUID travels in the intent, not the account, and a null account
        // throws here.
        intent.putExtra("account", account.getUuid());
        return intent;
    }
}
