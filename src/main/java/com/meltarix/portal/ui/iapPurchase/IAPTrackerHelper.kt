/*
 * Maps each step of the purchase and of the survey to a tracker section and sends it with one
 * query-style parameter string built in track, which reads the landing page variant from the
 * config block on every call.
 */
package com.meltarix.portal.ui.iapPurchase

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.tracking.MailTrackerSections
import com.android.billingclient.api.BillingClient
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection

/**
 * Tracking of the ad-free purchase: every event carries the campaign (where the purchase screen
 * was opened) and the landing page variant.
 */
class IAPTrackerHelper(
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val tracker: Tracker
) {
    fun trackLandingPageView(campaign: String) = track(MailTrackerSections.IAP_LANDINGPAGE_VIEW, campaign)

    fun trackLandingPageBack(campaign: String) = track(MailTrackerSections.IAP_LANDINGPAGE_BACK, campaign)

    fun trackLandingPageCancel(campaign: String) = track(MailTrackerSections.IAP_LANDINGPAGE_CANCEL, campaign)

    fun trackApiCalled(campaign: String) = track(MailTrackerSections.IAP_API_CALLED, campaign)

    /** Success, user cancel or error, by the store's response code. */
    fun trackApiResult(responseCode: Int, campaign: String) = when (responseCode) {
        // OK and USER_CANCELED get their own sections; any other code, for example 3, goes to the
        // error section with "errorcode=3" appended.
        BillingClient.BillingResponseCode.OK -> track(MailTrackerSections.IAP_API_SUCCESS, campaign)
        BillingClient.BillingResponseCode.USER_CANCELED -> track(MailTrackerSections.IAP_USER_CANCELLED, campaign)
        else -> track(MailTrackerSections.IAP_API_ERROR, campaign, "errorcode=$responseCode")
    }

    fun trackApiAcknowledged(campaign: String) = track(MailTrackerSections.IAP_API_ACKNOWLEDGED, campaign)

    fun trackSurveyShown(campaign: String) = track(MailTrackerSections.IAP_CANCEL_SURVEY_VIEW, campaign)

    /**
     * The answer is a survey answer's tracking string, so "later" gives "answer=later".
     */
    fun trackSurveyAnswer(answer: String, campaign: String) =
        track(MailTrackerSections.IAP_CANCEL_SURVEY_SUBMIT, campaign, "answer=$answer")

    fun trackSurveyBack(campaign: String) = track(MailTrackerSections.IAP_CANCEL_SURVEY_BACK, campaign)

    fun trackSurveyClose(campaign: String) = track(MailTrackerSections.IAP_CANCEL_SURVEY_FORCE_CLOSE, campaign)

    private fun track(section: HostTrackerSection, campaign: String, extra: String? = null) {
        // Example: campaign "drawer", a variant named B and extra "errorcode=3" give
        // "campaign=drawer&variant=b&errorcode=3"; without an extra nothing follows the variant.
        val parameters = "campaign=$campaign&variant=${adFreeIAPConfigBlock.getLandingPageVariant().name.lowercase()}" +
            (extra?.let { "&$it" } ?: "")
        tracker.callTracker(section, parameters)
    }
}
