/*
 * Works out the drawer state of each smart inbox category from feature toggles and the account's
 * per-category flags, and packs the results with a teaser flag into
 * SmartInboxNavDrawerEntriesVisibility. getVisibility reads every toggle and flag up front and
 * then takes one of two paths. When the wizard drawer entry is active and permitted, categories
 * may become TEASER, and a chain of cross-category rules prunes them. Otherwise each category is
 * only VISIBLE or GONE. The private helpers depend only on their arguments and keep no state, so
 * each call recomputes from the current FeatureManager answers.
 */
package com.meltarix.portal.manager

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState.GONE
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState.TEASER
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState.VISIBLE

class SmartInboxNavDrawerVisibilityHelper(
    private val featureManager: FeatureManager,
    private val account:  Account?,
    private val isWizardAllowedByPermissionState: Boolean
) {

    fun getVisibility(): SmartInboxNavDrawerEntriesVisibility {
        // The teaser path needs both the account-scoped toggle and the caller's permission flag;
        // if either is false, the simpler else branch runs.
        val isSmartInboxVisible = featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY)
                && isWizardAllowedByPermissionState

        val smartInboxOrderCategoryFeatureEnabled = featureManager.isFeatureEnabled(FeatureEnum.TNT_MY_ORDERS)
        val smartInboxNewsletterCategoryFeatureEnabled = featureManager.isFeatureEnabled(FeatureEnum.NEWSLETTER_CATEGORY)
        val smartInboxGeneralCategoryFeatureEnabled = featureManager.isFeatureEnabled(FeatureEnum.GENERAL_CATEGORY)
        val smartInboxConversationCategoryFeatureEnabled = featureManager.isFeatureEnabled(FeatureEnum.CONVERSATIONS_CATEGORY)
        val smartInboxSocialMediaCategoryFeatureEnabled = featureManager.isFeatureEnabled(FeatureEnum.SOCIAL_MEDIA_CATEGORY)
        // A null account makes every per-category account flag false, so an enabled category
        // becomes TEASER on the wizard path and GONE on the other path.
        val ordersCategoryTeaserVisible = account?.isOrdersCategoryActive ?: false
        val newsletterCategoryTeaserVisible = account?.isSmartInboxNewsletterActive ?: false
        val conversationCategoryTeaserVisible = account?.isConversationCategoryActive ?: false
        val socialMediaCategoryTeaserVisible = account?.isSocialMediaCategoryActive ?: false

        var ordersCategoryState: SmartInboxNavDrawerEntryState
        var newsletterCategoryState: SmartInboxNavDrawerEntryState
        val generalCategoryState: SmartInboxNavDrawerEntryState
        var conversationsCategoryState: SmartInboxNavDrawerEntryState
        var socialMediaCategoryState: SmartInboxNavDrawerEntryState

        val isTeaserVisible: Boolean

        if (isSmartInboxVisible) {
            ordersCategoryState = getCategoryState(smartInboxOrderCategoryFeatureEnabled, ordersCategoryTeaserVisible)
            newsletterCategoryState = getCategoryState(smartInboxNewsletterCategoryFeatureEnabled, newsletterCategoryTeaserVisible)
            conversationsCategoryState = getCategoryState(smartInboxConversationCategoryFeatureEnabled, conversationCategoryTeaserVisible)
            socialMediaCategoryState = getCategoryState(smartInboxSocialMediaCategoryFeatureEnabled, socialMediaCategoryTeaserVisible)

            // Orders and newsletter must not mix a live entry with a teaser: a VISIBLE orders
            // entry drops a newsletter teaser, and the next check does the reverse.
            if (ordersCategoryState == VISIBLE && newsletterCategoryState == TEASER) {
                newsletterCategoryState = GONE
            }

            if (ordersCategoryState == TEASER && newsletterCategoryState == VISIBLE) {
                ordersCategoryState = GONE
            }

            // After the pruning above, teaser mode holds only when neither orders nor newsletter
            // is VISIBLE and at least one of them is TEASER, for example orders GONE with
            // newsletter TEASER.
            isTeaserVisible = isTeaserVisible(ordersCategoryState, newsletterCategoryState)

            // Outside teaser mode, general is VISIBLE only if some other category is VISIBLE. In
            // teaser mode, general follows the teaser, and it is GONE when its toggle is off. For
            // example, orders TEASER, newsletter GONE and conversations VISIBLE give teaser mode,
            // so general becomes TEASER rather than VISIBLE.
            generalCategoryState = if (!isTeaserVisible && smartInboxGeneralCategoryFeatureEnabled && isVisibleAnyOf(ordersCategoryState, newsletterCategoryState, conversationsCategoryState, socialMediaCategoryState)) {
                VISIBLE
            } else if (isTeaserVisible && smartInboxGeneralCategoryFeatureEnabled) {
                TEASER
            } else {
                GONE
            }

            // Conversations is hidden entirely in teaser mode, whatever its own state was.
            conversationsCategoryState = if (isTeaserVisible) GONE else conversationsCategoryState

            // A social media teaser survives only when newsletter is also a teaser, while a
            // VISIBLE social media entry is kept as it is.
            socialMediaCategoryState = if (socialMediaCategoryState == TEASER && newsletterCategoryState != TEASER) {
                GONE
            } else {
                socialMediaCategoryState
            }

        } else {
            // Without the wizard entry no category can be a teaser, so isCategoryShown replaces
            // getCategoryState and the pruning rules are skipped.
            isTeaserVisible = false
            ordersCategoryState = isCategoryShown(smartInboxOrderCategoryFeatureEnabled, ordersCategoryTeaserVisible)
            newsletterCategoryState = isCategoryShown(smartInboxNewsletterCategoryFeatureEnabled, newsletterCategoryTeaserVisible)
            conversationsCategoryState = isCategoryShown(smartInboxConversationCategoryFeatureEnabled, conversationCategoryTeaserVisible)
            socialMediaCategoryState = isCategoryShown(smartInboxSocialMediaCategoryFeatureEnabled, socialMediaCategoryTeaserVisible)
            generalCategoryState = if (smartInboxGeneralCategoryFeatureEnabled && isVisibleAnyOf(ordersCategoryState, newsletterCategoryState, conversationsCategoryState, socialMediaCategoryState)) {
                VISIBLE
            } else {
                GONE
            }
        }

        return SmartInboxNavDrawerEntriesVisibility(
            isTeaserVisible,
            ordersCategoryState, newsletterCategoryState,
            generalCategoryState, conversationsCategoryState, socialMediaCategoryState
        )
    }

    private fun isVisibleAnyOf(vararg smartInboxNavDrawerEntryStates: SmartInboxNavDrawerEntryState): Boolean {
        // True when at least one argument is VISIBLE; TEASER does not count, and an empty argument
        // list gives false.
        return smartInboxNavDrawerEntryStates.find { it == VISIBLE } != null
    }

    private fun isCategoryShown(categoryFeatureEnabled: Boolean, accountHasCategoryEnabled: Boolean): SmartInboxNavDrawerEntryState {
        return if (categoryFeatureEnabled && accountHasCategoryEnabled) {
            VISIBLE
        } else {
            GONE
        }
    }

    private fun isTeaserVisible(ordersCategoryState: SmartInboxNavDrawerEntryState, newsletterCategoryState: SmartInboxNavDrawerEntryState): Boolean {
        // None of the true cases has a VISIBLE argument, and GONE with GONE gives false.
        return (ordersCategoryState == TEASER && newsletterCategoryState == TEASER) ||
                (ordersCategoryState == GONE && newsletterCategoryState == TEASER) ||
                (ordersCategoryState == TEASER && newsletterCategoryState == GONE)
    }

    private fun getCategoryState(categoryFeatureEnabled: Boolean, accountHasCategoryEnabled: Boolean): SmartInboxNavDrawerEntryState {
        // Toggle on with the account flag on gives VISIBLE, toggle on alone gives TEASER, and
        // toggle off gives GONE whatever the account flag says.
        return if (categoryFeatureEnabled && accountHasCategoryEnabled) VISIBLE else if (categoryFeatureEnabled && !accountHasCategoryEnabled) TEASER else GONE
    }
}
