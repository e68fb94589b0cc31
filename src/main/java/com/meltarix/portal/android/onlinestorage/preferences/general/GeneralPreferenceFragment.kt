/*
 * Settings screen for online storage. It shows how much local disk space the cached and permanent
 * files of all accounts use, and lets the user delete those files after confirming. It also opens
 * the download and upload queue screens, a debug viewer, and PIN dialogs when the host allows it.
 * onCreate injects dependencies, loads the XML, wires each preference and subscribes to the
 * confirmation event bus. A confirmed clean-up deletes files off the main thread and then
 * refreshes the used-space summary. While the screen is resumed, a shared-preference listener
 * keeps the PIN protection switch matched to the stored value.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.preferences.PinDialogFragment
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.DebugViewerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueActivity
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueActivity
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the shared-preference listener only to mirror changes of the PIN protection key onto
 * its switch.
 */
class GeneralPreferenceFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var developmentConfig: DevelopmentConfig

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    @Inject
    lateinit var resourceHelper: ResourceHelper

    @Inject
    lateinit var confirmationDialogEventBus: ConfirmationDialogEventBus

    @Inject
    lateinit var hostApi: HostApi

    /**
     * Holds the confirmation event subscription from observeCleanUpConfirmationDialog and is
     * disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the init calls below, because they read the lateinit fields
        // and would throw if those were still unset.
        ComponentProvider.getApplicationComponent().inject(this)

        // Preferences are loaded here rather than in onCreatePreferences, so every findPreference
        // call in the init methods depends on this line running first.
        addPreferencesFromResource(R.xml.cloud_settings_screen_preferences)

        initUsedSpacePreference()
        initDownloadQueuePreference()
        initUploadQueuePreference()
        initDebugPreference()
        initPinPreference()
        observeCleanUpConfirmationDialog()
    }

    /**
     * Left empty because the preference XML is already added in onCreate.
     */
    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
    }

    override fun onPause() {
        super.onPause()
        // Unregistered while paused, so the PIN switch is not updated from changes made while the
        // screen is not resumed.
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferences.registerOnSharedPreferenceChangeListener(this)
        tracker.callTracker(TrackerSection.PI_SETTINGS_GENERAL)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun initDebugPreference() {
        val debugPref = findPreference<Preference>(PREF_KEY_DEBUG_SETTINGS)!!
        // Shown only in development mode or in a debug host build; otherwise the entry stays
        // hidden.
        debugPref.isVisible = (developmentConfig.isDevelopmentModeOn || HostBuildConfig.isDebug())
        debugPref.setOnPreferenceClickListener {
            val settingsIntent = Intent(activity, DebugViewerActivity::class.java)
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(settingsIntent)
            true
        }
    }

    private fun initUsedSpacePreference() {
        updateUsedSpacePref()
        val usedSpacePref = findPreference<Preference>(PREF_KEY_USED_LOCAL_SPACE)!!
        usedSpacePref.setOnPreferenceClickListener {
            // The dialog reports confirmation through the event bus under
            // CLEAN_UP_CONFIRMATION_EVENT_TAG, so deletion happens in
            // observeCleanUpConfirmationDialog rather than here; returning true marks the click as
            // handled.
            ConfirmationDialogFragment.newInstance(
                    getString(R.string.cloud_preference_dialog_delete_local_title),
                    getString(R.string.cloud_preference_dialog_delete_local_text),
                    getString(R.string.cloud_menu_delete),
                    getString(R.string.alert_abort),
                    CLEAN_UP_CONFIRMATION_EVENT_TAG
            ).show(childFragmentManager)
            true
        }
    }

    private fun initDownloadQueuePreference() {
        val downloadQueuePref = findPreference<Preference>(PREF_KEY_DOWNLOAD_QUEUE)!!
        downloadQueuePref.setOnPreferenceClickListener {
            DownloadQueueActivity.startActivity(activity as Activity)
            true
        }
    }

    private fun initUploadQueuePreference() {
        val uploadQueuePref = findPreference<Preference>(PREF_KEY_UPLOAD_QUEUE)!!
        uploadQueuePref.setOnPreferenceClickListener {
            UploadQueueActivity.startActivity(activity as Activity)
            true
        }
    }

    private fun initPinPreference() {
        val lockScreen = hostApi.lockScreen
        // The host decides whether this module may manage the lock screen; if it may not, the
        // whole PIN settings group is removed instead of wired.
        if (lockScreen.isModuleAllowedToConfigureLockScreen) {
            val pinPref = findPreference<Preference>(PREF_PIN)!!
            pinPref.setOnPreferenceClickListener {
                PinDialogFragment.createInstance(1).show(childFragmentManager, PREF_PIN)
                true
            }
            val pinProtectionPref = findPreference<Preference>(PREF_PIN_PROTECTION)!!
            // Toggling the switch opens a PIN dialog and does not change the setting directly.
            pinProtectionPref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue as Boolean) {
                    PinDialogFragment.createInstance(2).show(childFragmentManager, PREF_PIN)
                } else {
                    PinDialogFragment.createInstance(0).show(childFragmentManager, PREF_PIN)
                }
                // Returning false rejects the toggle, so neither the switch nor the stored value
                // changes here; the switch moves only when the stored value changes and
                // onSharedPreferenceChanged mirrors it.
                false
            }
        } else {
            val preferenceScreen = findPreference<Preference>(PREF_SCREEN)!! as PreferenceScreen
            preferenceScreen.removePreference(findPreference<Preference>(PREF_PIN_SETTINGS)!!)
        }
    }

    /**
     * Sums the cache and permanent directory sizes of every account and shows the total as the
     * summary. For example, two accounts each with 1 MB of cache and 3 MB of permanent files give
     * 8 MB. With no accounts the total is 0.
     */
    internal fun updateUsedSpacePref() {
        val usedSpacePref = findPreference<Preference>(PREF_KEY_USED_LOCAL_SPACE)!!
        var localCacheSizeSum: Long = 0
        var localPermanentSizeSum: Long = 0
        for (account in onlineStorageAccountManager.listOfAccounts) {
            val localCacheSize = FileUtils.getResourceCacheDirectory(account.accountId)
            localCacheSizeSum += calculateFolderSize(localCacheSize)
            val localPermanentSize = FileUtils.getResourcePermanentDirectory(account.accountId)
            localPermanentSizeSum += calculateFolderSize(localPermanentSize)
        }
        usedSpacePref.summary = FileSizeFormatter.formatSize(localCacheSizeSum + localPermanentSizeSum)
    }

    /**
     * Adds up file lengths recursively through subdirectories. A missing directory, or a listFiles
     * result of null, counts as 0. Directory entries themselves add nothing.
     */
    private fun calculateFolderSize(dir: File): Long {
        var size: Long = 0
        if (dir.exists()) {
            val files = dir.listFiles()
            files?.let {
                for (file in files) {
                    if (file.isDirectory) {
                        size += calculateFolderSize(file)
                    } else {
                        size += file.length()
                    }
                }
            }
        }
        return size
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (PREF_PIN_PROTECTION == key) {
            val pinProtectionPreference = findPreference<SwitchPreference>(PREF_PIN_PROTECTION)!!
            // Reads the stored value with false as the default, so a missing key shows the switch
            // as off.
            pinProtectionPreference.setChecked(sharedPreferences.getBoolean(PREF_PIN_PROTECTION, false))
        }
    }

    /**
     * Switches to the IO dispatcher and suspends the caller until every account has been
     * processed. For each account, its files are deleted before its synced status is cleared.
     */
    internal suspend fun deleteFilesForAllAccounts() {
        withContext(Dispatchers.IO) {
            for (account in onlineStorageAccountManager.listOfAccounts) {
                val accountId = account.accountId
                FileUtils.deleteAllFiles(accountId)
                resourceHelper.removeAllResourceSyncedStatus(accountId)
            }
        }
    }

    private fun observeCleanUpConfirmationDialog() {
        disposables.add(
                confirmationDialogEventBus.getEvents(CLEAN_UP_CONFIRMATION_EVENT_TAG)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Delete the local files, then refresh the shown used space
                            GlobalScope.launch(Dispatchers.Main) {
                                deleteFilesForAllAccounts()
                                updateUsedSpacePref()
                            }
                        }, { throwable ->
                            Log.e(TAG, "Error while observing the clean up confirmation", throwable)
                        })
        )
    }

    /**
     * Keys used with findPreference and the shared preferences, together with the event tag that
     * links the clean-up dialog to its observer.
     */
    companion object {
        const val TAG = "GeneralPreferenceFragment"
        private const val PREF_SCREEN = "preference_screen"
        const val PREF_PIN = "pin"
        private const val PREF_PIN_SETTINGS = "pin_settings"
        private const val PREF_PIN_PROTECTION = "enablepinprotection"
        private const val PREF_KEY_USED_LOCAL_SPACE = "used_local_space"
        private const val PREF_KEY_DEBUG_SETTINGS = "debug_settings"
        private const val PREF_KEY_DOWNLOAD_QUEUE = "download_queue"
        private const val PREF_KEY_UPLOAD_QUEUE = "upload_queue"
        private const val CLEAN_UP_CONFIRMATION_EVENT_TAG = "CLEAN_UP_CONFIRMATION_TAG"

        @JvmStatic
        fun newInstance(): GeneralPreferenceFragment {
            return GeneralPreferenceFragment()
        }
    }
}
