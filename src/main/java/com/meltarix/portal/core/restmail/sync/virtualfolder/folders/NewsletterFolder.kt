/*
 * Defines the newsletter virtual folder as a local SQL filter, a remote tag query and an in-memory
 * check, each limited to visible newsletter mails of one account whose folder type is neither 3
 * nor 5.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

internal class NewsletterFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    /**
     * Repeated as literals in the SQL type clause, so keep both lists equal.
     */
    private val excludedFolderTypes = setOf(
        3,
        5
    )

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selection: MutableList<String> = mutableListOf()
        val sqlSelection = StringBuilder()

        with(sqlSelection) {

            // Only the account id is bound; the newsletter and hidden conditions are inline
            // constants.
            append("account_id = ? AND ")
            selection.add(accountId.toString())
            append("is_newsletter = 1 AND hidden = 0 AND ")

            append("type NOT IN ('")
            append(3)
            append("','")
            append(5)
            append("')")
        }

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(sqlSelection.toString(), selection)
    }

    override fun getRemoteSelection(accountId: Long) = "mail.attribute.tag:${@Suppress("DEPRECATION")SmartInboxTag.NEWSLETTER}"

    /**
     * A null account id or hidden flag fails the check rather than matching.
     */
    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean =
        mail.accountId?.let { it == accountId } == true
            && mail.isHidden?.let { it == 0 } == true
            && mail.isNewsletter == true
            && excludedFolderTypes.contains(folderType).not()
}
