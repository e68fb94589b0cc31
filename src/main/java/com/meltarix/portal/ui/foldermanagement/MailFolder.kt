package com.meltarix.portal.ui.foldermanagement

/**
 * One folder row as the folder management screen needs it, with the number of its direct
 * subfolders.
 */
data class MailFolder(
    val id: Long,
    val name: String,
    val path: String,
    val parentFolderId: Long,
    val type: Int,
    val depth: Long,
    val sortingPath: String,
    val isSyncEnabled: Boolean,
    val expireDays: Int,
    val subfolderCount: Int
)
