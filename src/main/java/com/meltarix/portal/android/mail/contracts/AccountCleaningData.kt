package com.meltarix.portal.android.mail.contracts

/**
 * The account being removed, handed to every [AccountDataHolder].
 */
data class AccountCleaningData(val accountId: Long, val accountUuid: String)
