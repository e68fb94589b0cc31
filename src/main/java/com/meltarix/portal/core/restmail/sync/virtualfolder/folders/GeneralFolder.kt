/*
 * Defines the general inbox as the complement of the category folders: visible email-type mails of
 * one account that carry no category flag and whose folder type is not 3, 5, 2, 4 or 1. The
 * category columns come from generateVirtualFolderColumnMapping, so conversations are excluded
 * only when the conversations feature is on for the account, and the remote query and in-memory
 * check follow the same toggle.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.model.MessageType
import dagger.Lazy

/**
 * generic inbox with default mails that are not categorized as other virtual folders.
 */
internal class GeneralFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    /**
     * Must match the literal type list appended in getDatabaseSelection, so the local query and
     * isMailPartOfVirtualFolder agree.
     */
    private val excludedFolderTypes = setOf(
        3,
        5,
        2,
        4,
        1
    )

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selection: MutableList<String> = mutableListOf()
        val sqlSelection = StringBuilder()

        with(sqlSelection) {

            append("account_id = ? AND ")
            selection.add(accountId.toString())

            append("hidden = 0 AND ")

            // Binds MessageType.EMAIL.text, so other mail types are left out.
            append("mail_type = ? AND ")
            selection.add(MessageType.EMAIL.text)

            // Forces each category column to zero. With conversations active this appends
            // is_newsletter = 0 AND is_social_media = 0 AND is_dating = 0 AND is_conversation = 0
            // AND; with it off, the last term is absent. Every term ends in AND, which the type
            // clause below closes.
            generateVirtualFolderColumnMapping(accountId).values.forEach {
                it.forEach { column ->
                    append("$column = 0 AND ")
                }
            }

            append("type NOT IN ('")
            append(3)
            append("','")
            append(5)
            append("','")
            append(2)
            append("','")
            append(4)
            append("','")
            append(1)
            append("')")
        }

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(sqlSelection.toString(), selection)
    }

    /**
     * Builds the tags to exclude remotely, joined by commas; the conversation tag is added only
     * under the same feature check that governs the local columns.
     */
    override fun getRemoteSelection(accountId: Long): String {
        val excludedTags = mutableListOf<SmartInboxTag>()
        with(excludedTags) {
            add(@Suppress("DEPRECATION") SmartInboxTag.SOCIAL_MEDIA)
            add(@Suppress("DEPRECATION")SmartInboxTag.DATING)
            add(@Suppress("DEPRECATION")SmartInboxTag.NEWSLETTER)
            if (conversationFeatureActive(accountId)) {
                @Suppress("DEPRECATION")
                add(SmartInboxTag.CONVERSATION)
            }
        }
        val withoutTag = excludedTags.joinToString(",")

        return "mail.attribute.without-tag:$withoutTag"
    }

    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean =
        mail.accountId?.let { it == accountId } == true
            && mail.isHidden?.let { it == 0 } == true
            && mail.mailType == MessageType.EMAIL.text
            && isCategorizedMail(
            mail,
            conversationFeatureActive(accountId),
            generateVirtualFolderColumnMapping(accountId).keys
        ).not()
            && excludedFolderTypes.contains(folderType).not()

    /**
     * Returns true as soon as the mail matches any key in virtualFolders: 10 checks the newsletter
     * flag, 13 checks the conversation flag together with conversationsActive, and 14 checks the
     * social media or dating flag. Keys without a branch are ignored, and an empty set gives
     * false.
     */
    @SuppressWarnings("CyclomaticComplexMethod")
    private fun isCategorizedMail(mail: Mail, conversationsActive: Boolean, virtualFolders: Set<Int>): Boolean {
        virtualFolders.forEach {
            when (it) {
                // newsletter folder
                10 -> {
                    val isCategorized = mail.isNewsletter
                    if (isCategorized) {
                        return true
                    }
                }
                // conversation folder
                13 -> {
                    val isCategorized = mail.isConversationMail
                    if (isCategorized && conversationsActive) {
                        return true
                    }
                }
                // social media and dating folder
                14 -> {
                    val isCategorized = mail.isSocialMediaMail || mail.isDatingMail
                    if (isCategorized) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
