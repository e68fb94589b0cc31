/*
 * Dagger supplies the set of ConfigBlocks and the preferences. handleConfig runs two passes over
 * the same set, and lastUpdate reads the stored timestamp, which is 0 before the first update.
 */
package com.meltarix.portal.cocosconfig

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import timber.log.Timber

/**
 * Hands a downloaded app configuration to every config block: all persist first, then all run
 * their post hook, so a hook sees the whole new configuration. The time of the update is kept.
 */
class CocosConfigHandler(
    private val configBlocks: Set<@JvmSuppressWildcards ConfigBlock<ConfigDocument>>,
    private val sharedPreferences: SharedPreferences
) {

    fun handleConfig(configDocument: ConfigDocument) {
        configBlocks.forEach { block ->
            try {
                // A block that fails with a RuntimeException is logged and skipped, so the others
                // still get the document; its post hook still runs in the second pass.
                block.persistConfiguration(configDocument)
            } catch (e: RuntimeException) {
                Timber.e(e, "Config block %s could not persist", block.javaClass.simpleName)
            }
        }
        // Hooks have no guard: an exception here stops the remaining hooks, and the timestamp
        // below is not written.
        configBlocks.forEach { it.postConfigHook() }
        // Written only after every hook has returned.
        sharedPreferences.edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply()
    }

    val lastUpdate: Long
        get() = sharedPreferences.getLong(KEY_LAST_UPDATE, 0L)

    companion object {
        const val KEY_LAST_UPDATE = "cocos_config_last_update"
    }
}
