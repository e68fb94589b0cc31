/*
 * Defines the conversations virtual folder in three forms that must agree: an SQL where-clause
 * with bind arguments for the local mail table, a remote tag filter, and an in-memory test for one
 * mail. Each form admits only visible conversation mails of the given account whose folder type is
 * neither 3 nor 5.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

internal class ConversationsFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    /**
     * Folder types whose mails never appear here; the SQL below hard-codes the same values, so
     * both lists must change together.
     */
    private val excludedFolderTypes = setOf(
        3,
        5
    )

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selection: MutableList<String> = mutableListOf()
        val sqlSelection = StringBuilder()

        with(sqlSelection) {

            append("account_id = ? ")
            selection.add(accountId.toString())

            append("AND is_conversation = 1 ")

            append("AND hidden = 0 AND ")
            // Produces type NOT IN ('3','5'), with the numbers as quoted literals rather than
            // bound arguments.
            append("type NOT IN ('")
            append(3)
            append("','")
            append(5)
            append("')")
        }

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(sqlSelection.toString(), selection)
    }

    override fun getRemoteSelection(accountId: Long): String = "mail.attribute.tag:${@Suppress("DEPRECATION")SmartInboxTag.CONVERSATION}"

    /**
     * A null account id or hidden flag makes the check fail rather than match.
     */
    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean =
        mail.accountId?.let { it == accountId } == true
            && mail.isHidden?.let { it == 0 } == true
            && mail.isConversationMail == true
            && excludedFolderTypes.contains(folderType).not()
}
