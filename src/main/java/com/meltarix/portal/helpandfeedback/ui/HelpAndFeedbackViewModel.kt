/*
 * Serves the help screen through LiveData. loadFaqs reads the rows on the IO dispatcher and posts
 * them. startComposeFeedbackMail checks the NEW_COMPOSE feature at call time and then posts the
 * feedback text for the new screen or sets the account uuid for the old one.
 */
package com.meltarix.portal.helpandfeedback.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository
import com.meltarix.portal.helpandfeedback.db.FeedbackItem
import com.meltarix.portal.ui.compose.FeedbackBuilder
import com.meltarix.portal.util.viewmodel.Event
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the help rows and opens the feedback mail: in the new compose screen with the feedback
 * text, else in the old one for the account.
 */
class HelpAndFeedbackViewModel(
    private val featureManager: FeatureManager,
    val repository: FeedbackDataRepository,
    private val feedbackBuilder: FeedbackBuilder
) : ViewModel() {

    /**
     * Receives the rows from loadFaqs; it stays empty until the first load completes.
     */
    val feedbackItemsLiveData = MutableLiveData<List<FeedbackItem>>()
    /**
     * Carries the feedback text to put into the new compose screen.
     */
    val openNewComposeLiveData = MutableLiveData<Event<String>?>()
    /**
     * Carries the account uuid for the old compose screen.
     */
    val openOldComposeLiveData = MutableLiveData<Event<String>?>()

    fun loadFaqs() {
        // The database read runs off the main thread, hence postValue. Errors go to the help and
        // feedback exception handler.
        viewModelScope.launch(Dispatchers.IO + HelpAndFeedbackExceptionHandler(CoroutineExceptionHandler, this)) {
            feedbackItemsLiveData.postValue(repository.getFeedbackItems())
        }
    }

    fun startComposeFeedbackMail(accountUuid: String) {
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            viewModelScope.launch(Dispatchers.IO) {
                // The feedback text is built on the IO dispatcher and posted back.
                openNewComposeLiveData.postValue(Event(feedbackBuilder.getFeedbackText()))
            }
        } else {
            // A direct value assignment, which LiveData only allows on the main thread.
            openOldComposeLiveData.value = Event(accountUuid)
        }
    }
}
