/*
 * Turns one PCLMessage into display-ready values for the item row: texts are copied, each
 * visibility comes from whether its source text is null or empty, and each color is chosen between
 * a normal and a highlighted or important variant given by the caller. All values are fixed at
 * construction, so a new message needs a new instance. The two click handlers first notify the
 * optional callback, then pass the message to the delegate's first or second action.
 */
package com.meltarix.android.pcl.ui

import android.view.View
import com.meltarix.android.pcl.model.PCLMessage

class PCLItemViewModel (
    private val actionDelegate: PCLActionDelegate,
    private val pclMessage: PCLMessage,
    private val pclActionCallbackListener: PCLActionCallback?,
    normalButtonTextColor: Int,
    buttonHighlightTextColor: Int,
    titleTextColor: Int,
    importantTitleTextColor: Int
) {
    val titleText: String? = pclMessage.headline
    val contentText: String? = pclMessage.text
    val imageUrl: String? = pclMessage.imageUrl
    val leftButtonText: String? = pclMessage.firstActionText
    val rightButtonText: String? = pclMessage.secondActionText

    /**
     * Both null and "" give GONE, while a blank string such as " " still counts as present and is
     * VISIBLE.
     */
    val contentTextVisibility: Int =
        if (!pclMessage.text.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val leftButtonVisibility: Int =
        if (!pclMessage.firstActionText.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val rightButtonVisibility: Int =
        if (!pclMessage.secondActionText.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val newBadgeVisibility: Int =
        if (pclMessage.isShowNewBadge) {
            View.VISIBLE
        } else {
            View.GONE
        }

    /**
     * For example, if isFirstActionHighlight is true, the left button uses
     * buttonHighlightTextColor even when it is hidden.
     */
    val leftButtonTextColor: Int =
        if (pclMessage.isFirstActionHighlight) {
            buttonHighlightTextColor
        } else {
            normalButtonTextColor
        }

    val rightButtonTextColor: Int =
        if (pclMessage.isSecondActionHighlight) {
            buttonHighlightTextColor
        } else {
            normalButtonTextColor
        }

    val titleTextColor: Int =
        if (pclMessage.isImportant) {
            importantTitleTextColor
        } else {
            titleTextColor
        }

    /**
     * Without a callback, clicks only run the delegate's action and nothing is notified.
     */
    constructor(actionDelegate: PCLActionDelegate,
                pclMessage: PCLMessage,
                normalButtonTextColor: Int,
                buttonHighlightTextColor: Int,
                titleTextColor: Int,
                importantTitleTextColor: Int) : this(actionDelegate, pclMessage, null,  normalButtonTextColor, buttonHighlightTextColor, titleTextColor, importantTitleTextColor)

    /**
     * The callback runs before the delegate, so with the default callback the row is already
     * hidden when the action starts.
     */
    fun onLeftButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeFirstAction(pclMessage)
    }

    fun onRightButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeSecondAction(pclMessage)
    }
}
