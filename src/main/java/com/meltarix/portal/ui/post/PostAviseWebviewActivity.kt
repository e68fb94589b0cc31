/*
 * Shows a web page in a WebView for either a known account or an incoming deep link, with a view
 * model deciding what to load and the activity carrying out its outputs. onCreate injects
 * dependencies, sets up the toolbar and WebView, creates the view model and only then handles the
 * launching intent; onNewIntent repeats that handling when the instance is reused. View model
 * LiveData streams show or hide a progress dialog, load URLs, send a URL to an outside browser, or
 * close the screen. Back, the toolbar close icon and the page's own close call all leave through
 * navigateBack, which rebuilds the parent screen.
 */
package com.meltarix.portal.ui.post

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.lib.event.ForceLogoutEvent
import com.meltarix.portal.android.mail.compose.ui.dialog.ProgressDialogFragment
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.appmon.AppMonEvents
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.BaseActivity
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.registration.WebAppHeaderProvider

import de.web.mobile.android.mail.R

import javax.inject.Inject

import timber.log.Timber

class PostAviseWebviewActivity : BaseActivity(), PostAviseWebInterface.PostAviseInterfaceListener {

    @Inject
    internal lateinit var headerProvider: WebAppHeaderProvider

    @Inject
    internal lateinit var viewModelFactory: PostAviseWebviewViewModelFactory

    @Inject
    internal lateinit var mailAppMonProxy: MailAppMonProxy

    /**
     * Resolved on first use, which must come after setContentView in onCreate because findViewById
     * needs the inflated layout.
     */
    private val webView: WebView by lazyUnsync { findViewById<WebView>(R.id.webview) }
    /**
     * Assigned in initViewModel; initNewIntent calls into it, so initViewModel has to run first,
     * as onCreate orders them.
     */
    private lateinit var viewModel: PostAviseWebviewViewModel

    override fun getScreenName() = "post_avise"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_post_avise)
        setUpToolbar()
        prepareWebView()
        initViewModel()
        initNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent matters because navigateBack reads intent later to pick the
        // parent screen.
        setIntent(intent)
        intent?.let { initNewIntent(it) }
    }

    private fun initNewIntent(newIntent: Intent) {
        // Deep links carry no campaign extra, so they fall back to CAMPAIGN_DEEPLINK.
        viewModel.setCampaign(newIntent.getStringExtra(EXTRA_CAMPAIGN) ?: CAMPAIGN_DEEPLINK)
        viewModel.callTracker(MailTrackerSections.POST_AVISE_WEBPAGE_OPEN)
        val data = newIntent.data
        val path = data?.path
        // The account extra wins over any URI; after it, TAN is tested before activation, and both
        // use contains, so a path holding both fragments goes to the TAN handler.
        if (newIntent.hasExtra(EXTRA_ACCOUNT_ID)) {
            viewModel.setAccount(newIntent.getLongExtra(EXTRA_ACCOUNT_ID, -1))
        } else if (path?.contains(DEEP_LINK_PATH_TAN) == true) {
            viewModel.handleTANUrl(data.toString())
        } else if (path?.contains(DEEP_LINK_PATH_ACTIVATION) == true) {
            viewModel.handleActivationUrl(data.toString())
        } else {
            // Any other path, or an intent with no data at all, closes the screen at once.
            Timber.e("Unknown deep link path")
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView() {
        // This switch is static, so it applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false)
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.userAgentString = headerProvider.userAgent
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object: WebViewClient() {
            // Each load error is reported with its code in the tracker label, for example
            // errorCode -2 gives "errtype=-2".
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                viewModel.callTracker(MailTrackerSections.POST_AVISE_WEBPAGE_ERROR, "errtype=$errorCode")
            }
        }
        // The page reaches onReady and closeWebApp through the global JavaScript object
        // MaM_Mail_App.
        webView.addJavascriptInterface(PostAviseWebInterface(this), "MaM_Mail_App")
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory)
                .get(PostAviseWebviewViewModel::class.java)
        // A true value shows the dialog and false removes it.
        viewModel.showProgressDialogLiveData.observe(this, Observer {
            if (it) {
                showProgressDialog()
            } else {
                hideProgress()
            }
        })
        viewModel.urlLiveData.observe(this, Observer {
            Timber.d("loadUrl %s", it)
            webView.loadUrl(it)
        })
        viewModel.startBrowserLiveData.observe(this, Observer { startBrowserIntent(it)})
        viewModel.closeLiveData.observe(this, Observer { onBackPressed() })
        // The screen is navigated away first, then the message is shown as a long toast.
        viewModel.errorEventLiveData.observe(this, Observer {
            onBackPressed()
            Toast.makeText(this, it.peekContent(), Toast.LENGTH_LONG).show()
        })
    }

    private fun showProgressDialog() {
        // The tag lookup stops repeated true values from stacking more than one dialog.
        if (supportFragmentManager.findFragmentByTag("progressdialog") == null) {
            Timber.d("showProgressDialog")
            ProgressDialogFragment.newInstance(R.string.account_settings_post_avise_please_wait, false)
                    .show(supportFragmentManager, "progressdialog")
        }
    }

    private fun hideProgress() {
        val fragment = supportFragmentManager.findFragmentByTag("progressdialog")
        if (fragment != null) {
            Timber.d("hideProgressDialog")
            supportFragmentManager.beginTransaction().let {
                it.remove(fragment)
                it.commit()
            }
        }
    }

    private fun startBrowserIntent(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("http://")
        // Pick the first app able to open web links that is not this app
        val launchIntent = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .firstOrNull { it.activityInfo.packageName != packageName }
        // When no other app qualifies, the missing browser is reported as an app monitoring event
        // and the user sees a toast.
        launchIntent?.activityInfo?.packageName?.let {
            // The target URL is sent to the chosen package in a view intent, so that app opens it
            // directly instead of a chooser appearing.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            browserIntent.setPackage(it)
            try {
                startActivity(browserIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this, resources.getText(R.string.no_browser_error), Toast.LENGTH_LONG).show()
                Timber.w(ex, "couldn't open browser")
            }
        } ?: run {
            mailAppMonProxy.sendEvent(AppMonEvents.POST_AVISE_BROWSER_NOT_FOUND)
            Toast.makeText(this, resources.getText(R.string.no_browser_error), Toast.LENGTH_LONG).show()
        }
        // The screen closes in every branch, whether or not a browser started.
        finish()
    }

    private fun setUpToolbar() {
        // The layout may lack a toolbar, in which case no action bar is set.
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        toolbar?.let {
            it.setNavigationIcon(R.drawable.ic_action_close)
            it.setTitle(R.string.account_settings_post_avise_label)
            setSupportActionBar(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the close icon set in setUpToolbar.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Tracked as a user close; closeWebApp records an event close before the same navigation.
        viewModel.callTracker(MailTrackerSections.POST_AVISE_WEBPAGE_CLOSE_BY_USER)
        navigateBack()
    }

    private fun navigateBack() {
        // Screens launched through getIntent return to the parent declared for this activity,
        // which must exist because of the non-null assertion; deep links return to HostActivity.
        val upIntent: Intent = if (intent.hasExtra(EXTRA_ACCOUNT_ID)) {
            parentActivityIntent!!
        } else {
            Intent(this, HostActivity::class.java)
        }
        upIntent.putExtra("ACCOUNT_UUID", viewModel.getAccountUuid())
        // When the parent has to be recreated or this activity is alone in its task, as after a
        // deep link, a fresh back stack is built; otherwise navigateUpTo returns to the existing
        // parent.
        if (shouldUpRecreateTask(upIntent) || isTaskRoot) {
            val builder = TaskStackBuilder.create(this)
            builder.addNextIntentWithParentStack(upIntent)
            builder.startActivities()
        } else {
            navigateUpTo(upIntent)
        }
    }

    @JavascriptInterface
    override fun onReady() {
        Timber.d("Webpage isReady")
    }

    @JavascriptInterface
    override fun closeWebApp() {
        Timber.d("called closeWebApp")
        viewModel.callTracker(MailTrackerSections.POST_AVISE_WEBPAGE_CLOSE_BY_EVENT)
        navigateBack()
    }

    override fun reactOnForceLogoutEvent(event: ForceLogoutEvent?) {
        // Forced logout is ignored on this screen
    }

    companion object {
        const val CURRENT_VARIANT = "PostAvise_Sunrise"
        private const val EXTRA_ACCOUNT_ID = "ACCOUNT_ID"
        private const val EXTRA_CAMPAIGN = "CAMPAIGN"
        private const val CAMPAIGN_DEEPLINK = "postavise_deeplink"
        /**
         * Matched as substrings of the deep link path, not as whole paths.
         */
        private const val DEEP_LINK_PATH_TAN = "/code"
        private const val DEEP_LINK_PATH_ACTIVATION = "/briefankuendigung"

        @JvmStatic
        fun getIntent(context: Context, accountId: Long, campaign: String): Intent {
            return Intent(context, PostAviseWebviewActivity::class.java).apply {
                putExtra(EXTRA_ACCOUNT_ID, accountId)
                putExtra(EXTRA_CAMPAIGN, campaign)
            }
        }
    }
}
