package com.meltarix.portal.android.onlinestorage.activity;

/**
 * Base of the cloud module's own screens; as the module's graph injects them, each is an
 * AccountStateAwareActivity (toolbar, up button, closing when the cloud account is gone).
 */
public abstract class BaseActivity extends AccountStateAwareActivity {
}
