/*
 * Carries one show or hide decision from Swipe2UpsellHelper to the views and derives which
 * placement should appear.
 */
package com.meltarix.portal.ui.maillist.view.ads

/**
 * Configuration object for inline or bottom sheet upsell views.
 */
data class UpsellConfig(
    val upsellType: UpsellType,
    val upsellViewType: UpsellViewType = UpsellViewType.INLINE,
    val shouldShowUpsellingView: Boolean,
    val titleTextRes: Int,
    val bodyTextRes: Int
) {
    /**
     * Both flags are false when shouldShowUpsellingView is false, and at most one can be true.
     */
    val shouldShowInlineUpsell = shouldShowUpsellingView && upsellViewType == UpsellViewType.INLINE
    val shouldShowBottomSheetUpsell = shouldShowUpsellingView && upsellViewType == UpsellViewType.BOTTOM_SHEET
}
