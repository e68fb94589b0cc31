/*
 * Holds the drawer state of each smart inbox category plus a teaser flag that is readable only
 * through isTeaserVisible; the smart inbox section counts as visible when at least one of the five
 * categories is anything other than GONE.
 */
package com.meltarix.portal.manager

import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState.GONE

data class SmartInboxNavDrawerEntriesVisibility(
    private val teaserVisible: Boolean,
    val ordersCategoryState: SmartInboxNavDrawerEntryState,
    val newsletterCategoryState: SmartInboxNavDrawerEntryState,
    val generalCategoryState: SmartInboxNavDrawerEntryState,
    val conversationsCategoryState: SmartInboxNavDrawerEntryState,
    val socialMediaCategoryState: SmartInboxNavDrawerEntryState
) {
    val isSmartInboxSectionVisible get() = ordersCategoryState != GONE || generalCategoryState != GONE || newsletterCategoryState != GONE || conversationsCategoryState != GONE || socialMediaCategoryState != GONE
    val isTeaserVisible get() = teaserVisible
}
