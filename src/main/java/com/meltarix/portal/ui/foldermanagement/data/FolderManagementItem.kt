/*
 * Defines the two row kinds of the folder management list. It also converts a MailFolder into a
 * folder row, dropping path, depth and sortingPath.
 */
package com.meltarix.portal.ui.foldermanagement.data

import com.meltarix.portal.ui.foldermanagement.MailFolder

/**
 * An entry of the folder management list: a folder, or the alphabetic sorting switch shown above
 * the top level folders.
 */
sealed class FolderManagementItem

/**
 * Carries the switch state, so an item with a different value does not equal the old one.
 */
data class FolderManagementSortingItem(val alphabeticSorting: Boolean) : FolderManagementItem()

data class FolderManagementFolderItem(
    val id: Long,
    val name: String,
    val parenFolderId: Long,
    val type: Int,
    val isSyncEnabled: Boolean,
    val expireDays: Int,
    val subfolderCount: Int
) : FolderManagementItem()

/** The level above all folders; its children are the account's top level folders. */
@JvmField
val ROOT_FOLDER = FolderManagementFolderItem(-1L, "", -1L, -1, false, 0, 0)

/**
 * parentFolderId is stored as parenFolderId, which the view model reads when it steps up a level.
 */
fun MailFolder.toFolderManagementFolderItem() =
    FolderManagementFolderItem(id, name, parentFolderId, type, isSyncEnabled, expireDays, subfolderCount)
