/*
 * A single notification with no message argument, for the screen that showed the message.
 */
package com.meltarix.android.pcl.ui

/**
 * Told when the user closes a message by one of its buttons.
 */
interface PCLActionCallback {
    fun onPCLClosed()
}
