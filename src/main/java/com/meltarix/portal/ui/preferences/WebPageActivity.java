/*
 * Base screen for web pages: newIntent packs a title resource id and an address, and onCreate lets
 * the subclass inject its fields, puts a new web view into the fragment container layout, and sets
 * the title, user agent and client before loading the address. Subclasses supply inject, which
 * must fill userAgentCreator before onCreate reads it.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.StringRes;

import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.util.UserAgentCreator;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * A legal page (privacy, imprint, terms) shown in a web view under the given title.
 */
public abstract class WebPageActivity extends BaseActivity {

    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_URL = "extra_url";

    @Inject
    UserAgentCreator userAgentCreator;

    WebView webView;

    static Intent newIntent(Context context, Class<? extends WebPageActivity> activity, @StringRes int title, String url) {
        return new Intent(context, activity).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url);
    }

    /** Fills the injected fields of the concrete screen. */
    protected abstract void inject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
        webView = new WebView(this);
        setContentView(R.layout.activity_withfragmentcontainer);
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(webView);
        int title = getIntent().getIntExtra(EXTRA_TITLE, 0);
        // 0 is the default that getIntExtra returns, so an intent without a title keeps the
        // activity's own title.
        if (title != 0) {
            setTitle(title);
        }
        webView.getSettings().setUserAgentString(userAgentCreator.getUserAgent());
        // With a client set, links that the page opens load in this web view instead of being
        // handed to other apps.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // When the intent has no address, the web view stays empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
