/*
 * Builds the settings screen, with the list of accounts, the ad-free subscription entry and links
 * to general settings, help or feedback, and about. Injection in onCreate fills the lateinit
 * fields before the view model is built. The view model then drives the UI through the LiveData
 * that observeViewModel subscribes to. For one-shot streams, a handler runs only when
 * getContentIfNotHandled yields non-null content. Removing an account goes from the adapter's
 * callback to a confirmation dialog, then to the view model, whose progress stream shows and
 * dismisses a progress dialog.
 */
package com.meltarix.portal.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.mail.compose.ui.dialog.ProgressDialogFragment
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.compose.MailFeedbackIntentHelper
import com.meltarix.portal.ui.dialog.ConfirmDeleteAccountDialogFragment
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity
import com.meltarix.portal.ui.pinlock.PinLockManager
import com.meltarix.portal.ui.preferences.AboutActivity
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModel
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory
import de.web.mobile.android.mail.R
import javax.inject.Inject

class SettingsActivity : AppCompatActivity(), SettingsAccountAdapter.Listener,
    ConfirmDeleteAccountDialogFragment.AccountDeletionConfirmationListener {

    @Inject
    lateinit var settingsViewModelFactory: SettingsViewModelFactory

    @Inject
    internal lateinit var settingsTrackerHelper: SettingsTrackerHelper

    @Inject
    internal lateinit var pinLockManager: PinLockManager

    /**
     * Built on first read, which must come after injection in onCreate, because the factory is a
     * lateinit field and reading it earlier throws.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            settingsViewModelFactory
        ).get(SettingsViewModel::class.java)
    }

    /**
     * These views are looked up on first read, so none may be touched before setContentView has
     * inflated the layout.
     */
    private val adFreeSubscriptionTextView: TextView by lazyUnsync { findViewById(R.id.settings_adfree_subscription) }
    private val generalSettingsTextView: TextView by lazyUnsync { findViewById(R.id.settings_general_settings) }
    private val accountList: RecyclerView by lazyUnsync { findViewById(R.id.settings_account_list) }
    private val addAccountTextView: TextView by lazyUnsync { findViewById(R.id.settings_add_account) }
    private val helpAndFeedbackTextView: TextView by lazyUnsync { findViewById(R.id.settings_help_and_feedback) }
    private val aboutTheAppTextView: TextView by lazyUnsync { findViewById(R.id.settings_about_the_app) }

    /**
     * Keeps the dialog shown while a deletion runs so that a later false can dismiss it; if none
     * was ever shown, false does nothing.
     */
    private var progressDialogFragment: ProgressDialogFragment? = null
    private var accountsAdapter: SettingsAccountAdapter? = null

    companion object {
        /**
         * Tags the purchase launch so that onActivityResult can tell its result apart from others.
         */
        const val REQUEST_CODE_IAP_PURCHASE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, since every later step reads the injected fields or the view model
        // built from them.
        ComponentProvider.getApplicationComponent().inject(this)

        // FLAG_SECURE keeps this window out of screenshots and screen recordings unless the app
        // allows screenshots; it is set before any content is inflated.
        if (!MailApplication.isScreenshotsEnabled()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        // Order matters: the layout must exist before the lazy views are read, and observing comes
        // last so the adapter and listeners are ready when LiveData delivers its current values.
        setContentView(R.layout.settings_layout)
        setupAccountsAdapter()
        setupToolbar()
        setupHelpAndFeedback()
        setListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.adFreeSubscriptionVisibility.observe(this, { handleAdFreeSubscriptionVisibility(it) })
        viewModel.hasActiveSubscription.observe(this, { handleIsAdFree(it) })
        viewModel.openIAPPurchase.observe(this, { it?.getContentIfNotHandled()?.let { handleOpenIAPPurchase() } })
        viewModel.openGooglePlayCancelSubscription.observe(this, { it?.getContentIfNotHandled()?.let { handleOpenGooglePlayCancelSubscription(it) } })
        viewModel.openFeedback.observe(this, { it?.getContentIfNotHandled()?.let { handleOpenFeedback(it) } })
        viewModel.openMailCompose.observe(this, { it?.getContentIfNotHandled()?.let { handleOpenMailCompose(it) } })
        viewModel.accounts.observe(this, { handleAccounts(it) })
        viewModel.accountDeletionProgress.observe(this, { it?.getContentIfNotHandled()?.let { handleAccountDeletionProgress(it) } })
    }

    /**
     * True always creates and shows a new dialog and overwrites the stored reference; false
     * dismisses only the one stored last.
     */
    private fun handleAccountDeletionProgress(showProgress: Boolean) {
        if (showProgress) {
            progressDialogFragment = ProgressDialogFragment.newInstance(R.string.account_settings_deleting_account, false)
            progressDialogFragment?.show(supportFragmentManager, "progressdialog")
        } else {
            progressDialogFragment?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the PIN check and the overview tracking
        // repeat each time the screen resumes, not just once.
        pinLockManager.showPinLockIfNeeded(this)
        settingsTrackerHelper.trackSettingsOverview()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in setupToolbar simply closes this screen.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whenever the purchase screen returns data, the data is passed back with RESULT_OK
        // whatever the result code was, and settings closes; with null data the screen stays open.
        if (requestCode == REQUEST_CODE_IAP_PURCHASE && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun setupAccountsAdapter() {
        val adapter = SettingsAccountAdapter(this)
        accountList.adapter = adapter
        accountsAdapter = adapter
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        // Has effect only if a toolbar was installed by setSupportActionBar.
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(R.string.settings)
        }
    }

    /**
     * An empty FAQ string switches the entry to plain feedback, handled through the view model;
     * otherwise it opens the help and feedback screen.
     */
    private fun setupHelpAndFeedback() {
        val faqResource = getString(R.string.feedback_link_faq)
        if (faqResource.isEmpty()) {
            helpAndFeedbackTextView.setText(R.string.feedback_action)
            helpAndFeedbackTextView.setOnClickListener {
                viewModel.onFeedbackClicked()
            }
        } else {
            helpAndFeedbackTextView.setText(R.string.help_and_feedback)
            helpAndFeedbackTextView.setOnClickListener { onHelpAndFeedbackClicked() }
        }
    }

    private fun onHelpAndFeedbackClicked() {
        startActivity(HelpAndFeedbackActivity.getIntent(this))
    }

    private fun setListeners() {
        adFreeSubscriptionTextView.setOnClickListener { viewModel.onAdFreeSubscriptionClicked() }

        generalSettingsTextView.setOnClickListener {
            startActivity(Intent(this, GeneralSettingsActivity::class.java))
        }

        // Hands account creation an Intent for this screen and closes the current instance, so a
        // new settings instance can be opened afterwards.
        addAccountTextView.setOnClickListener {
            Interactions.startCreateNewAccount(this, true, Intent(this, SettingsActivity::class.java))
            finish()
        }

        aboutTheAppTextView.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    /**
     * The IAP entry point is tracked only when the row becomes visible and hasActiveSubscription
     * is not true. A value that is still null counts as not subscribed, so the view is tracked.
     */
    private fun handleAdFreeSubscriptionVisibility(visible: Boolean) {
        if (visible) {
            adFreeSubscriptionTextView.visibility = View.VISIBLE
            if (viewModel.hasActiveSubscription.value != true) {
                settingsTrackerHelper.trackIAPEntryPointView()
            }
        } else {
            adFreeSubscriptionTextView.visibility = View.GONE
        }
    }

    /**
     * When subscribed, the row gets the subscribed title and an end drawable; otherwise the end
     * resource is 0, which leaves that position without a drawable.
     */
    private fun handleIsAdFree(isAdFree: Boolean) {
        val titleRes: Int
        val changeRes: Int

        if (isAdFree) {
            titleRes = R.string.settings_iap_subscription_subscribed
            changeRes = R.drawable.settings_adfree_subscribed
        } else {
            titleRes = R.string.settings_iap_subscription_not_subscribed
            changeRes = 0
        }

        adFreeSubscriptionTextView.setText(titleRes)

        // Relative bounds put left at the start and right at the end, so the icons swap sides in
        // right-to-left layouts.
        val left = R.drawable.settings_ic_adfree_subscription
        val top = 0
        val right = changeRes
        val bottom = 0

        adFreeSubscriptionTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)
    }

    /**
     * Started for a result so that onActivityResult can relay the purchase outcome to whoever
     * opened settings.
     */
    private fun handleOpenIAPPurchase() {
        startActivityForResult(
            IAPPurchaseActivity.getIntent(
                this,
                "iap_settings",
                viewModel.getIapLandingPageVariant(),
                IAPPurchaseActivity.CloseType.BACK
            ),
            REQUEST_CODE_IAP_PURCHASE
        )
    }

    /**
     * Tracks the event first, then opens the Play Store subscriptions page built from the given
     * sku and this app's package name.
     */
    private fun handleOpenGooglePlayCancelSubscription(sku: String) {
        settingsTrackerHelper.trackIAPPlayStoreManageSubscription()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName")))
    }

    private fun handleOpenFeedback(accountUUID: String) {
        Interactions.startFeedback(this, accountUUID)
    }

    private fun handleOpenMailCompose(feedbackText: String) {
        startActivity(MailFeedbackIntentHelper().getFeedbackIntent(this, feedbackText))
    }

    /**
     * An empty list closes the screen, for example after the last account is deleted; otherwise
     * the adapter receives the new list.
     */
    private fun handleAccounts(accounts: List<SettingsAccountAdapter.Item>) {
        if (accounts.isEmpty()) {
            finish()
        } else {
            accountsAdapter?.setAccounts(accounts)
        }
    }

    override fun onAccountClicked(accountUuid: String) {
        Interactions.startAccountSettings(this, accountUuid)
    }

    /**
     * Only asks for confirmation here; deletion starts only when the dialog calls back
     * onAccountDeletionConfirmed with the same UUID.
     */
    override fun onAccountRemoveClicked(accountId: Long, accountUuid: String, accountName: String) {
        ConfirmDeleteAccountDialogFragment.newInstance(accountUuid, accountName)
            .show(supportFragmentManager, "dialog_delete_account")
    }

    override fun onAccountDeletionConfirmed(accountUuid: String) {
        viewModel.deleteAccount(accountUuid)
    }
}
