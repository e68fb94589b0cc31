/*
 * Tells whether an intent is a magazine intent, by looking only at whether the extra is present.
 */
package com.meltarix.portal.magazine;

import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;

/**
 * Magazine intents are those that carry an article address ("URL_EXTRA"), as the breaking-news
 * notifications do.
 */
class MagazineIntentResolver implements IntentResolver {

    static final String URL_EXTRA = "URL_EXTRA";

    @Override
    public boolean canHandleIntent(Intent intent) {
        // A null intent gives false. Only the presence of the key counts: its value is never read,
        // so a key stored with a null value still gives true.
        return intent != null && intent.hasExtra(URL_EXTRA);
    }
}
