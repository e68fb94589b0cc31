/*
 * Holds the survey's four answers and the chosen position; setting the position also posts it to
 * its LiveData, and selectedAnswer looks the answer up in the loaded list.
 */
package com.meltarix.portal.ui.iapPurchase

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import de.web.mobile.android.mail.R

/**
 * The answers of the survey shown when the purchase is cancelled, and the one picked (kept across
 * rotation).
 */
class CancellationSurveyViewModel(application: Application) : AndroidViewModel(application) {

    val surveyQuestionsLiveData = MutableLiveData<List<SurveyAnswer>>()
    val selectedAnswerPositionLiveData = MutableLiveData<Int>()

    /**
     * -1 means nothing is chosen; the setter assigns LiveData.value, so it must run on the main
     * thread.
     */
    var selectedAnswerPosition: Int = -1
        set(value) {
            field = value
            selectedAnswerPositionLiveData.value = value
        }

    /**
     * Null while nothing is chosen, before loadSurveyAnswers has run, or for a position off the
     * list; position 1 gives the "notneeded" answer.
     */
    val selectedAnswer: SurveyAnswer?
        get() = surveyQuestionsLiveData.value?.getOrNull(selectedAnswerPosition)

    fun loadSurveyAnswers() {
        surveyQuestionsLiveData.value = listOf(
            SurveyAnswer(R.string.iap_cancel_survey_answer_price, "price"),
            SurveyAnswer(R.string.iap_cancel_survey_answer_not_needed, "notneeded"),
            SurveyAnswer(R.string.iap_cancel_survey_answer_later, "later"),
            SurveyAnswer(R.string.iap_cancel_survey_answer_other, "other")
        )
    }
}
