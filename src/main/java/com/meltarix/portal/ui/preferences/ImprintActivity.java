/*
 * Adds nothing to WebPageActivity but its own class for the intent, its own injection call and its
 * screen name; loading and showing the url is left to the base class.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * The imprint page in a web view.
 */
public class ImprintActivity extends WebPageActivity {

    public static Intent newIntent(Context context, @StringRes int title, String url) {
        return newIntent(context, ImprintActivity.class, title, url);
    }

    /**
     * Here this is typed as ImprintActivity, so the component receives the subclass as its target
     * rather than WebPageActivity.
     */
    @Override
    protected void inject() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public String getScreenName() {
        return "settings_imprint";
    }
}
