/*
 * Sets one flag on a list of local mails and mirrors it to the server. applyLocally writes the
 * state to each mail row and, for the seen flag, keeps the source folder's unread count in step.
 * preQueueStep calls it with newState before any request. onExecute turns the local ids into
 * server uids and sends one command for all of them. On FAILED, onError calls applyLocally with
 * the inverse state and publishes a mail-list message.
 */
package com.meltarix.portal.queue.setflag

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.Flag
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper
import de.web.mobile.android.mail.R

/**
 * Sets read, star, answered or forwarded on mails of one folder: locally at once, then on the
 * server. A final failure restores the old local state.
 */
class SetFlagOperation(
    data: SetFlagOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val commandsProvider: CommandsProvider,
    private val preferences: Preferences,
    private val virtualFolderUnreadCountHelper: VirtualFolderUnreadCountHelper
) : Operation<SetFlagOperationData>(data) {

    override fun getType(): OperationType = MailOperations.SET_FLAG

    override fun preQueueStep() {
        applyLocally(data.newState)
    }

    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId) ?: return OperationResult.FAILED("Account is null")
        // Mails that are not found drop out, and uids starting with K9LOCAL: are never sent to the
        // server.
        val uids = mailProviderClient.getMails(data.mailIds.toLongArray())
            .map { it.uid }
            .filter { !it.startsWith("K9LOCAL:") }
        // If nothing is left to send, the local change stands and the result is SUCCESS without a
        // request.
        if (uids.isEmpty()) {
            return OperationResult.SUCCESS()
        }
        return OperationHelper.resultOf("Set flag ${data.flag}") {
            commandsProvider.getSetFlagCommand(account, uids, data.flag, data.newState).doCommand()
        }
    }

    override fun onError(operationResult: OperationResult) {
        if (operationResult is OperationResult.FAILED) {
            // Writes the inverse of newState to every listed mail, and the unread count moves back
            // by the same rule as in applyLocally.
            applyLocally(!data.newState)
            messageDispatcher.publishTemplatedError(
                accountId = data.accountId,
                appMessageLocation = AppMessageLocation.MAIL_LIST,
                templatedAppMessage = ErrorAppMessageTemplate(
                    data.mailIds.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_flag,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }

    private fun applyLocally(state: Boolean) {
        // Sum of unread count changes, applied once after the loop rather than once per mail.
        var unreadDelta = 0
        data.mailIds.forEach { id ->
            when (data.flag) {
                Flag.SEEN -> {
                    val mail = mailProviderClient.getMail(id)
                    // Only a mail whose unread state will flip is counted. Marking an unread mail
                    // read (state true) gives -1, and marking a read mail unread (state false)
                    // gives +1. A mail that is not found is not counted.
                    if (mail != null && mail.isUnread == state) {
                        unreadDelta += if (state) -1 else 1
                    }
                    mailProviderClient.updateMailUnreadState(id, !state)
                }
                Flag.FLAGGED -> mailProviderClient.updateMailStarredState(id, state, false)
                Flag.ANSWERED -> mailProviderClient.updateMailAnsweredState(id, state)
                Flag.FORWARDED -> mailProviderClient.updateMailForwardedState(id, state)
                else -> Unit
            }
        }
        if (unreadDelta != 0) {
            // Example: three mails marked read, two of them unread, give -2, so a count of 5
            // becomes 3. maxOf keeps a stale count of 1 at 0 instead of -1.
            folderProviderClient.getMailFolder(data.sourceFolderId)?.let { folder ->
                folderProviderClient.updateFolderUnreadCount(folder.id, maxOf(0L, folder.unreadCount + unreadDelta))
            }
        }
    }
}
