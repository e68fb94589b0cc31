/*
 * A coroutine exception handler that logs the failure as a warning and replaces the FAQ list with
 * the repository's fallback items, so the screen still gets content.
 */
package com.meltarix.portal.helpandfeedback.ui

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

class HelpAndFeedbackExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: HelpAndFeedbackViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.w(exception, "Unexpected error loading FAQs info. Falling into fallback...")
        // postValue, since the handler may run off the main thread.
        viewModel.feedbackItemsLiveData.postValue(viewModel.repository.fallbackFeedbackItems)
    }
}
