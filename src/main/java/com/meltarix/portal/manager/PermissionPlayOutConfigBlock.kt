/*
 * Holds the permission play-out settings. persistConfiguration copies the permissionPlayOut
 * section of a config document into shared preferences, or removes every key when that section is
 * missing. Each getter reads one key with its own default. After a removal, callers therefore see
 * the feature disabled, an hourly check, a daily show interval, timeouts of 3 and 5 seconds, a 15
 * minute token threshold, the back button allowed and a close timer of 0. getMode can also take a
 * mode from a separate debug preferences file when the debug override is on.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

@Reusable
@SuppressLint("ApplySharedPref")
class PermissionPlayOutConfigBlock @Inject constructor(
    val preferences: Lazy<SharedPreferences>,
    context: Context
) : ConfigBlock<ConfigDocument> {

    companion object {
        private const val PERMISSION_PLAY_OUT_ENABLED = "permission_play_out.enabled"
        private const val PERMISSION_PLAY_OUT_CHECK_INTERVAL = "permission_play_out.check_interval"
        private const val PERMISSION_PLAY_OUT_SHOW_INTERVAL = "permission_play_out.show_interval"
        private const val PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION = "permission_play_out.timeout.access_token_creation"
        private const val PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW = "permission_play_out.timeout.ppp_show"
        private const val PERMISSION_PLAY_OUT_MODE = "permission_play_out.mode"
        private const val PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD = "permission_play_out.token_expiry_threshold"
        private const val PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED = "permission_play_out.back_button_allowed"
        private const val PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER = "permission_play_out.close_action_timer"
        // timeout for the access token creation, 3 seconds
        const val DEFAULT_MAX_TIME_ACCESS_TOKEN_CREATION = 3_000L
        /**
         * Used by getMaxTimeForPPPShowCallback when nothing is stored: 5_000 ms, i.e. 5 seconds.
         */
        const val DEFAULT_MAX_TIME_PPP_SHOW = 5_000L
        private const val DEFAULT_CHECK_INTERVAL = 3_600_000L // once an hour
        private const val DEFAULT_SHOW_INTERVAL = 86_400_000L // every 24 hours
        private const val HOURS_IN_MILLIS = 3_600_000L
        /**
         * This is not const because the TimeUnit call is not a compile-time constant. Its value is
         * 900_000 ms.
         */
        val DEFAULT_TOKEN_EXPIRY_THRESHOLD = TimeUnit.MINUTES.toMillis(15) // 15 minutes
        private val DEBUG_CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(5) // 5 minutes
        private val DEBUG_SHOW_INTERVAL = TimeUnit.MINUTES.toMillis(10) // 10 minutes
        private val DEBUG_TOKEN_EXPIRY_THRESHOLD = TimeUnit.MINUTES.toMillis(1) // 1 minute
        private const val DEBUG_BACK_BUTTON_ALLOWED = false
        const val DEFAULT_BACK_BUTTON_ALLOWED = true
    }

    /**
     * This separate preferences file is read only by getMode, under the "ppp_debug_mode" key.
     */
    private val debugOverridePreferences = context.getSharedPreferences("debug.advertisement", Context.MODE_PRIVATE)

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val permissionPlayOut = configDocument.permissionPlayOut

        Timber.i("Will persist PermissionPlayOut config: %s", permissionPlayOut)

        // Both branches build one editor and finish with one commit, so all keys change together
        // and are on disk before the method returns. The removal branch relies on the getter
        // defaults to restore the values.
        permissionPlayOut?.let { config ->
            preferences.get().edit()
                .putBoolean(PERMISSION_PLAY_OUT_ENABLED, config.isEnabled)
                .putLong(PERMISSION_PLAY_OUT_CHECK_INTERVAL, config.checkInterval)
                .putLong(PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER, config.closeActionTimer)
                .putLong(PERMISSION_PLAY_OUT_SHOW_INTERVAL, config.showInterval)
                .putLong(PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION, config.getAccessTokenMaxTime)
                .putLong(PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW, config.initToShowMaxTime)
                .putString(PERMISSION_PLAY_OUT_MODE, config.mode.name)
                .putLong(PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD, config.tokenExpiryThreshold)
                .putBoolean(PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED, config.backButtonAllowed)
                .commit()
        } ?: preferences.get().edit() // reset config values to defaults
            .remove(PERMISSION_PLAY_OUT_ENABLED)
            .remove(PERMISSION_PLAY_OUT_CHECK_INTERVAL)
            .remove(PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER)
            .remove(PERMISSION_PLAY_OUT_SHOW_INTERVAL)
            .remove(PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION)
            .remove(PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW)
            .remove(PERMISSION_PLAY_OUT_MODE)
            .remove(PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD)
            .remove(PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED)
            .commit()
    }

    override fun postConfigHook() {
    }

    /**
     * The false default keeps the feature off until a config containing it has been persisted.
     */
    fun isPermissionPlayOutEnabled() = preferences.get().getBoolean(PERMISSION_PLAY_OUT_ENABLED, false)

    fun getCheckInterval() = preferences.get().getLong(PERMISSION_PLAY_OUT_CHECK_INTERVAL, DEFAULT_CHECK_INTERVAL)

    fun getShowInterval() = preferences.get().getLong(PERMISSION_PLAY_OUT_SHOW_INTERVAL, DEFAULT_SHOW_INTERVAL)

    /**
     * Without a stored value, the close action timer is 0.
     */
    fun getCloseActionTimer() = preferences.get().getLong(PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER, 0L)

    fun getMaxTimeForAccessTokenCreation() =
        preferences.get().getLong(PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION, DEFAULT_MAX_TIME_ACCESS_TOKEN_CREATION)

    fun getMaxTimeForPPPShowCallback() =
        preferences.get().getLong(PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW, DEFAULT_MAX_TIME_PPP_SHOW)

    fun getMode(): PermissionPlayOutMode {
        // With the override on, the debug file's value wins. Its default is the stored mode, which
        // itself defaults to "", so if both keys are missing parseValue receives "".
        val modeStr = if (isDebugOverrideEnabled()) debugOverridePreferences.getString(
            "ppp_debug_mode",
            preferences.get().getString(PERMISSION_PLAY_OUT_MODE, "")
        )!! else preferences.get().getString(PERMISSION_PLAY_OUT_MODE, "")!!

        Timber.d("PermissionPlayOutMode $modeStr")
        return PermissionPlayOutMode.parseValue(modeStr)
    }

    /**
     * The default is DEFAULT_TOKEN_EXPIRY_THRESHOLD, 900_000 ms.
     */
    fun getTokenExpiryThreshold(): Long = preferences.get().getLong(PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD, DEFAULT_TOKEN_EXPIRY_THRESHOLD)

    /**
     * This defaults to true, so the back button stays allowed until a config turns it off.
     */
    fun isBackButtonAllowed(): Boolean = preferences.get().getBoolean(
        PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED, DEFAULT_BACK_BUTTON_ALLOWED
    )
    /**
     * This is fixed to false, so getMode currently reads only the main preferences.
     */
    private fun isDebugOverrideEnabled() = false
}
