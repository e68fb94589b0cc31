/*
 * Implementers clear their own stores for the account id and uuid they receive.
 */
package com.meltarix.portal.android.mail.contracts

import android.content.Context

/**
 * A module that keeps data of its own per account and drops it when the account is removed.
 */
interface AccountDataHolder {
    fun cleanAccountData(context: Context, accountCleaningData: AccountCleaningData)
}
