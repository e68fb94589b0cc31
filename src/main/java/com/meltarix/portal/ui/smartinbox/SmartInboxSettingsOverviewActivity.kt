/*
 * Shows the status of three account permissions (smart inbox, package tracking, smart ads) and
 * opens a detail screen for each one. onCreate takes an account UUID from the intent or, failing
 * that, from the account filter. It builds a view model for that UUID and reloads permissions on
 * every onStart. LiveData emissions then switch each row between a progress bar and a coloured
 * subtitle. Back and Up are held back by a warning dialog while package tracking is valid without
 * the smart inbox permission, and a request job is scheduled for the account when the activity
 * finishes.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.text.parseAsHtml
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.evernotejob.PacsRequestJob
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections

import de.web.mobile.android.mail.R

import javax.inject.Inject

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

/**
 * Implements the callback methods goUp, goBack, resetPermissions and discardDialog so that other
 * components can drive navigation and resets.
 */
class SmartInboxSettingsOverviewActivity : AppCompatActivity(),
    SmartInboxSettingsOverviewActivityCallback {

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var smartInboxSettingsAccountFilter: SmartInboxSettingsAccountFilter

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    @Inject
    lateinit var preferences: Preferences

    private lateinit var viewModel: SmartInboxSettingsViewModel
    /**
     * Kept so the indefinite error snackbar can be dismissed once the network error LiveData
     * reports connectivity is back.
     */
    private var errorSnackBar: Snackbar? = null
    /**
     * Stays null when neither the intent extra nor the account filter yields an account.
     */
    private var accountUuid: String? = null

    /**
     * These lazy views must first be read after setContentView, because the first lookup result is
     * cached, including a null one.
     */
    private val rootViewGroup by lazy { findViewById<ViewGroup>(R.id.smartInboxOverviewScrollView) }
    private val smartInboxSubtitleTextView by lazy { findViewById<TextView>(R.id.smartInboxSubtitleTextView) }
    private val packageTrackingSubtitleTextView by lazy { findViewById<TextView>(R.id.packageTrackingSubtitleTextView) }
    private val smartAdSubtitleTextView by lazy { findViewById<TextView>(R.id.smartAdSubtitleTextView) }
    private val smartInboxProgressBar by lazy { findViewById<ProgressBar>(R.id.smartInboxProgressBar) }
    private val packetTrackProgressBar by lazy { findViewById<ProgressBar>(R.id.packetTrackProgressBar) }
    private val smartAdProgressBar by lazy { findViewById<ProgressBar>(R.id.smartAdProgressBar) }
    private val descriptionTextView by lazy { findViewById<TextView>(R.id.descriptionTextView) }

    /**
     * Grey is used for the activated and deactivated subtitles, and red only for the required one.
     */
    private val greyColor by lazy { ContextCompat.getColor(this, R.color.general_grey_C_L30) }
    private val redColor by lazy { ContextCompat.getColor(this, R.color.general_red_H2) }

    /**
     * Can be null, because getIntent only adds this extra when the caller passes a non-null list.
     */
    private val permissionDataList by lazy {
        intent.getParcelableArrayListExtra<PermissionData>("PERMISSION_DATA")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the injected account filter is used a few lines below.
        ComponentProvider.getApplicationComponent().inject(this)

        setContentView(R.layout.activity_smart_inbox_settings_overview)

        // The intent extra takes priority, and the filter is queried only when the extra is
        // missing.
        accountUuid = intent.getStringExtra("ACCOUNT_UUID")
            ?: smartInboxSettingsAccountFilter.getBestMatchingAccountForSmartInboxSettings()?.uuid

        // With no account, this navigates to the parent with the no_matching_account flag and
        // returns before the view model exists; calling finish() inside onCreate sends the
        // activity straight to onDestroy.
        val uuid: String = accountUuid ?: run {
            goBack()
            finish()
            return
        }

        // ViewModelProvider keeps the same view model across configuration changes, so the
        // factory's arguments only matter on first creation.
        val factory = SmartInboxSettingsViewModelFactory(uuid, permissionDataList)
        viewModel = ViewModelProvider(this, factory).get(SmartInboxSettingsViewModel::class.java)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.smart_inbox_settings_toolbar)
        }

        initViewModel()
        descriptionTextView.text = getString(R.string.smart_inbox_settings_overview_top_message,
            viewModel.smartInboxSettingsHelper.getBrandString()).parseAsHtml()
        trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_SETTINGS_OVERVIEW_SHOWN)
    }

    private fun initViewModel() {
        // Every emission refreshes all three rows together.
        viewModel.newDataReceivedLiveData.observe(this, Observer { data ->
            updateSmartInboxSetting(data.smartInbox, data.packageTracking)
            updatePackageTrackingSmartInboxSetting(data.packageTracking)
            updateSmartAdsInboxSetting(data.smartAds)
        })

        // There are three cases: restored connectivity dismisses the snackbar and reloads, a
        // toast-type error shows briefly, and any other error shows an indefinite snackbar.
        viewModel.networkErrorLiveData.observe(this, Observer { error ->
            if (error.wasNetworkEnabled) {
                errorSnackBar?.dismiss()
                viewModel.loadSmartInboxPermissions()
            } else if (error.shouldBeInToast) {
                Toast.makeText(this, error.stringRes, Toast.LENGTH_SHORT).show()
            } else {
                errorSnackBar = ColoredSnackbar.make(rootViewGroup, error.stringRes, Snackbar.LENGTH_INDEFINITE)
                errorSnackBar?.show()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every start refreshes the statuses after the user returns from a detail
        // screen.
        viewModel.loadSmartInboxPermissions()
    }

    override fun onPause() {
        // isFinishing is false when the activity is only covered or recreated, so the job is
        // scheduled only when the user leaves the screen.
        if (isFinishing) {
            val account = preferences.getAccount(accountUuid)
            if (account != null) {
                PacsRequestJob.scheduleNow(account.id)
            } else {
                Timber.v("Pacs for Smart Inbox permissions requested without Account UUID")
            }
        }
        super.onPause()
    }

    private fun updateSmartInboxSetting(settingStatus: PermissionStatus, packageTrackingStatus: PermissionStatus) {
        // Only this row checks connectivity, so offline it shows the last known status instead of
        // a spinner, while the other two rows still spin.
        if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet()) {
            smartInboxProgressBar.visibility = View.VISIBLE
            return
        }
        smartInboxProgressBar.visibility = View.GONE
        // Package tracking depends on the smart inbox permission
        if (settingStatus != PermissionStatus.VALID && packageTrackingStatus == PermissionStatus.VALID) {
            smartInboxSubtitleTextView.required()
        } else if (settingStatus == PermissionStatus.VALID) {
            smartInboxSubtitleTextView.activated()
        } else {
            smartInboxSubtitleTextView.deactivated()
        }
    }

    private fun updatePackageTrackingSmartInboxSetting(packageTrackingStatus: PermissionStatus) {
        // While a request is running, the subtitle keeps its previous text and only the spinner is
        // shown.
        if (viewModel.isDoingNetworkRequest()) {
            packetTrackProgressBar.visibility = View.VISIBLE
        } else {
            packetTrackProgressBar.visibility = View.GONE
            if (packageTrackingStatus == PermissionStatus.VALID) {
                packageTrackingSubtitleTextView.activated()
            } else {
                packageTrackingSubtitleTextView.deactivated()
            }
        }
    }

    private fun updateSmartAdsInboxSetting(smartAdsStatus: PermissionStatus) {
        if (viewModel.isDoingNetworkRequest()) {
            smartAdProgressBar.visibility = View.VISIBLE
        } else {
            smartAdProgressBar.visibility = View.GONE
            if (smartAdsStatus == PermissionStatus.VALID) {
                smartAdSubtitleTextView.activated()
            } else {
                smartAdSubtitleTextView.deactivated()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The event is always consumed, whether the dialog opened or navigation happened.
                if (!showMissingPermissionWarningDialog(true)) {
                    goUp()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Up always rebuilds the parent task stack, unlike goBack. It needs a parent activity declared
     * in the manifest, otherwise the !! throws.
     */
    override fun goUp() {
        val parentIntent = parentActivityIntent
        if (accountUuid != null) {
            parentIntent!!.putExtra("ACCOUNT_UUID", accountUuid)
        } else {
            parentIntent!!.putExtra("no_matching_account", true)
        }
        TaskStackBuilder.create(this)
            .addNextIntentWithParentStack(parentIntent)
            .startActivities()
    }

    /**
     * super is not called, so leaving the screen happens only through goBack or the dialog.
     */
    override fun onBackPressed() {
        if (!showMissingPermissionWarningDialog(false)) {
            goBack()
        }
    }

    /**
     * Shows a warning dialog if package tracking is enabled without the smart inbox permission.
     * Returns true if the dialog was shown.
     */
    private fun showMissingPermissionWarningDialog(shouldGoUp: Boolean): Boolean {
        // The back event is tracked on every Up or back attempt, even when the dialog is not
        // shown.
        trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_SETTINGS_OVERVIEW_BACK)
        // This matches only an exact INVALID, so other non-VALID smart inbox statuses do not block
        // leaving, even though the row may show required.
        if (viewModel.smartInbox == PermissionStatus.INVALID && viewModel.packageTracking == PermissionStatus.VALID) {
            trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_PERMISSION_MISSING)
            // This reads the same extra that permissionDataList holds, directly from the intent.
            val settingsIntent = SmartInboxSettingsActivity.getIntent(this, accountUuid,
                intent.getParcelableArrayListExtra("PERMISSION_DATA"))
            // shouldGoUp tells the dialog whether the check was triggered by Up or by back.
            SmartInboxSettingsDialogFragment.newInstance(R.string.smart_inbox_settings_packet_track_dialog_message,
                settingsIntent, shouldGoUp, applicationContext)
                .show(supportFragmentManager, "SmartInboxSettingsDialogFragment")
            return true
        }
        return false
    }

    override fun goBack() {
        val parentIntent = parentActivityIntent
        if (accountUuid != null) {
            parentIntent!!.putExtra("ACCOUNT_UUID", accountUuid)
        } else {
            parentIntent!!.putExtra("no_matching_account", true)
        }
        // If the parent can be reached in the current task, this navigates up to it. Otherwise,
        // for example when this activity is the task root, the parent stack is built fresh.
        if (!shouldUpRecreateTask(parentIntent) && !isTaskRoot) {
            navigateUpTo(parentIntent)
        } else {
            TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(parentIntent)
                .startActivities()
        }
    }

    /**
     * Mandatory permission resets are handed straight to the view model.
     */
    override fun resetPermissions() {
        viewModel.resetMandatoryPermissions()
    }

    fun onSmartInboxSettingsLayoutClicked(view: View) {
        // Taps are ignored while a permission request is in flight, so a detail screen never opens
        // over stale statuses.
        if (viewModel.isNotDoingNetworkRequest()) {
            startActivity(SmartInboxSettingsActivity.getIntent(this, accountUuid, permissionDataList))
        }
    }

    fun onPackageTrackingSettingsLayoutClicked(view: View) {
        if (viewModel.isNotDoingNetworkRequest()) {
            startActivity(PackageTrackingSettingsActivity.getIntent(this, accountUuid, permissionDataList))
        }
    }

    fun onSmartAdSettingsLayoutClicked(view: View) {
        if (viewModel.isNotDoingNetworkRequest()) {
            startActivity(SmartAdSettingsActivity.getIntent(this, accountUuid, permissionDataList))
        }
    }

    fun onSmartInboxDescriptionLinkClicked(view: View) {
        // The URL is formatted from a string resource with the account's country ISO code, and an
        // empty result opens nothing.
        val url = getString(viewModel.smartInboxSettingsHelper.getInformationUrl(), viewModel.accountCountryIso)
        trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_SETTINGS_MORE_INFO_LINK_CLICK)
        if (!TextUtils.isEmpty(url)) {
            startActivity(Intent(this, SmartInboxPrivacyActivity::class.java)
                .putExtra("PRIVACY_URL", url)
                .putExtra("PRIVACY_TITLE", getString(R.string.account_settings_smart_inbox_label)))
        }
    }

    /**
     * Activated and deactivated share the grey colour and differ only in their text.
     */
    private fun TextView.activated() {
        setText(R.string.smart_inbox_subtitle_activated)
        setTextColor(greyColor)
    }

    private fun TextView.deactivated() {
        setText(R.string.smart_inbox_subtitle_deactivated)
        setTextColor(greyColor)
    }

    private fun TextView.required() {
        setText(R.string.smart_inbox_subtitle_required)
        setTextColor(redColor)
    }

    /**
     * Intentionally has no body, so this callback has no effect here.
     */
    override fun discardDialog() {}

    companion object {
        @JvmStatic
        fun getIntent(context: Context, accountUuid: String?,
                      permissionData: ArrayList<PermissionData>?): Intent {

            // ACCOUNT_UUID is always put, even when it is null. The permission list is added only
            // when present, so permissionDataList may read null.
            return Intent(context, SmartInboxSettingsOverviewActivity::class.java).apply {
                putExtra("ACCOUNT_UUID", accountUuid)
                if (permissionData != null) {
                    putParcelableArrayListExtra("PERMISSION_DATA", permissionData)
                }
            }
        }
    }
}
