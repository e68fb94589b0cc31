/*
 * Enums whose constant names are stored as strings in preferences. Renaming a constant stops
 * stored values from matching it.
 */
package com.meltarix.portal.ui.maillist.view.ads

/** What an upsell in the mail list sells: nothing, the premium mailbox or the in-app "ad free" purchase. */
enum class UpsellType {
    NONE,
    PREMIUM,
    IAP_AD_FREE
}

/** How an upsell is shown: as a row of the list or as a bottom sheet. */
enum class UpsellViewType {
    INLINE,
    BOTTOM_SHEET
}
