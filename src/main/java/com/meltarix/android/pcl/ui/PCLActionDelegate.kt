/*
 * Connects the UI to PCLProvider and the app's PCLActionExecutor. setShown records each display,
 * and every button path ends in PCLProvider.deactivate.
 */
package com.meltarix.android.pcl.ui

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import java.util.regex.Pattern

/**
 * Runs the buttons of a message: an action is reported and handed to the executor, an empty action or
 * one with the "close" scheme closes the message. Either way the message is deactivated, so it does
 * not show again.
 */
class PCLActionDelegate(
    private val pclProvider: PCLProvider,
    private val pclActionExecutor: PCLActionExecutor,
    private val uriBuilderWrapper: UriBuilderWrapper
) {

    fun executeFirstAction(pclMessage: PCLMessage) {
        executeAction(pclMessage, pclMessage.firstAction)
    }

    fun executeSecondAction(pclMessage: PCLMessage) {
        executeAction(pclMessage, pclMessage.secondAction)
    }

    fun executeClose(pclMessage: PCLMessage) {
        pclActionExecutor.pclClosed(pclMessage)
        pclProvider.deactivate(pclMessage)
    }

    /**
     * Counts one more display of the message and reports it.
     */
    fun setShown(pclMessage: PCLMessage) {
        pclProvider.increaseDisplayCounter(pclMessage)
        pclActionExecutor.pclShown(pclMessage)
    }

    private fun executeAction(pclMessage: PCLMessage, action: String?) {
        // Null or empty actions are not parsed, and the scheme comparison is case-sensitive. An
        // empty action or "close:x" closes the message. An https action is reported, deactivated
        // and run.
        val uri = if (action.isNullOrEmpty()) null else uriBuilderWrapper.parse(action)
        if (uri == null || SCHEME_CLOSE == uri.scheme) {
            executeClose(pclMessage)
            return
        }
        // The click is reported and the message deactivated before the executor runs the URI, and
        // deactivation happens whatever executeAction returns.
        pclActionExecutor.actionClicked(pclMessage)
        pclProvider.deactivate(pclMessage)
        pclActionExecutor.executeAction(uri)
    }

    companion object {
        private const val SCHEME_CLOSE = "close"

        /** Schemes opened in the browser: http and https. */
        @JvmField
        val PATTERN_SCHEME_INTERNET_INTENT_HTTPS: Pattern = Pattern.compile("https?", Pattern.CASE_INSENSITIVE)
    }
}
