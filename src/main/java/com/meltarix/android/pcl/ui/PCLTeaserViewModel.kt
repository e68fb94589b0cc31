/*
 * Exposes a message's teaser fields for display and sends the action and close clicks first to the
 * optional listener, then to the action delegate.
 */
package com.meltarix.android.pcl.ui

import android.view.View

import com.meltarix.android.pcl.model.PCLMessage

internal data class PCLTeaserViewModel(
        private val actionDelegate: PCLActionDelegate,
        private val pclMessage: PCLMessage,
        val settingsButtonColor: Int) {

    val headlineText = pclMessage.headline
    val action = pclMessage.firstAction
    val actionText = pclMessage.firstActionText
    val imageUrl = pclMessage.imageUrl
    val iconUrl = pclMessage.iconUrl
    /**
     * The subtitle wins when present, so the body text shows only for messages without one.
     */
    val text = if (pclMessage.subtitle != null) pclMessage.subtitle else pclMessage.text
    val hasAction get() = action != null && actionText != null

    /**
     * The button is hidden unless both the first action and its text are non-null.
     */
    val actionButtonVisibility: Int get() = if (hasAction) View.VISIBLE else View.GONE

    var pclActionCallbackListener: PCLActionCallback? = null

    fun onActionButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeFirstAction(pclMessage)
    }

    fun onCloseButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeClose(pclMessage)
    }

}
