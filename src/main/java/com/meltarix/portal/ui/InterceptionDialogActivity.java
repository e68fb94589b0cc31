/*
 * Shows an interception page whose address comes in the starting intent, and records when it was
 * shown for the account named by the other extra. A missing address ends the activity at once with
 * no result set, so the caller gets RESULT_CANCELED. Leaving by back sets RESULT_OK first.
 */
package com.meltarix.portal.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Shows an interception page (a server-side notice for the account) in a web view. Leaving it
 * ends the activity, which tells BaseActivity the interception was handled.
 */
public class InterceptionDialogActivity extends AppCompatActivity {

    static final String EXTRA_URL = "com.meltarix.portal.ui.WebViewDialogActivity.EXTRA_URL";
    static final String EXTRA_ACCOUNT_UUID = "com.meltarix.portal.ui.WebViewDialogActivity.ACCOUNT_UUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null) {
            finish();
            return;
        }
        // the page is shown now: the next one waits its interval from here (InterceptionController.isInterceptionAllowed)
        final Account account = ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT_UUID));
        // An unknown or missing account id yields no account. The page is then still shown, but no
        // time is stored.
        if (account != null) {
            account.storeInterceptionShownTimestamp(System.currentTimeMillis());
        }
        final WebView webView = new WebView(this);
        // With a plain WebViewClient, links followed inside the page load in this view instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed(), which finishes the activity and
        // delivers it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
