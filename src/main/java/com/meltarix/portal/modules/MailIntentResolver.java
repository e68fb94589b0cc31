/*
 * Decides whether an intent belongs to the mail module by looking only at its extras, not at its
 * action or data.
 */
package com.meltarix.portal.modules;

import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;

/**
 * Takes the intents that open the mail tab: those naming an account or folder of the mail list (notifications,
 * widgets, shortcuts) and the message notifications, which carry the account uid.
 */
public class MailIntentResolver implements IntentResolver {

    static final String EXTRA_ACCOUNT_ID = "MailListFragment.AccountId";
    static final String EXTRA_FOLDER_ID = "MailListFragment.FolderId";
    static final String EXTRA_ACCOUNT_UID = "PENDING_INTENT_EXTRA_ACCOUNT_UID";

    @Override
    public boolean canHandleIntent(final Intent intent) {
        // Any one of the three keys is enough, whatever its value; a null intent yields false
        // instead of throwing.
        return intent != null
            && (intent.hasExtra(EXTRA_ACCOUNT_ID) || intent.hasExtra(EXTRA_FOLDER_ID) || intent.hasExtra(EXTRA_ACCOUNT_UID));
    }
}
