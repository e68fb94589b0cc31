/*
 * Selects visible email-type mails with folder type 0 or 6 across every account. The remote
 * selection is empty, and the in-memory check is constantly false.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.model.MessageType
import dagger.Lazy

internal class UnifiedInboxFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selection: MutableList<String> = mutableListOf()
        val sqlSelection = StringBuilder()

        with(sqlSelection) {

            // accountId is not used and no account_id condition appears. Four arguments are bound
            // in order: type 0, type 6, hidden 0, then mail type.
            append("( type = ? OR type = ? ) AND hidden = ? AND mail_type = ?")
            selection.add(0.toString())
            selection.add(6.toString())
            selection.add("0")
            selection.add(MessageType.EMAIL.text)
        }

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(sqlSelection.toString(), selection)
    }

    override fun getRemoteSelection(accountId: Long): String = ""

    /**
     * Returns false for every mail, so this folder never accepts a mail through the in-memory
     * check.
     */
    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean = false
}
