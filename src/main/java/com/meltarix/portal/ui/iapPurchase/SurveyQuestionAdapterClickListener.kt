/*
 * Receives the position of the survey answer the user tapped.
 */
package com.meltarix.portal.ui.iapPurchase

interface SurveyQuestionAdapterClickListener {
    fun itemClicked(answerPosition: Int)
}
