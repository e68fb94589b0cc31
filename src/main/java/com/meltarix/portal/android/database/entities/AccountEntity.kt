package com.meltarix.portal.android.database.entities

/**
 * One row of the account table; uid is the account's uuid.
 */
data class AccountEntity(
        val id: Long,
        val uid: String,
        val name: String?,
        val brand: Int?,
        val description: String?,
        val isPgpPossible: Boolean,
        val isPgpEnabled: Boolean,
        val isPgpKeySyncEnabled: Boolean
)
