/*
 * Base for the virtual folders: each subclass supplies a local SQL selection, an in-memory
 * membership test and a remote query string for an account. This class shares the conversations
 * feature lookup and the category column mapping that the general folder uses to exclude
 * categorized mails.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

abstract class VirtualFolder(private val featureManager: Lazy<FeatureManager>) {

    abstract fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData
    abstract fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean
    abstract fun getRemoteSelection(accountId: Long): String

    /**
     * Resolves the lazily injected FeatureManager on each call.
     */
    fun conversationFeatureActive(accountId: Long) =
            featureManager.get().isFeatureActivatedForAccount(accountId, FeatureEnum.CONVERSATIONS_CATEGORY)

    /**
     * Map each virtual folder to its column (used for filtering out from general folder)
     */
    fun generateVirtualFolderColumnMapping(accountId: Long): Map<Int, List<String>> =
            mutableMapOf(
                10 to listOf("is_newsletter"),
                14 to
                    listOf("is_social_media", "is_dating")
            ).apply {
                // Key 13 is added last and only when the feature is on, so callers iterating the
                // map see it after 10 and 14.
                if (conversationFeatureActive(accountId)) {
                    this[13] = listOf("is_conversation")
                }
            }.toMap()
}
