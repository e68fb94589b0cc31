/*
 * Decides per account whether smart inbox is offered, from the account's isDach flag alone, and
 * keeps no state.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.account.Account

/**
 * Smart inbox is offered to the German-market brands (WEB.DE, GMX.net and its AT/CH variants).
 */
class SmartInboxAccountBrandMatcher {
    fun matches(account: Account): Boolean = account.isDach
}
