/*
 * Shows one web page in a full-screen WebView, using the app's user agent. The page address and
 * the screen title come from the launching intent's extras, and the up arrow closes the screen.
 */
package com.meltarix.portal.ui.smartinbox

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.util.UserAgentCreator
import javax.inject.Inject

/**
 * A smart inbox privacy notice ("PRIVACY_URL") in a web view, titled "PRIVACY_TITLE".
 */
class SmartInboxPrivacyActivity : AppCompatActivity() {

    @Inject
    lateinit var userAgentCreator: UserAgentCreator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the user agent is read, because userAgentCreator is lateinit
        // and throws if it is read unset.
        ComponentProvider.getApplicationComponent().inject(this)
        val webView = WebView(this)
        setContentView(webView)
        title = intent.getStringExtra("PRIVACY_TITLE") ?: ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        webView.settings.userAgentString = userAgentCreator.userAgent
        // With a WebViewClient set, links followed in the page open inside this view instead of in
        // an outside app.
        webView.webViewClient = WebViewClient()
        // Without a URL extra the view stays empty.
        intent.getStringExtra("PRIVACY_URL")?.let { webView.loadUrl(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
