/*
 * Shows and edits one account's package-tracking permission through a single settings view.
 * getIntent packs the account UUID and any known permission data. The view model is built lazily
 * from those extras, and initViewModel subscribes to its data and error streams and then starts a
 * permission load. Data updates switch the view between a loading state and the state derived from
 * the package-tracking permission status. Errors either trigger a reload when the network came
 * back, or show a toast or snackbar and disable the view. Toggling the switch sends the new value
 * to the view model and shows loading until an observer fires again.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections

import de.web.mobile.android.mail.R

import javax.inject.Inject

import meltarix.portal.ColoredSnackbar

class PackageTrackingSettingsActivity : AppCompatActivity(), SmartInboxSettingsView.OnSettingsViewClicked {

    companion object {
        /**
         * Writes the extras under the same keys the viewModel delegate reads. A null account UUID
         * is accepted here but makes that delegate throw on first access.
         */
        fun getIntent(
            context: Context,
            accountUuid: String?,
            permissionData: ArrayList<PermissionData>?
        ): Intent {
            val intent = Intent(context, PackageTrackingSettingsActivity::class.java)
            intent.putExtra("ACCOUNT_UUID", accountUuid)
            intent.putParcelableArrayListExtra("PERMISSION_DATA", permissionData)
            return intent
        }
    }

    @Inject
    lateinit var trackerHelper: Tracker
    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    /**
     * This lazy lookup needs setContentView to have run first; it is only reached when an error
     * snackbar is built.
     */
    private val rootViewGroup by lazy {
        findViewById<ViewGroup>(R.id.packageTrackingScrollView)
    }
    /**
     * Evaluated on first access, inside initViewModel during onCreate. ViewModelProvider returns
     * the stored instance across configuration changes, so the factory and its arguments only take
     * effect when no instance exists yet.
     */
    private val viewModel: SmartInboxSettingsViewModel by lazy {
        val permissionsData = intent.getParcelableArrayListExtra<PermissionData>("PERMISSION_DATA")
        val accountUuid = intent.getStringExtra("ACCOUNT_UUID")
            ?: throw IllegalArgumentException("Account UUID should not be null")
        ViewModelProvider(this, SmartInboxSettingsViewModelFactory(accountUuid, permissionsData))
            .get(SmartInboxSettingsViewModel::class.java)
    }

    private lateinit var packageTrackingSettingsView: SmartInboxSettingsView

    /**
     * Kept so the recovery branch in the error observer can dismiss an indefinite snackbar.
     */
    private var errorSnackBar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the tracker call at the end of onCreate and before the
        // observers use connectivityManagerWrapper.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_smart_inbox_package_tracking_settings)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_settings_tracking_toolbar)
        }

        // The observers are registered before packageTrackingSettingsView is assigned. LiveData
        // only delivers to a lifecycle observer once the activity is started, so the lateinit
        // field is set by the time a callback runs.
        initViewModel()

        packageTrackingSettingsView = findViewById(R.id.packageTrackingSmartInboxSettingsView)
        packageTrackingSettingsView.setSubtitle(
            R.string.smart_inbox_settings_package_tracking_subtitle,
            viewModel.smartInboxSettingsHelper.getBrandString()
        )
        packageTrackingSettingsView.setMessage(
            viewModel.getPermissionResourceId(PermissionType.SI_TRACK_AND_TRACE),
            viewModel.smartInboxSettingsHelper.getBrandString()
        )

        packageTrackingSettingsView.setOnSettingsViewClicked(this)
        trackerHelper.callTracker(MailTrackerSections.PACKAGE_TRACKING_SETTING_SHOWN)
    }

    private fun initViewModel() {
        // The view stays in loading while a request is still running and the device is online.
        // Offline, the latest package-tracking status is shown instead.
        viewModel.getNewDataReceivedLiveData().observe(this, Observer { data ->
            if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet()) {
                packageTrackingSettingsView.applyState(State.Loading)
            } else {
                packageTrackingSettingsView.applyState(State.fromPermissionStatus(data.packageTracking))
            }
        })

        viewModel.getNetworkErrorLiveData().observe(this, Observer { permissionError ->
            if (permissionError.wasNetworkEnabled) {
                errorSnackBar?.dismiss()
                viewModel.loadSmartInboxPermissions()
            } else {
                if (permissionError.shouldBeInToast) {
                    Toast.makeText(
                        this@PackageTrackingSettingsActivity,
                        permissionError.stringRes,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // LENGTH_INDEFINITE keeps the snackbar visible until the recovery branch above
                    // dismisses it.
                    errorSnackBar =
                        ColoredSnackbar.make(
                            rootViewGroup,
                            permissionError.stringRes,
                            BaseTransientBottomBar.LENGTH_INDEFINITE
                        )
                    errorSnackBar?.show()
                }

                packageTrackingSettingsView.applyState(State.Disabled)
            }
        })

        viewModel.loadSmartInboxPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onLinkClicked(view: View) {
        if (view.id == R.id.packageTrackingSmartInboxSettingsView) {
            // The privacy URL resource is a format string filled with the account's country ISO
            // code. The privacy screen opens only when the result is non-empty.
            val url = getString(viewModel.smartInboxSettingsHelper.getPrivacyUrl(), viewModel.getAccountCountryIso())
            if (!TextUtils.isEmpty(url)) {
                val intent = Intent(this, SmartInboxPrivacyActivity::class.java)
                    .putExtra("PRIVACY_URL", url)
                    .putExtra("PRIVACY_TITLE", getString(R.string.smart_inbox_settings_datenschutzhinweis))
                startActivity(intent)
            }
        }
    }

    /**
     * Loading is applied immediately. The shown state changes again only when one of the observers
     * registered in initViewModel fires.
     */
    override fun onCheckClicked(view: View, isChecked: Boolean) {
        if (view.id == R.id.packageTrackingSmartInboxSettingsView) {
            viewModel.setPackageTrackingSetting(isChecked)
            packageTrackingSettingsView.applyState(State.Loading)
        }
    }

}
