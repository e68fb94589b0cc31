/*
 * Shows and edits one account's interest-based ads permission through a single settings view. The
 * launch intent carries the account UUID and optional permission data, which build a lazily
 * created view model. initViewModel registers a data observer and an error observer and then
 * requests the permissions. The data observer shows loading while an online request is running,
 * and otherwise shows the smart-ads permission status. The error observer reloads after
 * connectivity returns, or otherwise reports the error and disables the view. Switch toggles are
 * forwarded to the view model with an immediate loading state.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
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

class SmartAdSettingsActivity : AppCompatActivity(), SmartInboxSettingsView.OnSettingsViewClicked {

    companion object {
        /**
         * The extras' keys must match those read in the viewModel delegate. A null UUID fails
         * there with IllegalArgumentException.
         */
        fun getIntent(context: Context, accountUuid: String?, permissionData: ArrayList<PermissionData>?) =
            Intent(context, SmartAdSettingsActivity::class.java).apply {
                putExtra("ACCOUNT_UUID", accountUuid)
                putParcelableArrayListExtra("PERMISSION_DATA", permissionData)
            }
    }

    @Inject
    lateinit var trackerHelper: Tracker
    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    private val rootViewGroup by lazy {
        findViewById<ViewGroup>(R.id.smartAdsScrollView)
    }
    /**
     * Created on first access in initViewModel. An existing instance in the activity's store is
     * reused without calling the factory.
     */
    private val viewModel: SmartInboxSettingsViewModel by lazy {
        val permissions = intent.getParcelableArrayListExtra<PermissionData>("PERMISSION_DATA")
        val accountUuid = intent.getStringExtra("ACCOUNT_UUID")
            ?: throw IllegalArgumentException("Account UUID should not be null")

        ViewModelProvider(this, SmartInboxSettingsViewModelFactory(accountUuid, permissions))
            .get(SmartInboxSettingsViewModel::class.java)
    }

    private lateinit var smartAdSettingsView: SmartInboxSettingsView

    /**
     * Holds the indefinite snackbar so it can be dismissed once the network is enabled again.
     */
    private var errorSnackBar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_smart_ad_setting)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_smart_ad_title)
        }

        // Observers are attached before smartAdSettingsView is assigned. Delivery waits until the
        // activity is started, after onCreate has set the field.
        initViewModel()

        smartAdSettingsView = findViewById(R.id.smartInboxViewSmartAd)
        // The message comes from the resource id the view model maps to SI_INTEREST_BASED_ADS,
        // formatted with the brand string.
        smartAdSettingsView.setMessage(
            viewModel.getPermissionResourceId(PermissionType.SI_INTEREST_BASED_ADS),
            viewModel.smartInboxSettingsHelper.getBrandString()
        )
        smartAdSettingsView.setOnSettingsViewClicked(this)
        trackerHelper.callTracker(MailTrackerSections.SMART_AD_PERMISSION_SHOWN)
    }

    private fun initViewModel() {
        // Data that arrives while an online request is still pending keeps the view in loading
        // rather than showing a possibly outdated status.
        viewModel.getNewDataReceivedLiveData().observe(this, Observer { data ->
            if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet()) {
                smartAdSettingsView.applyState(State.Loading)
            } else {
                smartAdSettingsView.applyState(State.fromPermissionStatus(data.smartAds))
            }
        })

        viewModel.getNetworkErrorLiveData().observe(this, Observer { permissionError ->
            if (permissionError.wasNetworkEnabled) {
                errorSnackBar?.dismiss()
                viewModel.loadSmartInboxPermissions()
            } else {
                if (permissionError.shouldBeInToast) {
                    Toast.makeText(
                        this@SmartAdSettingsActivity,
                        permissionError.stringRes,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // An indefinite snackbar stays on screen until the recovery branch dismisses
                    // it.
                    errorSnackBar =
                        ColoredSnackbar.make(
                            rootViewGroup,
                            permissionError.stringRes,
                            BaseTransientBottomBar.LENGTH_INDEFINITE
                        )
                    errorSnackBar?.show()
                }

                smartAdSettingsView.applyState(State.Disabled)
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
        if (view.id == R.id.smartInboxViewSmartAd) {
            // The smart-ad URL resource is formatted with the account's country ISO code. Only a
            // non-empty result opens the privacy screen.
            val url = getString(viewModel.smartInboxSettingsHelper.getSmartAdUrl(), viewModel.getAccountCountryIso())
            if (url.isNotEmpty()) {
                val intent = Intent(this, SmartInboxPrivacyActivity::class.java)
                    .putExtra("PRIVACY_URL", url)
                    .putExtra("PRIVACY_TITLE", getString(R.string.smart_inbox_settings_datenschutzhinweis))
                startActivity(intent)
            }
        }
    }

    override fun onCheckClicked(view: View, isChecked: Boolean) {
        // Only clicks from this view are handled. The view shows loading until the next observer
        // callback sets its state.
        if (view.id == R.id.smartInboxViewSmartAd) {
            viewModel.setSmartAdSetting(isChecked)
            smartAdSettingsView.applyState(State.Loading)
        }
    }
}
