/*
 * Defines the starred-mail virtual folder as a local SQL filter, a remote flag query and an
 * in-memory check, each limited to visible mails of one account.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

internal class FavoritesFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selection: MutableList<String> = mutableListOf()
        val sqlSelection = StringBuilder()

        with(sqlSelection) {

            // The three placeholders are bound in order: account id, then "1" for starred, then
            // "0" for hidden, so the argument list must keep this order.
            append("account_id = ? AND starred = ? AND hidden = ?")
            selection.add(accountId.toString())
            selection.add("1")
            selection.add("0")
        }

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(sqlSelection.toString(), selection)
    }

    /**
     * The folder type is not consulted here, so starred mails in any folder qualify; a null
     * account id or hidden flag yields false.
     */
    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean =
        mail.accountId?.let { it == accountId } == true
            && mail.isHidden?.let { it == 0 } == true
            && mail.isStarred

    override fun getRemoteSelection(accountId: Long): String = "mail.attribute.isFlagged:true"
}
