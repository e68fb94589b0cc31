/*
 * Resolves string resources to text at publish time and multicasts each AppMessage to all current
 * subscribers. subscribe filters the one shared stream by account, location and category, so a
 * single dispatcher serves every screen. publishTemplatedError always emits a dismissible ERROR.
 */
package com.meltarix.portal.event.stream

import android.content.Context
import androidx.annotation.StringRes
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hands messages from background work (the operation queue, sending) to the screen of the
 * account and place they are meant for.
 */
@Singleton
class AppMessageDispatcher @Inject constructor(private val context: Context) {

    /**
     * This is a hot stream with no replay, so messages published while nobody is subscribed are
     * dropped.
     */
    private val messages = PublishSubject.create<AppMessage>()

    fun publish(accountId: Long, location: AppMessageLocation, category: AppMessageCategory,
                @StringRes text: Int, dismissible: Boolean) {
        messages.onNext(AppMessage(accountId, location, category, context.getString(text), dismissible))
    }

    fun publishTemplatedError(accountId: Long, appMessageLocation: AppMessageLocation,
                              templatedAppMessage: ErrorAppMessageTemplate) {
        val resources = context.resources
        val count = templatedAppMessage.count
        // Both plurals use the same count. For example, count 3 gives "<operation for 3> 3
        // <subject for 3>: <error>. <user action>".
        val text = resources.getQuantityString(templatedAppMessage.operation, count) + " " + count + " " +
            resources.getQuantityString(templatedAppMessage.subject, count) + ": " +
            resources.getString(templatedAppMessage.error) + ". " +
            resources.getString(templatedAppMessage.userAction)
        messages.onNext(AppMessage(accountId, appMessageLocation, AppMessageCategory.ERROR, text, true))
    }

    /** Messages for the account that accountId gives at the time of each message. */
    fun subscribe(accountId: () -> Long, location: AppMessageLocation,
                  vararg categories: AppMessageCategory): Observable<AppMessage> {
        val wanted = categories.toSet()
        // accountId() is evaluated for every message, so the filter follows an account switch
        // without resubscribing. When no categories are given, wanted is empty and nothing passes.
        return messages.filter { it.accountId == accountId() && it.location == location && it.category in wanted }
    }
}
