package com.meltarix.portal.android.mail.compose.data

import com.meltarix.portal.android.mail.compose.ComposeModule

/**
 * What the compose screen needs to know of an account (from the host app).
 */
data class ComposeAccount(
    val accountId: Long,
    val uuid: String,
    val email: String,
    val brand: ComposeModule.AccountBrand,
    val isPgpAvailable: Boolean
)
