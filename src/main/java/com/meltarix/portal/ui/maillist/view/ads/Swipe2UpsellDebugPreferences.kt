/*
 * Keeps developer-chosen swipe-to-upsell values in a private preferences file and serves them
 * through the same interface as the configuration block. The enabled flag is the override switch
 * itself. Each setter writes one key with apply, and each getter falls back to its own default
 * when the key was never set. These defaults differ from the configuration block's.
 */
package com.meltarix.portal.ui.maillist.view.ads

import android.content.Context
import com.meltarix.portal.featuretoggle.Swipe2UpsellInterface

/**
 * Developer settings for swipe-to-upsell: when the override is on, these values replace the ones from the
 * configuration.
 */
class Swipe2UpsellDebugPreferences(context: Context) : Swipe2UpsellInterface {

    /**
     * A file of its own, so these keys stay apart from whatever preferences the configuration
     * block is given.
     */
    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun isSwipe2UpsellEnabled(): Boolean = preferences.getBoolean(KEY_OVERRIDE, false)

    /**
     * Each setter commits its single key right away through apply. Calling several setters queues
     * several writes.
     */
    fun setSwipe2UpsellDebugOverride(enabled: Boolean) = preferences.edit().putBoolean(KEY_OVERRIDE, enabled).apply()

    override fun getTargetUrl(): String = preferences.getString(KEY_TARGET_URL, "") ?: ""

    fun setTargetUrl(url: String) = preferences.edit().putString(KEY_TARGET_URL, url).apply()

    override fun getVariant(): String = preferences.getString(KEY_VARIANT, "") ?: ""

    fun setVariant(variant: String) = preferences.edit().putString(KEY_VARIANT, variant).apply()

    /**
     * Defaults to 3 swipes here, while the configuration block defaults to 0.
     */
    override fun getNumberOfSwipes(): Int = preferences.getInt(KEY_NUMBER_OF_SWIPES, DEFAULT_NUMBER_OF_SWIPES)

    fun setNumberOfSwipes(numberOfSwipes: Int) = preferences.edit().putInt(KEY_NUMBER_OF_SWIPES, numberOfSwipes).apply()

    /**
     * valueOf throws IllegalArgumentException for a stored name that no constant has.
     * setUpsellType only ever stores constant names. The default is PREMIUM here, not NONE as in
     * the configuration block.
     */
    override fun getUpsellType(): UpsellType =
            UpsellType.valueOf(preferences.getString(KEY_UPSELL_TYPE, UpsellType.PREMIUM.name) ?: UpsellType.PREMIUM.name)

    fun setUpsellType(upsellType: UpsellType) = preferences.edit().putString(KEY_UPSELL_TYPE, upsellType.name).apply()

    /**
     * Same valueOf lookup as getUpsellType, with INLINE as the default.
     */
    override fun getViewType(): UpsellViewType =
            UpsellViewType.valueOf(preferences.getString(KEY_VIEW_TYPE, UpsellViewType.INLINE.name) ?: UpsellViewType.INLINE.name)

    fun setUpsellViewType(viewType: UpsellViewType) = preferences.edit().putString(KEY_VIEW_TYPE, viewType.name).apply()

    companion object {
        private const val PREFS_NAME = "Swipe2UpsellDebugPreferences"
        private const val KEY_OVERRIDE = "override"
        private const val KEY_TARGET_URL = "target_url"
        private const val KEY_VARIANT = "variant"
        private const val KEY_NUMBER_OF_SWIPES = "number_of_swipes"
        private const val KEY_UPSELL_TYPE = "upsell_type"
        private const val KEY_VIEW_TYPE = "view_type"
        private const val DEFAULT_NUMBER_OF_SWIPES = 3
    }
}
