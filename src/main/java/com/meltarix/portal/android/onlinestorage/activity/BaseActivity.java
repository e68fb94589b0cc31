/*
 * Adds one fallback to the account-aware base: screens that never set up their toolbar get it at
 * onPostCreate.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.os.Bundle;

/**
 * Base of the cloud module's own screens; as the module's graph injects them, each is an
 * AccountStateAwareActivity (toolbar, up button, closing when the cloud account is gone).
 */
public abstract class BaseActivity extends AccountStateAwareActivity {

    /**
     * A screen that did not set its toolbar up in onCreate gets it here, once its layout stands and before its own
     * onPostCreate reads the action bar.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Screens that already have an action bar are left alone, so this never sets the toolbar
        // twice.
        if (getSupportActionBar() == null) {
            setupToolbar();
        }
        super.onPostCreate(savedInstanceState);
    }
}
