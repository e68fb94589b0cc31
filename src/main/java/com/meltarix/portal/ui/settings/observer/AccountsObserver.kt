/*
 * Registers itself on the mail provider's accounts URI, including child URIs, and forwards every
 * change to the listener.
 */
package com.meltarix.portal.ui.settings.observer

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import com.meltarix.portal.android.database.MailProvider

/**
 * Watches the accounts of the mail provider and reports each change on the main thread.
 */
class AccountsObserver(context: Context, private val listener: AccountsChangedListener) :
    ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * Keeps the application context when there is one, so holding the observer does not also hold
     * a screen.
     */
    private val context: Context = context.applicationContext ?: context
    /**
     * Makes register and unregister idempotent: a second call of either does nothing.
     */
    private var registered = false

    fun register() {
        if (!registered) {
            context.contentResolver.registerContentObserver(MailProvider.getAccountUri(context), true, this)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            context.contentResolver.unregisterContentObserver(this)
            registered = false
        }
    }

    /**
     * selfChange is ignored; every notification counts as an account change.
     */
    override fun onChange(selfChange: Boolean) {
        listener.onAccountsChanged()
    }
}
