/*
 * A read-only view of the swipe-to-upsell settings: whether it is on, the target URL, the variant,
 * the number of swipes, and the upsell and view types.
 */
package com.meltarix.portal.featuretoggle

import com.meltarix.portal.ui.maillist.view.ads.UpsellType
import com.meltarix.portal.ui.maillist.view.ads.UpsellViewType

/**
 * The swipe-to-upsell settings, read from the config or from the debug preferences.
 */
interface Swipe2UpsellInterface {
    fun isSwipe2UpsellEnabled(): Boolean
    fun getTargetUrl(): String
    fun getVariant(): String
    fun getNumberOfSwipes(): Int
    fun getUpsellType(): UpsellType
    fun getViewType(): UpsellViewType
}
