/*
 * Every public function here only captures the Context and some string resource ids and returns a
 * lambda, so getString runs when that lambda is invoked, not when the initializer is created.
 * Feature lists go through features, which turns each id into one PermissionFeatureDescription
 * with the same icon, in the order the ids are passed. Testimony lists go through testimonies,
 * which yields a list with a single entry. Headlines return one string per call.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import com.meltarix.portal.trackandtrace.ui.onboarding.featurelist.PermissionFeatureDescription
import de.web.mobile.android.mail.R

/*
 * The texts of the onboarding permission pages, each handed out as an initializer for a lazy
 * property of TestimonyDataProvider. Testimonies are brand independent here (appBrand unused).
 */

private fun features(context: Context, vararg texts: Int): () -> List<PermissionFeatureDescription> =
    { texts.map { PermissionFeatureDescription(R.drawable.ic_onboarding_feature, context.getString(it)) } }

/**
 * Two entries, first from the _1 text and then from the _2 text; each invocation of the returned
 * lambda builds a new list and reads both strings again.
 */
internal fun featureSmartInboxInit(context: Context) =
    features(context, R.string.onboarding_feature_smart_inbox_1, R.string.onboarding_feature_smart_inbox_2)

internal fun featureTrackingInit(context: Context) =
    features(context, R.string.onboarding_feature_tracking_1, R.string.onboarding_feature_tracking_2)

internal fun featureSmartAdsInit(context: Context) =
    features(context, R.string.onboarding_feature_smart_ads_1, R.string.onboarding_feature_smart_ads_2)

/**
 * The string is read from the captured Context each time the lambda runs.
 */
internal fun headlineSmartInboxInit(context: Context): () -> String = { context.getString(R.string.smart_inbox_onboarding_smart_inbox_title) }

internal fun headlineTrackingInit(context: Context): () -> String = { context.getString(R.string.smart_inbox_onboarding_tracking_title) }

internal fun headlineSmartAdsInit(context: Context): () -> String = { context.getString(R.string.smart_inbox_onboarding_smart_ads_title) }

internal fun headlineQualityInit(context: Context): () -> String = { context.getString(R.string.smart_inbox_onboarding_quality_title) }

/**
 * Only the text is passed, so every other Testimony property keeps its default value.
 */
private fun testimonies(context: Context, text: Int): () -> List<Testimony> = { listOf(Testimony(text = context.getString(text))) }

internal fun listOfTestimonySmartInboxInit(appBrand: Int, context: Context) = testimonies(context, R.string.onboarding_testimony_smart_inbox)

internal fun listOfTestimonyTrackingInit(appBrand: Int, context: Context) = testimonies(context, R.string.onboarding_testimony_tracking)

internal fun listOfTestimonySmartAdsInit(appBrand: Int, context: Context) = testimonies(context, R.string.onboarding_testimony_smart_ads)

internal fun listOfTestimonyOptimizationInit(appBrand: Int, context: Context) = testimonies(context, R.string.onboarding_testimony_quality)
