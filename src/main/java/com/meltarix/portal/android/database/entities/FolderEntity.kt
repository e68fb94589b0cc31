/*
 * Holds one folder record as a mutable data class: owning account, name and path, message
 * counters, sync settings and state, parent link, depth, sorting path, etag and expiry days.
 * Nullable fields may be absent.
 */
package com.meltarix.portal.android.database.entities

data class FolderEntity(
        var id: Long,
        var uid: String,
        var accountId: Long,
        var name: String,
        var path: String,
        var unreadCount: Long?,
        var starredCount: Long?,
        var messageCount: Long?,
        var type: Int?,
        var isSyncEnabled: Boolean?,
        var parentFolderId: Long?,
        var lastSynced: Long?,
        var depth: Long?,
        var currentlyRefreshing: Boolean?,
        var sortingPath: String,
        var etag: String?,
        var expireDays: Int?
)
