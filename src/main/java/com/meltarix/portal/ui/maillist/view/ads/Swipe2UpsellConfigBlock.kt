/*
 * Stores the swipe-to-upsell section of a configuration document in shared preferences and reads
 * it back through Swipe2UpsellInterface. persistConfiguration writes all keys in one editor. Every
 * getter falls back to a fixed default when a key was never written or holds something unexpected,
 * so readers never see null.
 */
package com.meltarix.portal.ui.maillist.view.ads

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.featuretoggle.Swipe2UpsellInterface

/**
 * Swipe-to-upsell as configured by cocos: whether it is on, where it links to, which variant, after how many
 * swipes it shows, what it sells and how it is shown. Stored in the config preferences.
 */
class Swipe2UpsellConfigBlock(private val preferences: SharedPreferences) : ConfigBlock<ConfigDocument>, Swipe2UpsellInterface {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val config = configDocument.swipe2Upsell
        val editor = preferences.edit()
        // With no section, only the switch is turned off. URL, variant, count and types keep
        // whatever an earlier document stored, and isSwipe2UpsellEnabled reports false.
        if (config == null) {
            editor.putBoolean(KEY_ENABLED, false)
        } else {
            // Null strings are stored as empty, and missing types as NONE and INLINE. The getters
            // therefore read them back as the same defaults they use for absent keys.
            editor.putBoolean(KEY_ENABLED, config.enabled)
                    .putString(KEY_TARGET_URL, config.targetUrl ?: "")
                    .putString(KEY_VARIANT, config.variant ?: "")
                    .putInt(KEY_NUMBER_OF_SWIPES, config.numberOfSwipes)
                    .putString(KEY_UPSELL_TYPE, config.upsellType ?: UpsellType.NONE.name)
                    .putString(KEY_VIEW_TYPE, config.viewType ?: UpsellViewType.INLINE.name)
        }
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // getters see the new values immediately.
        editor.apply()
    }

    override fun postConfigHook() {
        // nothing to do
    }

    override fun isSwipe2UpsellEnabled(): Boolean = preferences.getBoolean(KEY_ENABLED, false)

    override fun getTargetUrl(): String = preferences.getString(KEY_TARGET_URL, "") ?: ""

    override fun getVariant(): String = preferences.getString(KEY_VARIANT, "") ?: ""

    /**
     * 0 when no document has ever set a count.
     */
    override fun getNumberOfSwipes(): Int = preferences.getInt(KEY_NUMBER_OF_SWIPES, 0)

    /**
     * Compares the stored name with each constant. An absent or unknown name yields NONE instead
     * of throwing; for example, a stored "GOLD" reads back as NONE.
     */
    override fun getUpsellType(): UpsellType =
            UpsellType.values().firstOrNull { it.name == preferences.getString(KEY_UPSELL_TYPE, null) } ?: UpsellType.NONE

    /**
     * Same lookup as getUpsellType, falling back to INLINE.
     */
    override fun getViewType(): UpsellViewType =
            UpsellViewType.values().firstOrNull { it.name == preferences.getString(KEY_VIEW_TYPE, null) } ?: UpsellViewType.INLINE

    companion object {
        private const val KEY_ENABLED = "swipe2upsell.enabled"
        private const val KEY_TARGET_URL = "swipe2upsell.target_url"
        private const val KEY_VARIANT = "swipe2upsell.variant"
        private const val KEY_NUMBER_OF_SWIPES = "swipe2upsell.number_of_swipes"
        private const val KEY_UPSELL_TYPE = "swipe2upsell.upsell_type"
        private const val KEY_VIEW_TYPE = "swipe2upsell.view_type"
    }
}
