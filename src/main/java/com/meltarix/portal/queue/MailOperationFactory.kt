/*
 * Turns stored queue entries back into runnable mail operations such as flagging, moving,
 * deleting, spam marking, folder listing and refresh, folder emptying and draft upload. For a
 * stored entity, mapOperationDataClass gives the data class for its operation type, and
 * createOperation switches on the same type, casts the data and hands it to the matching create
 * method. Each create method pulls only the Lazy dependencies that operation's constructor takes.
 * Both switches must list the same types with the same data classes, or restored entries fail on
 * the cast or on the unknown-type branch.
 */
package com.meltarix.portal.queue

import android.content.Context

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.inboxad.InboxAdDeleter
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationData
import com.meltarix.portal.android.mail.operationqueue.OperationFactory
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.queue.delete.DeleteMailsOperation
import com.meltarix.portal.queue.delete.DeleteMailsOperationData
import com.meltarix.portal.queue.draftupload.UploadDraftOperation
import com.meltarix.portal.queue.draftupload.UploadDraftOperationData
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperation
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperationData
import com.meltarix.portal.queue.listfolders.ListFoldersOperation
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData
import com.meltarix.portal.queue.move.MoveMailsOperation
import com.meltarix.portal.queue.move.MoveMailsOperationData
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperation
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData
import com.meltarix.portal.queue.setflag.SetFlagOperation
import com.meltarix.portal.queue.setflag.SetFlagOperationData
import com.meltarix.portal.queue.setspam.SetSpamOperation
import com.meltarix.portal.queue.setspam.SetSpamOperationData

import dagger.Lazy
import dagger.Reusable

@Reusable
class MailOperationFactory(
    private val folderClientProvider: Lazy<FolderProviderClient>,
    private val mailProviderClient: Lazy<MailProviderClient>,
    private val mailCommunicatorProvider: Lazy<MailCommunicatorProvider>,
    private val commandsProvider: Lazy<CommandsProvider>,
    private val inboxAdDeleter: Lazy<InboxAdDeleter>,
    private val preferences: Lazy<Preferences>,
    private val mailSyncer: Lazy<MailSyncer>,
    private val context: Lazy<Context>,
    private val specialFolderDetector: Lazy<SpecialFolderDetector>,
    private val messageDispatcher: Lazy<AppMessageDispatcher>,
    private val virtualFolderUnreadCountHelper: Lazy<VirtualFolderUnreadCountHelper>
) : OperationFactory() {

    /**
     * Flag changes get the dispatcher, both mail and folder clients, commands, preferences and the
     * virtual-folder unread-count helper.
     */
    fun createSetFlagOperation(data: SetFlagOperationData): SetFlagOperation {
        return SetFlagOperation(
            data,
            messageDispatcher.get(),
            mailProviderClient.get(),
            folderClientProvider.get(),
            commandsProvider.get(),
            preferences.get(),
            virtualFolderUnreadCountHelper.get()
        )
    }

    /**
     * Refresh is the only operation that takes the MailSyncer. It takes neither the dispatcher nor
     * the mail client.
     */
    fun createRefreshFolderOperation(data: RefreshFolderOperationData): RefreshFolderOperation {
        return RefreshFolderOperation(
            data,
            preferences.get(),
            mailSyncer.get(),
            folderClientProvider.get()
        )
    }

    /**
     * Folder listing is the only user of the mail communicator, Context and SpecialFolderDetector.
     * Like refresh, it takes no dispatcher.
     */
    fun createListFolderOperation(data: ListFoldersOperationData): ListFoldersOperation {
        return ListFoldersOperation(
            data,
            mailCommunicatorProvider.get(),
            folderClientProvider.get(),
            preferences.get(),
            context.get(),
            specialFolderDetector.get(),
            commandsProvider.get(),
            virtualFolderUnreadCountHelper.get()
        )
    }

    /**
     * A move takes the same six dependencies as a flag change, in a different constructor order.
     * Keep the argument order aligned with the MoveMailsOperation constructor.
     */
    fun createMoveMailsOperation(data: MoveMailsOperationData): MoveMailsOperation {
        return MoveMailsOperation(
            data,
            messageDispatcher.get(),
            commandsProvider.get(),
            mailProviderClient.get(),
            folderClientProvider.get(),
            preferences.get(),
            virtualFolderUnreadCountHelper.get()
        )
    }

    /**
     * Deletion is the only operation that receives the InboxAdDeleter, in addition to the
     * flag-style dependencies.
     */
    fun createDeleteMailOperation(data: DeleteMailsOperationData): DeleteMailsOperation {
        return DeleteMailsOperation(
            data,
            messageDispatcher.get(),
            folderClientProvider.get(),
            mailProviderClient.get(),
            commandsProvider.get(),
            inboxAdDeleter.get(),
            preferences.get(),
            virtualFolderUnreadCountHelper.get()
        )
    }

    /**
     * Emptying a folder needs only the dispatcher, commands and the mail client. It gets no folder
     * client or unread-count helper.
     */
    fun createEmptyFolderOperation(data: EmptyFolderOperationData): EmptyFolderOperation {
        return EmptyFolderOperation(
            data,
            messageDispatcher.get(),
            commandsProvider.get(),
            mailProviderClient.get()
        )
    }

    /**
     * Draft upload takes the dispatcher, commands and preferences, and no database client at all.
     */
    fun createUploadDraftOperation(data: UploadDraftOperationData): UploadDraftOperation {
        return UploadDraftOperation(
            data,
            messageDispatcher.get(),
            commandsProvider.get(),
            preferences.get()
        )
    }

    fun createSetSpamOperation(data: SetSpamOperationData): SetSpamOperation {
        return SetSpamOperation(
            data,
            messageDispatcher.get(),
            folderClientProvider.get(),
            mailProviderClient.get(),
            preferences.get(),
            commandsProvider.get(),
            virtualFolderUnreadCountHelper.get()
        )
    }

    /**
     * Throws IllegalArgumentException for a type with no branch. If the data object is not of the
     * class mapped to its type, the cast throws ClassCastException. For example, an entity of type
     * MOVE must carry MoveMailsOperationData and yields a MoveMailsOperation.
     */
    override fun createOperation(
        operationStoreEntity: OperationStoreEntity,
        operationData: OperationData
    ): Operation<out OperationData> {
        // The when is keyed only on the stored operationType. The runtime class of operationData
        // is not inspected before the cast.
        return when (operationStoreEntity.operationType) {
            MailOperations.SET_FLAG -> createSetFlagOperation(operationData as SetFlagOperationData)
            MailOperations.MOVE -> createMoveMailsOperation(operationData as MoveMailsOperationData)
            MailOperations.LIST_FOLDERS -> createListFolderOperation(operationData as ListFoldersOperationData)
            MailOperations.REFRESH_FOLDER -> createRefreshFolderOperation(operationData as RefreshFolderOperationData)
            MailOperations.EMPTY_FOLDER -> createEmptyFolderOperation(operationData as EmptyFolderOperationData)
            MailOperations.UPLOAD_DRAFT -> createUploadDraftOperation(operationData as UploadDraftOperationData)
            MailOperations.DELETE -> createDeleteMailOperation(operationData as DeleteMailsOperationData)
            MailOperations.SET_SPAM -> createSetSpamOperation(operationData as SetSpamOperationData)
            else -> throw java.lang.IllegalArgumentException("Could not find operation type " + operationStoreEntity.operationType)
        }
    }

    /**
     * Returns the data class to use for an entity's stored type. For MOVE it returns
     * MoveMailsOperationData, which is exactly what createOperation casts to for MOVE. A new
     * operation type needs a matching branch here and in createOperation, or it is rejected with
     * the same IllegalArgumentException message.
     */
    override fun mapOperationDataClass(operationStoreEntity: OperationStoreEntity): Class<out OperationData> {
        return when (operationStoreEntity.operationType) {
            MailOperations.SET_FLAG -> SetFlagOperationData::class.java
            MailOperations.MOVE -> MoveMailsOperationData::class.java
            MailOperations.LIST_FOLDERS -> ListFoldersOperationData::class.java
            MailOperations.REFRESH_FOLDER -> RefreshFolderOperationData::class.java
            MailOperations.EMPTY_FOLDER -> EmptyFolderOperationData::class.java
            MailOperations.UPLOAD_DRAFT -> UploadDraftOperationData::class.java
            MailOperations.DELETE -> DeleteMailsOperationData::class.java
            MailOperations.SET_SPAM -> SetSpamOperationData::class.java
            else -> throw java.lang.IllegalArgumentException("Could not find operation type " + operationStoreEntity.operationType)
        }
    }
}
