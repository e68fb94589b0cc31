/*
 * Defines one virtual folder that covers both social media and dating mails, in SQL, remote tag
 * and in-memory form, for visible mails of one account whose folder type is neither 3 nor 5.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

internal class SocialMediaFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    /**
     * Mirrors the literals in the SQL type clause.
     */
    private val excludedFolderTypes = setOf(
        3,
        5
    )

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selection: MutableList<String> = mutableListOf()
        val sqlSelection = StringBuilder()

        with(sqlSelection) {

            append("account_id = ? AND ")
            selection.add(accountId.toString())

            // The OR is parenthesised so that hidden = 0 and the type clause apply to both flags,
            // matching the && around the || in isMailPartOfVirtualFolder.
            append("(is_social_media = 1 OR is_dating = 1 ) AND hidden = 0 AND ")

            append("type NOT IN ('")
            append(3)
            append("','")
            append(5)
            append("')")
        }

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(sqlSelection.toString(), selection)
    }

    /**
     * Puts both tags after one prefix, separated by a comma: the social media tag, then the dating
     * tag, each in its string form.
     */
    override fun getRemoteSelection(accountId: Long): String = "mail.attribute.tag:" +
        @Suppress("DEPRECATION")SmartInboxTag.SOCIAL_MEDIA +
        "," + @Suppress("DEPRECATION") SmartInboxTag.DATING

    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean =
        mail.accountId?.let { it == accountId } == true
            && mail.isHidden?.let { it == 0 } == true
            && (mail.isSocialMediaMail || mail.isDatingMail)
            && excludedFolderTypes.contains(folderType).not()
}
