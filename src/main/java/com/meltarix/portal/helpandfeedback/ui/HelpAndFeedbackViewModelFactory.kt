/*
 * Builds the help-and-feedback screen's view model from the three dependencies given to this
 * factory, whatever class the caller asks for.
 */
package com.meltarix.portal.helpandfeedback.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository
import com.meltarix.portal.ui.compose.FeedbackBuilder

class HelpAndFeedbackViewModelFactory(
    private val featureManager: FeatureManager,
    private val repository: FeedbackDataRepository,
    private val feedbackBuilder: FeedbackBuilder
) : ViewModelProvider.Factory {
    /**
     * Every request gets a HelpAndFeedbackViewModel; because generics are erased the cast cannot
     * fail here, so asking for another class fails later at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HelpAndFeedbackViewModel(featureManager, repository, feedbackBuilder) as T
}
