/*
 * Decides whether an upsell view should replace a swiped inbox ad. It counts swipes in a private
 * SharedPreferences file and reads the other settings from one of two Swipe2UpsellInterface
 * sources. The debug source wins whenever its own switch is on; otherwise the regular one is used,
 * and each getter re-evaluates that choice on every read. onInboxAdSwiped raises the stored
 * counter. getUpsellConfig later combines that counter with the account feature flag and the
 * configured swipe interval to build an UpsellConfig with matching title and body strings.
 */
package com.meltarix.portal.ui.maillist.view.ads

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.featuretoggle.Swipe2UpsellInterface
import com.meltarix.portal.manager.AdFreeIAPConfigBlock

import de.web.mobile.android.mail.R

import timber.log.Timber

/**
 * Helper class to handle up-selling inline ads, list items and bottom sheets.
 */
class Swipe2UpsellHelper(
    context: Context,
    var accountId: Long,
    private val featureManager: FeatureManager,
    private val swipe2UpsellPreferences: Swipe2UpsellInterface,
    private val swipe2UpsellDebugPreferences: Swipe2UpsellInterface,
    private val iapConfigBlock: AdFreeIAPConfigBlock
) {

    /**
     * Swipe counter store; its single key does not include accountId, so the count is shared by
     * every account using this helper.
     */
    private val swipeCounterPreferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Evaluated on each access, so turning the debug switch on or off takes effect without
     * rebuilding the helper.
     */
    private val preferences get() = if (swipe2UpsellDebugPreferences.isSwipe2UpsellEnabled())
        swipe2UpsellDebugPreferences else swipe2UpsellPreferences

    /**
     * Get the target url of the upsell
     */
    val targetUrl: String get() = preferences.getTargetUrl()

    /**
     * Get the variant of the upsell
     */
    val variant: String get() = preferences.getVariant()

    /**
     * The Int parameter shadows the viewType property and only selects the title text, while
     * this.viewType supplies the inline or bottom sheet placement.
     */
    fun getUpsellConfig(viewType: Int) = UpsellConfig(
        upsellType, this.viewType,
        shouldShowUpsellingView = run {
            val featureActivatedForAccount = featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.SWIPE_2_UPSELL)
            val swipesCount = swipesCount
            val numberOfSwipes = preferences.getNumberOfSwipes()
            // Shows on every Nth swipe: with numberOfSwipes 3, counts 3 and 6 pass and 4 does not;
            // a zero interval or zero count yields false before the modulo runs, avoiding division
            // by zero.
            val isTimeToShow = swipesCount > 0 && numberOfSwipes > 0 && swipesCount % numberOfSwipes == 0
            // only show upselling view if upselling is possible for that upsell type
            val isUpsellingPossible = when (upsellType) {
                UpsellType.PREMIUM -> preferences.getTargetUrl().startsWith("ottjump://")
                UpsellType.IAP_AD_FREE -> iapConfigBlock.adFreePurchasePossible()
                else -> false
            }
            Timber.v(
                "getUpsellConfig: isEnabledForAccount %s, swipesCount %s, isTimeToShow %s, " +
                        "upselling for type possible %s: %s",
                featureActivatedForAccount, swipesCount, isTimeToShow, upsellType.toString(), isUpsellingPossible
            )
            featureActivatedForAccount && isTimeToShow && isUpsellingPossible
        }, getUpsellTitleRes(viewType), upsellBodyRes
    )

    /**
     * Called if an inbox ad (also upselling new/news) item was swiped
     */
    fun onInboxAdSwiped() {
        if (featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.SWIPE_2_UPSELL)) {
            Timber.d("onInboxAdSwiped: old swipe count = %s", swipesCount)
            val editor = swipeCounterPreferences.edit()
            // apply writes to disk asynchronously but updates the in-memory value at once, so the
            // following log already reports the incremented count.
            editor.putInt(PREF_NAME_SWIPE_COUNTER, swipesCount + 1)
            editor.apply()
            Timber.d("onInboxAdSwiped: new swipe count = %s", swipesCount)
        }
    }

    private val swipesCount: Int
        get() = swipeCounterPreferences.getInt(PREF_NAME_SWIPE_COUNTER, 0)

    private val upsellType: UpsellType
        get() = if (swipe2UpsellDebugPreferences.isSwipe2UpsellEnabled()) swipe2UpsellDebugPreferences.getUpsellType()
            else swipe2UpsellPreferences.getUpsellType()

    val viewType: UpsellViewType
        get() = if (swipe2UpsellDebugPreferences.isSwipe2UpsellEnabled()) swipe2UpsellDebugPreferences.getViewType()
            else swipe2UpsellPreferences.getViewType()

    private fun getUpsellTitleRes(viewType: Int): Int {
        return when (upsellType) {
            UpsellType.PREMIUM, UpsellType.IAP_AD_FREE -> {
                // view type 4 gets the news title
                if (viewType == 4) R.string.mail_list_upsell_item_news_title_text
                else R.string.mail_list_upsell_item_ads_title_text
            }
            // 0 stands for no string resource, matching the type that offers no upsell.
            UpsellType.NONE -> 0
        }
    }

    private val upsellBodyRes: Int
        get() = when (upsellType) {
            UpsellType.PREMIUM -> R.string.mail_list_upsell_item_preview_text
            // The ad-free body text depends on whether the purchase config currently offers a free
            // trial.
            UpsellType.IAP_AD_FREE -> if (iapConfigBlock.isFreeTrialEnabled())
                R.string.mail_list_upsell_item_preview_text_ad_free_trial
            else
                R.string.mail_list_upsell_item_preview_text_ad_free_no_trial
            UpsellType.NONE -> 0
        }

    companion object {
        private const val PREFS_NAME = "Swipe2UpsellHelperPrefs"
        private const val PREF_NAME_SWIPE_COUNTER = "Swipe2UpsellHelperCounter"
    }
}
