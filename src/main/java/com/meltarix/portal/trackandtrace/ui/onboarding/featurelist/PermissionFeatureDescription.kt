package com.meltarix.portal.trackandtrace.ui.onboarding.featurelist

import androidx.annotation.DrawableRes

/** One feature a permission page lists: icon and text. */
data class PermissionFeatureDescription(@DrawableRes val iconRes: Int, val text: String)
