/*
 * Shows two permission toggles for one account, smart inbox and quality optimization, each as a
 * SmartInboxSettingsView that reports link and check clicks back to this activity. The view model
 * is built lazily from the launching intent's extras. Its two LiveData streams drive the views.
 * Data updates switch both views between loading and their permission status. A network error
 * disables both views and shows a toast or an indefinite snackbar, and a later recovered error
 * dismisses that snackbar and reloads. Toggling a check sends the new value to the view model and
 * shows loading on that one view.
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

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections

import de.web.mobile.android.mail.R

import javax.inject.Inject

import meltarix.portal.ColoredSnackbar

/**
 * Extra keys written by getIntent and read by the viewModel initializer, so both sides must use
 * the same constants.
 */
private const val ACCOUNT_UUID = "ACCOUNT_UUID"
private const val PERMISSION_DATA = "PERMISSION_DATA"

class SmartInboxSettingsActivity :
    AppCompatActivity(),
    SmartInboxSettingsView.OnSettingsViewClicked {

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    /**
     * Resolved on first use, which is when the first error snackbar is made, so it always runs
     * after setContentView.
     */
    private val rootViewGroup: ViewGroup by lazy { findViewById<ViewGroup>(R.id.smartInboxScrollView) }
    /**
     * Keeps the last indefinite error snackbar so that a later recovered-network event can dismiss
     * it.
     */
    private var errorSnackBar: Snackbar? = null

    /**
     * A missing account UUID throws IllegalArgumentException on first access, while a null
     * permission list is passed to the factory as is. ViewModelProvider keyed to this activity
     * returns the existing instance after a configuration change, so the factory arguments only
     * matter the first time.
     */
    private val viewModel: SmartInboxSettingsViewModel by lazy {
        val list = intent.getParcelableArrayListExtra<PermissionData>(PERMISSION_DATA)
        val accountUuid = intent.getStringExtra(ACCOUNT_UUID) ?: throw IllegalArgumentException("Account UUID should not be null")
        val permissionViewModelFactory =
            SmartInboxSettingsViewModelFactory(accountUuid, list)
        ViewModelProvider(this, permissionViewModelFactory).get(SmartInboxSettingsViewModel::class.java)
    }

    private lateinit var smartInboxSmartInboxSettingsView: SmartInboxSettingsView
    private lateinit var qualitySmartInboxSettingsView: SmartInboxSettingsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills trackerHelper and connectivityManagerWrapper, which are lateinit and would throw
        // if read before this call.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_smart_inbox_settings)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_settings_toolbar)
        }

        // The observers are registered and the load starts before the two views are assigned. This
        // order works because LiveData delivers to an observer only once the activity reaches the
        // started state, which is after onCreate returns.
        initViewModel()

        smartInboxSmartInboxSettingsView = findViewById(R.id.smartInboxSettingsView)
        // Each message combines the view model's resource id for that permission type with the
        // helper's brand string.
        smartInboxSmartInboxSettingsView.setMessage(
            viewModel.getPermissionResourceId(PermissionType.SI_SMART_INBOX),
            viewModel.smartInboxSettingsHelper.getBrandString()
        )
        smartInboxSmartInboxSettingsView.setOnSettingsViewClicked(this)

        qualitySmartInboxSettingsView = findViewById(R.id.qualitySmartInboxSettingsView)
        qualitySmartInboxSettingsView.setMessage(
            viewModel.getPermissionResourceId(PermissionType.SI_MANUAL),
            viewModel.smartInboxSettingsHelper.getBrandString()
        )
        qualitySmartInboxSettingsView.setOnSettingsViewClicked(this)

        // Fires each time onCreate runs, including recreation after a configuration change.
        trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_SETTINGS_SHOWN)
    }

    private fun initViewModel() {
        // Both views show loading only while the view model reports a request and the device is
        // online. For example, if a request is pending but the device is offline, each view shows
        // its own status from the data instead.
        viewModel.newDataReceivedLiveData.observe(this, Observer { data ->
            if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet()) {
                smartInboxSmartInboxSettingsView.applyState(State.Loading)
                qualitySmartInboxSettingsView.applyState(State.Loading)
            } else {
                smartInboxSmartInboxSettingsView.applyState(State.fromPermissionStatus(data.smartInbox))
                qualitySmartInboxSettingsView.applyState(State.fromPermissionStatus(data.optimizeQuality))
            }
        })

        // A wasNetworkEnabled error means the connection came back, so the error UI is cleared and
        // the permissions are requested again. Any other error leaves both views disabled.
        viewModel.networkErrorLiveData.observe(this, Observer { networkError ->
            if (networkError.wasNetworkEnabled) {
                // network problem fixed
                errorSnackBar?.dismiss()
                viewModel.loadSmartInboxPermissions()
            } else {
                if (networkError.shouldBeInToast) {
                    Toast.makeText(this, networkError.stringRes, Toast.LENGTH_SHORT).show()
                } else {
                    // Indefinite, so it stays on screen until a recovered-network event dismisses
                    // it.
                    errorSnackBar = ColoredSnackbar
                        .make(rootViewGroup, networkError.stringRes, Snackbar.LENGTH_INDEFINITE)
                    errorSnackBar?.show()
                }
                smartInboxSmartInboxSettingsView.applyState(State.Disabled)
                qualitySmartInboxSettingsView.applyState(State.Disabled)
            }
        })

        // Starts the first load, whose result or error comes back through the two observers above.
        viewModel.loadSmartInboxPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts like the back button, not like navigation to a parent
        // screen.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each branch formats the helper's URL string resource for that view with the account's
     * country ISO. It then opens SmartInboxPrivacyActivity with that URL and a shared title. An
     * empty formatted string skips the launch.
     */
    override fun onLinkClicked(view: View) {
        when (view.id) {
            R.id.qualitySmartInboxSettingsView -> {
                val feedUrl =
                    getString(viewModel.smartInboxSettingsHelper.getQualityUrl(), viewModel.accountCountryIso)
                if (!feedUrl.isNullOrEmpty()) {
                    val privacyActivityIntent = Intent(this, SmartInboxPrivacyActivity::class.java)
                    privacyActivityIntent.putExtra("PRIVACY_URL", feedUrl)
                    privacyActivityIntent.putExtra(
                        "PRIVACY_TITLE",
                        getString(R.string.smart_inbox_settings_datenschutzhinweis)
                    )
                    startActivity(privacyActivityIntent)
                }
            }
            R.id.smartInboxSettingsView -> {
                val feedUrl =
                    getString(viewModel.smartInboxSettingsHelper.getSmartInboxUrl(), viewModel.accountCountryIso)
                if (!feedUrl.isNullOrEmpty()) {
                    val privacyActivityIntent = Intent(this, SmartInboxPrivacyActivity::class.java)
                    privacyActivityIntent.putExtra("PRIVACY_URL", feedUrl)
                    privacyActivityIntent.putExtra(
                        "PRIVACY_TITLE",
                        getString(R.string.smart_inbox_settings_datenschutzhinweis)
                    )
                    startActivity(privacyActivityIntent)
                }
            }
        }
    }

    /**
     * Only the toggled view switches to loading, and its final state arrives with the next
     * newDataReceivedLiveData update.
     */
    override fun onCheckClicked(view: View, isChecked: Boolean) {
        when (view.id) {
            R.id.smartInboxSettingsView -> {
                viewModel.setSmartInboxSetting(isChecked)
                smartInboxSmartInboxSettingsView.applyState(State.Loading)
            }
            R.id.qualitySmartInboxSettingsView -> {
                viewModel.setOptimizeQualitySetting(isChecked)
                qualitySmartInboxSettingsView.applyState(State.Loading)
            }
        }
    }

    companion object {
        /**
         * Both arguments may be null here, but a null accountUuid makes the activity's viewModel
         * initializer throw.
         */
        fun getIntent(context: Context, accountUuid: String?, permissionData: ArrayList<PermissionData>?): Intent {

            val intent = Intent(context, SmartInboxSettingsActivity::class.java).also {
                it.putExtra(ACCOUNT_UUID, accountUuid)
                it.putParcelableArrayListExtra(PERMISSION_DATA, permissionData)
            }
            return intent
        }
    }
}
