/*
 * Saves, converts, loads and deletes mail drafts, and for saving and deleting it picks one of two
 * storage paths by the plugin's isNewDraftSyncEnabled flag. With the flag set, drafts and
 * attachments go through DraftRepo. Otherwise a MailEntity row and its attachment rows are written
 * through the DAOs, and then the draft id is handed to the plugin. Before either save path, an
 * existing draft whose account changed is deleted remotely from its old account. Draft and trash
 * folders are looked up by numeric folder type for the account.
 */
package com.meltarix.portal.android.mail.compose.draft

import android.database.sqlite.SQLiteException
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import dagger.Reusable
import io.reactivex.Single

@Reusable
class DraftHandler(
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin,
    private val mailDao: MailDao,
    private val folderDao: FolderDao,
    private val attachmentDao: AttachmentDao,
    private val attachmentHandler: AttachmentHandler,
    private val restMailEntityCreator: RestMailEntityCreator,
    private val attachmentEntityConverter: AttachmentEntityConverter,
    private val draftEntityConverter: DraftEntityConverter,
    private val mailBodyLoader: MailBodyLoader,
    private val draftRepo: DraftRepo,
    private val draftRepresentationConverter: DraftRepresentationConverter
) {

    /**
     * Returns the id of the saved draft from whichever store was used; the account-change check
     * runs on both paths, but its result only affects the MailDao path.
     */
    fun saveDraft(
        composeMailRepresentation: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        quotedMail: QuotedMail?
    ): Long {

        // Runs before persisting, since it may delete the draft from its original account.
        val deletedDraftFromOriginalAccount = deleteDraftIfAccountChanged(composeMailRepresentation)

        return if (composeModulePlugin.isNewDraftSyncEnabled) {
            persistDraftInDraftRepo(composeMailRepresentation, attachments, quotedMail)
        } else {
            // A draft just deleted from its old account is passed as forceNewDraft, so it is
            // inserted as a new row rather than updated under the old id.
            persistDraftInMailDb(composeMailRepresentation, attachments, quotedMail, deletedDraftFromOriginalAccount)
        }
    }

    private fun persistDraftInMailDb(
        composeMailRepresentation: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        quotedMail: QuotedMail?,
        deletedDraftFromOriginalAccount: Boolean
    ): Long {

        val insertedDraftEntity =
            persistDraftInLocalDatabase(composeMailRepresentation, attachments, quotedMail, deletedDraftFromOriginalAccount)
        // A null id after insert or update means no usable row exists, so this aborts before any
        // attachment rows are written against a missing mail id.
        val draftId = insertedDraftEntity.id ?: throw DraftPersistenceException(
            "Something went wrong with inserting / updating the draft in the local database")

        // Attachments need the draft id as their foreign key, so they are synced only after the
        // mail row exists.
        persistAttachmentsInDatabase(draftId, attachments)

        // The plugin is told about the draft only after the mail row and attachment rows are
        // written locally.
        composeModulePlugin.saveDraft(draftId)

        return insertedDraftEntity.id!!
    }

    private fun persistDraftInDraftRepo(
        composeMailRepresentation: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        quotedMail: QuotedMail?
    ): Long {
        // The quoted mail goes into the draft representation, and each attachment is converted on
        // its own.
        val draftRepresentation = draftRepresentationConverter
            .convertToDraftRepresentation(composeMailRepresentation, quotedMail)
        val attachmentRepresentations = attachments.map { draftRepresentationConverter.convertToAttachmentRepresentation(it) }
        try {
            return draftRepo.persistDraft(draftRepresentation, attachmentRepresentations).draftId
        } catch (e: SQLiteException) {
            // Only SQLiteException is wrapped, so callers see the same DraftPersistenceException
            // as on the MailDao path; any other exception passes through unchanged.
            throw DraftPersistenceException(
                "Something went wrong with inserting / updating the draft in the local database")
        }
    }

    fun convertMailEntity(mailEntity: MailEntity, fromIdentity: ComposeIdentity): ComposeMailRepresentation {
        return draftEntityConverter.convertToComposeMailRepresentation(mailEntity, fromIdentity)
    }

    fun deleteDraft(
        composeMailRepresentation: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>?,
        deleteAttachmentFiles: Boolean
    ) {
        val composeMailData = composeMailRepresentation.composeMailData
        // A new draft was never stored, so only its local files (below) are cleaned up.
        if (!composeMailData.isNewDraft) {
            if (composeModulePlugin.isNewDraftSyncEnabled) {
                // The draft is first marked hidden, then the account's hidden drafts are deleted.
                draftRepo.setDraftItemHidden(listOf(composeMailData.draftMailId), composeMailData.accountId)
                draftRepo.deleteHiddenDrafts(composeMailData.accountId)
                } else {
                    // Throws IllegalStateException if the account has no trash folder with a path.
                    deleteDraftFromRemote(composeMailData.draftMailId, composeMailData.accountId)
                    // Delete attachments in local DB
                    if (deleteAttachmentFiles && attachments != null) {
                        for (attachment in attachments) {
                            // Attachments without an id were never stored, so there is no row to
                            // delete.
                            attachment.id?.let { attachmentDao.deleteAttachment(it) }
                        }
                    }
                }
            }

        // Delete local attachment files
        if (deleteAttachmentFiles && attachments != null) {
            for (attachment in attachments) {
                // Only files that came from the local filesystem are removed; this also runs for
                // new drafts.
                if (attachment.attachmentSource == AttachmentSource.LOCAL_FILESYSTEM) {
                    attachmentHandler.removeLocalAttachment(attachment)
                }
            }
        }
    }

    /**
     * With new draft sync, the list is passed through DraftRepo and converted back; otherwise the
     * given list is returned unchanged, or an empty list for null.
     */
    fun getUpdatedAttachments(composeMailRepresentation: ComposeMailRepresentation, attachments: List<ComposeAttachmentRepresentation>?): List<ComposeAttachmentRepresentation> {
        if (composeModulePlugin.isNewDraftSyncEnabled) {
            val attachmentRepresentations = attachments?.map {
                draftRepresentationConverter.convertToAttachmentRepresentation(it)
            } ?: emptyList()

            // This conversion gets no quoted mail, unlike the one used when saving.
            val updatedDraftAttachments = draftRepo.getUpdatedDraftAttachments(
                draftRepresentationConverter.convertToDraftRepresentation(composeMailRepresentation),
                attachmentRepresentations)

            return updatedDraftAttachments.map { draftRepresentationConverter.convertFromAttachmentRepresentation(it) }
        }
        return attachments ?: emptyList()
    }

    fun loadDraftMailBody(draftId: Long): Single<MailEntity> {
        return mailBodyLoader.loadMailBody(draftId)
    }

    private fun deleteDraftFromRemote(draftMailId: Long, accountId: Long) {
        val trashFolderPath = getTrashFolderPath(accountId)
        composeModulePlugin.deleteDraft(draftMailId, trashFolderPath)
    }

    private fun persistDraftInLocalDatabase(
        composeMailRepresentation: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        quotedMail: QuotedMail?,
        forceNewDraft: Boolean
    ): MailEntity {
        val draftMailEntity = createDraftMailEntity(composeMailRepresentation, attachments, quotedMail)
        // For example, isNewDraft false with forceNewDraft true still inserts, because the old row
        // belongs to the other account.
        return if (composeMailRepresentation.composeMailData.isNewDraft || forceNewDraft) {
            mailDao.insertMail(draftMailEntity)
        } else {
            // Updating needs the stored row, since its id and uid are copied onto the freshly
            // built entity.
            val queriedEntity = mailDao.getMail(composeMailRepresentation.composeMailData.draftMailId)
                ?: throw DraftPersistenceException("The draft with id ${composeMailRepresentation.composeMailData.draftMailId} could not be queried from the database")

            val updatedMailEntity = draftMailEntity.copy(
                id = queriedEntity.id,
                uid = queriedEntity.uid)

            mailDao.updateMail(updatedMailEntity)
            updatedMailEntity
        }
    }

    /**
     * Diffs stored rows against the given list by id. With stored ids [1, 2, 3] and given ids [2,
     * 3] plus one attachment without id, row 1 is deleted and one new row is inserted. Given
     * attachments whose id is not stored are neither inserted nor deleted, and stored ones are
     * never updated.
     */
    private fun persistAttachmentsInDatabase(mailId: Long, attachments: List<ComposeAttachmentRepresentation>) {
        val persistedAttachments = attachmentDao.getAttachments(mailId)
        val persistedAttachmentsIds = persistedAttachments.mapNotNull { attachmentEntity -> attachmentEntity.id }
        val attachmentRepresentationIds = attachments.mapNotNull { attachmentRepresentation -> attachmentRepresentation.id }

        // deleted attachments:
        val deletedAttachmentIds = persistedAttachmentsIds - attachmentRepresentationIds
        for (deletedAttachmentId in deletedAttachmentIds) {
            attachmentDao.deleteAttachment(deletedAttachmentId)
        }

        // insert new attachments:
        val newAttachments = attachments.filter { it.id == null }
        val newAttachmentsEntities = newAttachments.map { attachmentRepresentation ->
            attachmentEntityConverter.convertToAttachmentEntity(mailId, attachmentRepresentation)
        }
        for (newAttachmentEntity in newAttachmentsEntities) {
            attachmentDao.insertAttachment(newAttachmentEntity)
        }
    }

    private fun createDraftMailEntity(
        composeMailRepresentation: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        quotedMail: QuotedMail?
    ): MailEntity {
        val draftFolderId = getDraftFolderId(composeMailRepresentation.composeMailData.accountId)

        // The has-attachments flag comes from whether the given list is non-empty.
        return restMailEntityCreator.createDraftEntity(
            composeMailRepresentation, draftFolderId, attachments.isNotEmpty(), quotedMail, false)
    }

    private fun getDraftFolderId(accountId: Long): Long {
        // folder type 1: drafts
        val entity = folderDao.getFoldersByType(accountId, 1).firstOrNull()
            ?: throw IllegalStateException(
                "Failed to load drafts folder, does it exist? ")
        return entity.id
    }

    private fun getTrashFolderPath(accountId: Long): String {
        // folder type 3: trash
        val entity = folderDao.getFoldersByType(accountId, 3).firstOrNull()
        return entity?.path ?: throw IllegalStateException("Failed to load trash folder path, does it exist? ")
    }

    /**
     * Returns true only when the draft is already stored in MailDao under a different account id
     * than the compose data, after asking the plugin to delete that old copy. A missing row or a
     * new draft returns false.
     */
    private fun deleteDraftIfAccountChanged(composeMailRepresentation: ComposeMailRepresentation): Boolean {
        var didDeleteDraft = false
        if (!composeMailRepresentation.composeMailData.isNewDraft) {
            val persistedMailEntity = mailDao.getMail(composeMailRepresentation.composeMailData.draftMailId)
            if (persistedMailEntity != null) {
                if (composeMailRepresentation.composeMailData.accountId != persistedMailEntity.accountId) {
                    didDeleteDraft = true
                    // The old row's own id and account are used, so the copy is moved to the old
                    // account's trash; both must be non-null.
                    deleteDraftFromRemote(persistedMailEntity.id!!, persistedMailEntity.accountId!!)
                }
            }
        }
        return didDeleteDraft
    }
}
