/*
 * Fetches remote settings and spreads them over the app's config holders. The command builds the
 * lookup url from a string resource plus version code, language and account count. It downloads
 * that url synchronously with OkHttp and parses the body as a Jackson tree for apply, which writes
 * only the keys present. Network, parse and store failures all end in the one catch and are
 * logged.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos

import android.content.Context
import android.net.Uri
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.util.Locale

/**
 * Makes the command that downloads the app settings for this app version and language from the
 * lookup url and hands each value to the config it belongs to. A value missing from the answer, or
 * a failed download, keeps what was stored before.
 */
class ApplyAppSettingsCommandProvider(
    private val context: Context,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val packageInformation: PackageInformation,
    private val crashTrackingConfig: CrashTrackingConfig,
    private val autoBackupAdvertising: AutoBackupAdvertising,
    private val monitoringConfig: MonitoringConfig,
    private val registrationConfig: RegistrationConfig,
    private val autobackupConfig: AutobackupConfig,
    private val upsellingConfig: UpsellingConfig,
    private val trafficControlConfig: TrafficControlConfig,
    private val experimentalFeaturesConfig: ExperimentalFeaturesConfig,
    private val attentionMessagesManager: AttentionMessagesManager
) {

    /**
     * Each call returns a new command bound to this provider's dependencies.
     */
    fun getApplyAppSettingsCommand(): ApplyAppSettingsCommand = ApplyAppSettingsCommand()

    /** Never throws: a failed download is logged and the stored settings stay. */
    inner class ApplyAppSettingsCommand : Command<Unit> {
        override fun doCommand() {
            // Example: version code 412, a German default locale and two accounts give the lookup
            // url with versionCode=412, language=de and accounts=2 appended as query parameters.
            val url = Uri.parse(context.getString(R.string.cloud_app_settings_lookup_url)).buildUpon()
                .appendQueryParameter("versionCode", packageInformation.getVersionCode().toString())
                .appendQueryParameter("language", Locale.getDefault().language)
                .appendQueryParameter("accounts", onlineStorageAccountManager.accountsCount.toString())
                .build().toString()
            try {
                // execute blocks until the answer arrives, so doCommand must run off the main
                // thread; use closes the response, and with it the body, on every path.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        apply(ObjectMapper().readTree(body.string()))
                    } else {
                        Timber.w("App settings download answered %d", response.code())
                    }
                }
            } catch (e: Exception) {
                Timber.w(e, "App settings download failed")
            }
        }
    }

    /**
     * This runs inside the command's try, so an exception from one store skips the keys after it,
     * while those before it stay written.
     */
    private fun apply(settings: JsonNode) {
        // A key absent from the answer gives null here and is skipped; an explicit JSON null comes
        // back as a NullNode, which asBoolean turns into false.
        settings.get("crashTrackingEnabled")?.let { crashTrackingConfig.store(it.asBoolean()) }
        settings.get("autoBackupAdvertisingEnabled")?.let { autoBackupAdvertising.setAdvertisingEnabled(it.asBoolean()) }
        settings.get("monitoringEnabled")?.let { monitoringConfig.enableMonitoring(it.asBoolean()) }
        settings.get("registrationEnabled")?.let { registrationConfig.store(it.asBoolean()) }
        // Both kill switches are stored together, so a missing partner falls back to its current
        // value: with only autoBackupSoftKill true, soft becomes on and hard keeps what
        // isAutoBackupHardKillOn returned.
        if (settings.has("autoBackupSoftKill") || settings.has("autoBackupHardKill")) {
            autobackupConfig.store(
                settings.path("autoBackupSoftKill").asBoolean(autobackupConfig.isAutoBackupSoftKillOn),
                settings.path("autoBackupHardKill").asBoolean(autobackupConfig.isAutoBackupHardKillOn)
            )
        }
        // UpsellingConfig.store clamps, so an answer of 250 ends up as 100.
        settings.get("upsellingPercentage")?.let { upsellingConfig.store(it.asInt()) }
        // Same pairing as above: an answer with only maxSoftBackoff 60 stores 60 as soft and the
        // current maximumHardBackoffTime as hard.
        if (settings.has("maxSoftBackoff") || settings.has("maxHardBackoff")) {
            trafficControlConfig.store(
                settings.path("maxSoftBackoff").asInt(trafficControlConfig.maximumSoftBackoffTime),
                settings.path("maxHardBackoff").asInt(trafficControlConfig.maximumHardBackoffTime)
            )
        }
        settings.get("experimentalTimeline")?.let { experimentalFeaturesConfig.isExperimentalTimelineEnabled = it.asBoolean() }
        // Each element is read with asInt, so a non-numeric entry becomes 0 in the list handed
        // over.
        settings.get("attentionMessages")?.let { ids ->
            attentionMessagesManager.applyRemoteConfiguration(ids.map { it.asInt() })
        }
    }
}
