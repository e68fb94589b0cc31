/*
 * Turns intent-based requests into mail operations and adds them to an operation queue.
 * enqueueOperation records a breadcrumb, picks one private enqueue method from a numeric operation
 * type, and logs and reports any OperationQueueException it catches. Most paths that take message
 * ids first load those mails and group them by account, then by folder. One operation is then
 * built through the factory for each account-folder pair and handed to queue. Folders are found
 * through folderProviderClient by id, name or numeric type, and when a needed folder is not found
 * the operation is often skipped without an error.
 */
package com.meltarix.portal.service

import android.content.Intent
import android.database.Cursor

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import com.meltarix.portal.android.mail.operationqueue.OperationQueueException
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.Flag
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.orm.MailConverter
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.model.MessageType
import com.meltarix.portal.queue.MailOperationFactory
import com.meltarix.portal.queue.delete.DeleteMailsOperationData
import com.meltarix.portal.queue.draftupload.UploadDraftOperationData
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperationData
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData
import com.meltarix.portal.queue.move.MoveMailsOperationData
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData
import com.meltarix.portal.queue.setflag.SetFlagOperationData
import com.meltarix.portal.queue.setspam.SetSpamOperationData
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import timber.log.Timber

/**
 * All collaborators are injected and exposed as public properties. The class holds no other state,
 * so each call works only from its intent and these clients.
 */
class OperationEnqueuer(
    val mailProviderClient: MailProviderClient,
    val preferences: Preferences,
    val conversionHelper: ConversionHelper,
    val folderProviderClient: FolderProviderClient,
    val factory: MailOperationFactory,
    val queue: OperationQueue,
    val crashManager: CrashManager
) {

    fun enqueueOperation(intent: Intent, operationType: Int) {

        // The breadcrumb is added before dispatch, so it is recorded even when the request is then
        // rejected as unknown or malformed.
        crashManager.addBreadcrumb(
            GenericBreadcrumb(
                message = "Enqueueing new operation",
                category = "Operation Queue",
                data = mapOf("intent-data" to createIntentExtrasString(intent))
            )
        )

        try {
            // Each type routes to exactly one method. Types 42 and 80 share the refresh path, and
            // 25 queues nothing but still reaches the success log below.
            when (operationType) {
                3 -> enqueueDelete(intent)
                8 -> enqueueMove(intent)
                42, 80 -> enqueueRefresh(intent)
                21 -> enqueueListFolders(intent)
                25 -> {
                    Timber.i("Will ignore Process pending operations")
                }
                7 -> {
                    enqueueSetSpam(intent)
                }
                39 -> {
                    enqueueEmptyFolder(intent)
                }
                4 -> enqueueSetFlag(intent, Flag.SEEN)

                6 -> enqueueSetFlag(intent, Flag.FLAGGED)

                31 -> enqueueSetFlag(intent, Flag.FORWARDED)

                32 -> enqueueSetFlag(intent, Flag.ANSWERED)

                38 -> enqueueDeleteForHiddenMails(intent)

                26 -> enqueueUploadDraft(intent)

                else -> throw OperationQueueException("Unknown operation type")
            }

            Timber.w("Queued operation successfully, operation type: $operationType")
        } catch (operationQueueException: OperationQueueException) {
            Timber.e(
                operationQueueException,
                "Unable to queue operation, operation type: $operationType, data: ${createIntentExtrasString(intent)}"
            )
            // The extras string is built again for the crash report, so the same intent is
            // rendered up to three times on this path.
            crashManager.submitHandledCrash(
                operationQueueException,
                "Unable to queue operation, operation type: $operationType, data: ${createIntentExtrasString(intent)}"
            )
        }
    }

    /**
     * folderMap holds one account's mails keyed by source folder id. The target folder is looked
     * up by type for every entry: 5 when marking spam, 0 otherwise. If that folder does not exist,
     * the mails in that entry are skipped with no error. Message uids, not row ids, go into the
     * operation data.
     */
    private fun queueSetSpamPerFolder(folderMap: Map<Long, List<Mail>>, accountId: Long, isSpam: Boolean) {
        for ((key, value) in folderMap) {
            val folderId = key
            val localFolder = if (isSpam) {
                folderProviderClient.getMailFolderByType(accountId, 5)
            } else {
                folderProviderClient.getMailFolderByType(accountId, 0)
            }
            if (localFolder != null) {
                val localFolderId = localFolder.id
                val messageUids = value.map { it.uid }.toTypedArray()
                val requestData = SetSpamOperationData(folderId, localFolderId, accountId, messageUids, isSpam)
                queue.addToQueue(factory.createSetSpamOperation(requestData))
            }
        }
    }

    /**
     * This method will parse the messageIds so that one spam operation per
     * account and folder will be triggered.
     */
    private fun enqueueSetSpam(intent: Intent) {
        // Both extras must be present, so IS_SPAM's default of false is never used.
        if (!intent.hasExtra("MESSAGES_IDs") || !intent.hasExtra("IS_SPAM")) {
            throw CommandException("Unable to set spam operation, missing required data in the provided intent")
        }
        val isSpam = intent.getBooleanExtra("IS_SPAM", false)
        val messageIds: LongArray = intent.getLongArrayExtra("MESSAGES_IDs")!!
        val splitByAccountAndFolder = splitMessagesByAccountAndFolder(messageIds)

        for ((key, value) in splitByAccountAndFolder) {
            queueSetSpamPerFolder(value, key, isSpam)
        }
    }

    private fun enqueueUploadDraft(intent: Intent) {
        // Neither extra is checked, so a missing MESSAGE_ID reaches the operation data as -777.
        val accountUid = intent.getStringExtra("ACCOUNT_UID")
        val messageId = intent.getLongExtra("MESSAGE_ID", -777L)
        val account = getAccount(accountUid)
            ?: throw OperationQueueException("Unable to queue operation")
        // When the account has no folder of type 1, nothing is queued and no error is raised.
        val localFolder = folderProviderClient.getMailFolderByType(account.id, 1)

        localFolder?.let { folder ->
            val queueOperationData = UploadDraftOperationData(folder.id, account.id, messageId)

            queue.addToQueue(factory.createUploadDraftOperation(queueOperationData))
        }
    }

    private fun enqueueSetFlag(intent: Intent, flag: Flag) {
        // A batch in MESSAGES_IDs wins over a single MESSAGE_ID. With neither extra, id 0 is used.
        val messageIds: LongArray = if (intent.hasExtra("MESSAGES_IDs")) {
            intent.getLongArrayExtra("MESSAGES_IDs")!!
        } else {
            longArrayOf(intent.getLongExtra("MESSAGE_ID", 0L))
        }

        val splitByAccountAndFolder = splitMessagesByAccountAndFolder(messageIds)

        // NEW_STAR_STATE takes priority. NEW_UNREAD_STATE is inverted, so NEW_UNREAD_STATE=true
        // gives newState false. With neither extra the new state is true. Whichever value is
        // chosen applies to the flag passed into this call.
        val newState = when {
            intent.hasExtra("NEW_STAR_STATE") -> intent.getBooleanExtra("NEW_STAR_STATE", false)
            intent.hasExtra("NEW_UNREAD_STATE") -> !intent.getBooleanExtra("NEW_UNREAD_STATE", false)
            else -> true
        }

        for ((key, value) in splitByAccountAndFolder) {
            val accountId = key
            for ((key1, value1) in value) {
                val folderId = key1
                // Unlike the spam and move paths, this operation gets local mail ids rather than
                // uids.
                val setFlagData = SetFlagOperationData(
                    folderId, accountId,
                    value1.map { it.id },
                    flag,
                    newState
                )
                queue.addToQueue(factory.createSetFlagOperation(setFlagData))
            }
        }
    }

    private fun enqueueEmptyFolder(intent: Intent) {
        // Missing extras fall back to account -123 and folder type 7. The lookup below then
        // decides whether to throw.
        val accountId = intent.getLongExtra("ACCOUNT_ID", -123L)
        val folderType = intent.getIntExtra("FOLDER_TYPE", 7)
        val trash = folderProviderClient.getMailFolderByType(accountId, folderType)
            ?: throw OperationQueueException("Unable to queue operation")

        // Both the requested type and the resolved folder id are passed on.
        val request = EmptyFolderOperationData(accountId, folderType, trash.id)

        queue.addToQueue(factory.createEmptyFolderOperation(request))
    }

    private fun enqueueDeleteForHiddenMails(intent: Intent) {
        if (!intent.hasExtra("FOLDER_ID")) {
            throw OperationQueueException("Unable to queue operation")
        }
        val folderId = intent.getLongExtra("FOLDER_ID", -123L)
        // The cursor is only read inside runAndClose. That helper does nothing for a null cursor
        // and closes a non-null one afterwards, even if parsing throws.
        mailProviderClient.getSwipedMails(folderId, arrayOf("_id", "mail_type", "uid"))
            .runAndClose { cursor ->
                val messagesIdsToDeleteImmediately: LongArray = MailConverter.parseToList(cursor).mapNotNull {
                    // Mails of type EMAIL are kept for one grouped delete. Every other type is
                    // deleted on its own with skipMoveToTrash set to true, then mapped to null so
                    // that mapNotNull drops it.
                    if (MessageType.EMAIL == MessageType.fromString(it.mailType)) {
                        Timber.d("delete hidden mail %s", it.id)
                        return@mapNotNull it.id
                    } else {
                        Timber.d("delete hidden InboxAd %s", it.id)
                        enqueueDeleteForSingleMail(it.id, true)
                    }
                    null
                }.toLongArray()
                // The kept ids are loaded and grouped again in queueDeleteForMails, so the type of
                // each source folder decides whether the last boolean of the operation data is
                // true or false.
                queueDeleteForMails(messagesIdsToDeleteImmediately)
            }
    }

    private fun enqueueListFolders(intent: Intent) {
        if (!intent.hasExtra("ACCOUNT_ID")) {
            throw OperationQueueException(
                "Unable to queue refresh folder list operation, " +
                        "missing required data in the provided intent"
            )
        }
        val accountId = intent.getLongExtra("ACCOUNT_ID", 0)
        // Folder listing covers the whole account, so the folder id is the FOLDER_ID_INVALID
        // marker.
        val listFoldersData = ListFoldersOperationData(FolderTypes.FOLDER_ID_INVALID, accountId)
        queue.addToQueue(factory.createListFolderOperation(listFoldersData))
    }

    private fun enqueueRefresh(intent: Intent) {
        // Because && binds tighter than ||, this rejects the intent when ACCOUNT_ID is missing or
        // when both FOLDER_ID and FOLDER_NAME are missing. Either folder extra alone is enough.
        if (!intent.hasExtra("ACCOUNT_ID") ||
            !intent.hasExtra("FOLDER_ID") && !intent.hasExtra("FOLDER_NAME")
        ) {
            throw OperationQueueException(
                "Unable to queue refresh folder operation, " +
                        "missing required data in the provided intent"
            )
        }
        val accountId = intent.getLongExtra("ACCOUNT_ID", 0)
        // FOLDER_NAME wins over FOLDER_ID when both are present. A name that matches no folder of
        // the account throws a CommandException.
        val localFolderId = if (intent.hasExtra("FOLDER_NAME")) {
            folderProviderClient.getMailFolder(accountId, intent.getStringExtra("FOLDER_NAME"))?.id
                ?: throw CommandException(
                    "Unable to find the folder: ${intent.getStringExtra("FOLDER_NAME")} for account: $accountId"
                )
        } else {
            intent.getLongExtra("FOLDER_ID", FolderTypes.FOLDER_ID_INVALID)
        }

        // Any negative id is refused, whether it came from the FOLDER_ID extra or from its
        // default.
        if (localFolderId < 0) {
            throw OperationQueueException(
                "Operation ignored the provided FOLDER_ID can't be refreshed by this operation"
            )
        }
        val refreshFolderData = RefreshFolderOperationData(localFolderId, accountId)
        queue.addToQueue(factory.createRefreshFolderOperation(refreshFolderData))
    }

    private fun enqueueMove(intent: Intent) {
        // Both extras are required. The target folder itself is resolved later, once for each
        // source folder.
        if (!intent.hasExtra("MESSAGES_IDs") || !intent.hasExtra("TARGET_FOLDER_ID")) {
            throw OperationQueueException("Unable to queue operation")
        }
        val messageIds = intent.getLongArrayExtra("MESSAGES_IDs")!!
        val splitByAccountAndFolder = splitMessagesByAccountAndFolder(messageIds)

        for ((key, value) in splitByAccountAndFolder) {
            enqueueMovePerFolder(value, intent, key)
        }
    }

    private fun enqueueMovePerFolder(folderMap: Map<Long, List<Mail>>, intent: Intent, accountId: Long) {
        for ((key, value) in folderMap) {
            val messageUids = value.map { it.uid }

            val sourceFolderId = key
            // The same target id is looked up once for each source folder. If it matches no
            // folder, the mails from this source folder are not moved and no error is raised.
            val localFolder = folderProviderClient.getMailFolder(intent.getLongExtra("TARGET_FOLDER_ID", -123))

            if (localFolder != null) {
                val localFolderId = localFolder.id
                val moveMailsData = MoveMailsOperationData(
                    sourceFolderId,
                    localFolderId,
                    accountId,
                    messageUids
                )

                queue.addToQueue(factory.createMoveMailsOperation(moveMailsData))
            }
        }
    }

    private fun enqueueDelete(intent: Intent) {
        when {
            // MESSAGES_IDs wins over MESSAGE_ID. SKIP_MOVE_TO_TRASH is read only on the
            // single-mail path.
            intent.hasExtra("MESSAGES_IDs") -> {
                val messageIds = intent.getLongArrayExtra("MESSAGES_IDs")!!
                queueDeleteForMails(messageIds)
            }
            intent.hasExtra("MESSAGE_ID") -> {
                enqueueDeleteForSingleMail(
                    intent.getLongExtra("MESSAGE_ID", -123),
                    intent.getBooleanExtra("SKIP_MOVE_TO_TRASH", false)
                )
            }
            else -> throw CommandException("Unable to enqueue delete, required params not provided")
        }
    }

    private fun enqueueDeleteForSingleMail(mailId: Long, skipMoveToTrash: Boolean) {
        // Nothing is queued when the mail cannot be loaded or when its account has no folder of
        // type 3. That folder is looked up even when skipMoveToTrash is true.
        mailProviderClient.getMailExtended(mailId)?.let { mail ->
            val sourceFolderId = mail.folderId
            folderProviderClient.getMailFolderByType(mail.accountId, 3)?.id?.let { trashFolderId ->
                val deleteOperationData = DeleteMailsOperationData(sourceFolderId, trashFolderId, mail.accountId, listOf(mailId), skipMoveToTrash)
                queue.addToQueue(factory.createDeleteMailOperation(deleteOperationData))
            }
        }
    }

    private fun queueDeleteForMails(messageIds: LongArray) {
        val splittedMessagebyAccountAndFolder = splitMessagesByAccountAndFolder(messageIds)
        for ((accountId, value) in splittedMessagebyAccountAndFolder) {
            for ((folderId, mails) in value) {
                val sourceFolderId = folderId
                val folder = folderProviderClient.getMailFolder(sourceFolderId)
                // Mails in a folder of type 5 or 3 get target -1 and the last boolean set to true.
                // Mails in any other folder get the account's type-3 folder as target and the
                // boolean set to false. A source folder that cannot be loaded takes the second
                // branch.
                if ((folder != null && folder.type == 5) || (folder != null && folder.type == 3)) {
                    // Delete permanently
                    val messageIds = mails.map { it.id }
                    val deleteOperationData = DeleteMailsOperationData(sourceFolderId, -1L, accountId, messageIds, true)
                    queue.addToQueue(factory.createDeleteMailOperation(deleteOperationData))
                } else {
                    // If the account has no type-3 folder, this group of mails is dropped without
                    // an error.
                    folderProviderClient.getMailFolderByType(accountId, 3)?.id?.let {trashFolderId->
                        val messageIds = mails.map { it.id }
                        val deleteOperationData = DeleteMailsOperationData(sourceFolderId, trashFolderId, accountId, messageIds, false)
                        queue.addToQueue(factory.createDeleteMailOperation(deleteOperationData))
                    }
                }
            }
        }
    }

    private fun splitMessagesByAccountAndFolder(messageIds: LongArray): Map<Long, Map<Long, List<Mail>>> {
        // The projection string is passed to getMailsExtended as it stands.
        val projection = "account_uid,folder_id"

        val allMails = mailProviderClient.getMailsExtended(messageIds, projection)
        // Example: ids 1 and 2 in account 10, folder 4, and id 3 in account 10, folder 7, give
        // {10: {4: [1, 2], 7: [3]}}. Ids the provider does not return are absent from the result.
        // A returned mail with a null account or folder id throws from the !! operators.
        val groupByAccount = allMails.groupBy {
            it.accountId!!
        }
        return groupByAccount.mapValues { account ->
            account.value.groupBy { it.folderId!! }
        }
    }

    private fun getAccount(accountUid: String?): Account? {
        // Returns whatever preferences gives back for the uid; enqueueUploadDraft turns a null
        // result into an OperationQueueException.
        return preferences.getAccount(accountUid)
    }
    
    /**
     * Extension on a nullable cursor, used by the hidden-mail delete. The finally block closes the
     * cursor whether runnable returns or throws.
     */
    private fun Cursor?.runAndClose(runnable: (Cursor) -> Unit) {
        this ?: return
        try {
            runnable(this)
        } finally {
            Io.closeQuietly(this)
        }
    }

    /**
     * Builds a readable "(key : value - type)" description of the intent extras for logging.
     */
    private fun createIntentExtrasString(intent: Intent): String {
        val extras = intent.extras
        val result = StringBuilder()

        if (extras != null) {
            val keySet = extras.keySet()
            for (key in keySet) {
                // Extras with null values are left out. Each entry ends with ", ", so the result
                // has a trailing separator, and it is empty when there are no extras.
                val value = extras.get(key)
                if (value != null) {
                    result.append("(" + key + " : " + value + " - " + value.javaClass.name + "), ")
                }
            }
        }

        return result.toString()
    }
}
