/*
 * Implemented by the app. PCLActionDelegate calls pclShown on each display, actionClicked then
 * executeAction for a button, and pclClosed for a close.
 */
package com.meltarix.android.pcl.ui

import android.net.Uri
import com.meltarix.android.pcl.model.PCLMessage

/**
 * The app's side of a message: runs its action URIs and is told when it shows, is clicked or closed.
 */
interface PCLActionExecutor {

    /**
     * @return true when the app knew the action and ran it
     */
    fun executeAction(action: Uri): Boolean

    fun pclClosed(pclMessage: PCLMessage)

    fun actionClicked(pclMessage: PCLMessage)

    fun pclShown(pclMessage: PCLMessage)
}
