/*
 * Callback for a change in the set of accounts.
 */
package com.meltarix.portal.ui.settings.observer

/** Told when an account was added, changed or removed. */
interface AccountsChangedListener {
    fun onAccountsChanged()
}
