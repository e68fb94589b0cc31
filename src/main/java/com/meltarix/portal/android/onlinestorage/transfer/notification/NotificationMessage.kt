/*
 * Each subclass carries only what its handler needs. The queue checks carry the changed uri as a
 * string, or null. Progress and pause carry an Int type with their values. The two hide messages
 * carry nothing, so each is a single shared object, while the data classes compare by value.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification

/**
 * The events TransferNotificationManager handles on its single thread: queue rechecks after a change of the
 * upload or download queue, the end of watching a queue, a single file's progress and pausing.
 */
sealed class NotificationMessage {
    data class CheckUploadQueue(val uriString: String?) : NotificationMessage()
    data class CheckDownloadQueue(val uriString: String?) : NotificationMessage()
    object HideUploadInfo : NotificationMessage()
    object HideDownloadInfo : NotificationMessage()
    data class Progress(val type: Int, val progress: Int, val name: String?) : NotificationMessage()
    data class Paused(val type: Int, val isPaused: Boolean) : NotificationMessage()
}
