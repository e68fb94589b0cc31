/*
 * Maps virtual folder type numbers to selection data: getFolderQuery looks the type up in the
 * injected map and asks that folder for a database selection or, for REMOTE, a remote string
 * wrapped with no arguments; getVirtualFolderSearchQuery is the REMOTE shortcut the syncs use.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder
import dagger.Reusable

/**
 * Provide Sql query for virtual folders.
 */
@Reusable
class VirtualFolderQueryProvider(private val virtualFolders: Map<Int, VirtualFolder>) {
    data class VirtualFolderSelectionData(
        val selection: String,
        val selectionArgs: List<String> = listOf()
    )

    /**
     * Answers from a fixed list without consulting virtualFolders, so a supported type can still
     * yield null from getFolderQuery.
     */
    fun isFolderTypeSupported(folderType: Int) = when (folderType) {
        -1,
        9,
        10,
        12,
        13,
        14 -> true
        else -> false
    }

    enum class VirtualFolderDataSource {
        DATABASE,
        REMOTE
    }

    fun getVirtualFolderSearchQuery(
        folderType: Int,
        accountId: Long
    ): VirtualFolderSelectionData? = getFolderQuery(folderType, VirtualFolderDataSource.REMOTE, accountId)

    @JvmOverloads
    fun getFolderQuery(
        folderType: Int,
        dataSource: VirtualFolderDataSource = VirtualFolderDataSource.DATABASE,
        accountId: Long
    ): VirtualFolderSelectionData? = virtualFolders[folderType].let { virtualFolder ->
        when (dataSource) {
            VirtualFolderDataSource.DATABASE -> virtualFolder?.getDatabaseSelection(accountId)
            VirtualFolderDataSource.REMOTE -> virtualFolder?.run {
                VirtualFolderSelectionData(getRemoteSelection(accountId))
            }
        }
    }
}
