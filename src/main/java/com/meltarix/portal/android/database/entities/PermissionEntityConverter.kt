/*
 * Builds the ContentValues for a PermissionEntity using the same column names permissionFromCursor
 * reads back, so the two must be changed together.
 */
package com.meltarix.portal.android.database.entities

import android.content.ContentValues

object PermissionEntityConverter {

    /** The id is only written when the entity has one. */
    @JvmStatic
    fun parseToContentValues(entity: PermissionEntity): ContentValues = ContentValues().apply {
        entity.id?.let { put("_id", it) }
        put("account_uid", entity.accountUid)
        put("name", entity.name)
        put("status", entity.status)
        put("version", entity.version)
    }
}
