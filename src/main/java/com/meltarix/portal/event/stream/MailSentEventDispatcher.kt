/*
 * Relays send results through a PublishSubject, and subscribers receive only events whose account
 * matches the one most recently passed to setAccountId.
 */
package com.meltarix.portal.event.stream

import androidx.annotation.StringRes
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells the mail list of the account that is shown whether a mail was sent.
 */
@Singleton
class MailSentEventDispatcher @Inject constructor() {

    private val events = PublishSubject.create<MailSentEvent>()

    /**
     * The filter reads this for each event, so a later setAccountId also applies to existing
     * subscriptions. Until it is set, the value is -1, which matches only events dispatched with
     * -1.
     */
    @Volatile
    private var accountId: Long = -1

    fun setAccountId(accountId: Long) {
        this.accountId = accountId
    }

    fun dispatch(accountId: Long, mailId: Long, @StringRes resultStringId: Int, success: Boolean) {
        events.onNext(MailSentEvent(accountId, mailId, resultStringId, success))
    }

    fun subscribe(): Observable<MailSentEvent> = events.filter { it.accountId == accountId }
}
