package com.meltarix.portal.android.database.entities

/**
 * One row of the permissions table: a permission [name] of the account [accountUid] with its
 * [status] and [version]. [id] is null until the row is stored.
 */
data class PermissionEntity(
        val id: Long? = null,
        val accountUid: String,
        val name: String,
        val status: Int,
        val version: String
)
