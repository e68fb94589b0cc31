package com.meltarix.portal.ui.iapPurchase

import androidx.annotation.StringRes

/** One answer of the cancellation survey: its text and the value sent to tracking. */
data class SurveyAnswer(@StringRes val text: Int, val trackingString: String)
