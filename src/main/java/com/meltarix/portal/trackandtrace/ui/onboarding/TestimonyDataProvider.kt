/*
 * Chooses the onboarding headline, feature list and testimonies for one permission screen from the
 * type of the given PermissionData. Each type-specific value sits behind its own lazy delegate,
 * and each public property reads only the delegate matching that type. A type other than the four
 * handled throws IllegalArgumentException on the first read of a public property, not when the
 * provider is built.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context

import com.meltarix.portal.trackandtrace.ui.onboarding.featurelist.PermissionFeatureDescription
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionType

class TestimonyDataProvider(
    context: Context,
    appBrand: Int,
    smartInboxPermission: PermissionData
) {
    private val featureSmartAds by lazy(featureSmartAdsInit(context))
    private val featureTracking by lazy(featureTrackingInit(context))
    private val featureSmartInbox by lazy(featureSmartInboxInit(context))

    private val headlineSmartInbox by lazy(headlineSmartInboxInit(context))
    private val headlineTracking by lazy(headlineTrackingInit(context))
    private val headlineSmartAds by lazy(headlineSmartAdsInit(context))
    private val headlineQuality by lazy(headlineQualityInit(context))

    /**
     * Unlike the headlines and feature lists, the testimony lists also receive appBrand.
     */
    private val listOfTestimonySmartInbox by lazy(listOfTestimonySmartInboxInit(appBrand, context))
    private val listOfTestimonyTracking by lazy(listOfTestimonyTrackingInit(appBrand, context))
    private val listOfTestimonySmartAds by lazy(listOfTestimonySmartAdsInit(appBrand, context))
    private val listOfTestimonyOptimization by lazy(listOfTestimonyOptimizationInit(appBrand, context))

    /**
     * The lazy delegate does not store a failed result, so for an unhandled type every read throws
     * again.
     */
    val headline by lazy {
        when (smartInboxPermission.type) {
            PermissionType.SI_SMART_INBOX -> headlineSmartInbox
            PermissionType.SI_TRACK_AND_TRACE -> headlineTracking
            PermissionType.SI_INTEREST_BASED_ADS -> headlineSmartAds
            PermissionType.SI_MANUAL -> headlineQuality
            else ->
                throw IllegalArgumentException("$smartInboxPermission is not usable here")
        }
    }

    /**
     * SI_MANUAL has no feature entries and gets an empty list, while headline and testimonyList
     * still return content for it.
     */
    val feature: List<PermissionFeatureDescription> by lazy {
        when (smartInboxPermission.type) {
            PermissionType.SI_SMART_INBOX -> featureSmartInbox
            PermissionType.SI_TRACK_AND_TRACE -> featureTracking
            PermissionType.SI_INTEREST_BASED_ADS -> featureSmartAds
            PermissionType.SI_MANUAL -> emptyList()
            else ->
                throw IllegalArgumentException("$smartInboxPermission is not usable here")
        }
    }

    /**
     * SI_MANUAL maps to the optimization testimonies, just as headline maps it to the quality
     * headline.
     */
    val testimonyList: List<Testimony> by lazy {
        when (smartInboxPermission.type) {
            PermissionType.SI_SMART_INBOX -> listOfTestimonySmartInbox
            PermissionType.SI_TRACK_AND_TRACE -> listOfTestimonyTracking
            PermissionType.SI_INTEREST_BASED_ADS -> listOfTestimonySmartAds
            PermissionType.SI_MANUAL -> listOfTestimonyOptimization
            else ->
                throw IllegalArgumentException("$smartInboxPermission is not usable here")
        }
    }
}
