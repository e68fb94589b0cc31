/*
 * Fetches an account's folder list from the mail REST service as a queued operation, sending the
 * stored ETag only when folders already exist locally. A 2xx response also triggers the spam
 * setting command and a request for virtual folder unread counts. A sticky completion event is
 * then posted, and the outcome becomes an OperationResult. With both an ETag and a body, the
 * special folder names are updated, the folder tree is flattened, and the list is passed to
 * RestUiController together with the unread counts. The new ETag is then saved on the account.
 */
package com.meltarix.portal.queue.listfolders

import android.content.Context

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.event.ListFoldersCompletedEvent
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.responses.RestFolderListResponse
import com.meltarix.portal.network.responses.RestFolderResponse
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper
import com.meltarix.portal.util.DefaultHashMap

import de.web.mobile.android.mail.R

import java.io.IOException

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

import timber.log.Timber

/**
 * restUiController defaults to a fresh instance when none is passed, while every other
 * collaborator must be supplied by the caller.
 */
class ListFoldersOperation(data: ListFoldersOperationData, private val mailCommunicatorProvider: MailCommunicatorProvider, private val folderProviderClient: FolderProviderClient, private val preferences: Preferences, private val context: Context, private val specialFolderDetector: SpecialFolderDetector, private val commandProvider: CommandsProvider, private val virtualFolderUnreadCountHelper: VirtualFolderUnreadCountHelper,private val restUiController: RestUiController = RestUiController()
) : Operation<ListFoldersOperationData>(data) {


    override fun getType(): OperationType {
        return MailOperations.LIST_FOLDERS
    }

    /**
     * The result is FAILED when no account matches data.accountId. Otherwise there is exactly one
     * folder request, and its outcome is passed on to handleOperationResult unless an exception is
     * caught first.
     */
    override fun onExecute(): OperationResult {
        preferences.getAccount(data.accountId)?.let { account ->
            var etag = ""
            var isSuccess = false
            var folderListResponse: RestFolderListResponse? = null
            var responseCode = 0
            val response: Response<RestFolderListResponse>
            val virtualFolderUnreadCounts = DefaultHashMap<String, Int>()
            try {
                // loadEtag yields null when the account has no local folders, so the request then
                // asks for the full list.
                response = mailCommunicatorProvider.getMailCommunicator(account.uuid).getFolders(loadEtag(account))
                responseCode = response.code()
                if (response.isSuccessful()) {
                    val requestedFolders = response.body()
                    // A successful response without an ETag header counts as an error, not a
                    // success; the blank tag leads to a failed result in handleOperationResult.
                    etag = response.headers()["ETag"] ?: ""
                    isSuccess = true
                    folderListResponse = requestedFolders
                    // These two calls run only after a 2xx response. If either throws
                    // RequestException or CommandException, the fetched list is discarded and the
                    // catch blocks below decide the result.
                    commandProvider.getSpamSettingCommand(account).doCommand()
                    virtualFolderUnreadCounts.putAll(virtualFolderUnreadCountHelper.requestUnreadCounts(account))
                }
            } catch (e: RequestException) {
                // isFatalRequestException decides between FAILED and RETRY. The RETRY flag comes
                // from OperationHelper.shouldScheduleForInternet for the same exception.
                return if (isFatalRequestException(e)) {
                    OperationResult.FAILED("Failed: Unable to get ETAG", e)
                } else {
                    val isConnectionException = OperationHelper.shouldScheduleForInternet(e)
                    OperationResult.RETRY("Retry: Unable to get ETAG", e, isConnectionException)
                }
            } catch (e: CommandException) {
                val isConnectionException = OperationHelper.shouldScheduleForInternet(e)
                return OperationResult.RETRY("Retry: Unable to get ETAG", e, isConnectionException)
            }
            // The event is posted only when no exception was caught. It carries false for non-2xx
            // codes, including 304, so a sticky subscriber cannot tell "not modified" apart from
            // an error.
            EventBus.getDefault().postSticky(ListFoldersCompletedEvent(isSuccess))

            return handleOperationResult(isSuccess, etag, folderListResponse, virtualFolderUnreadCounts, account, responseCode)
        }
        return OperationResult.FAILED("Account is null")
    }

    private fun handleOperationResult(isSuccess: Boolean, responseEtag: String, folderListResponse: RestFolderListResponse?,
                                   virtualFolderUnreadCounts: Map<String, Int>, account: Account, responseCode: Int): OperationResult {
        // Worked cases: 200 with ETag "abc" goes to handleFolderListResponse. 200 without an ETag
        // has isSuccess true but a blank tag, so code 200 gives FAILED. A 304 leaves isSuccess
        // false and gives SUCCESS.
        return if (isSuccess && !responseEtag.isBlank()) {
            handleFolderListResponse(folderListResponse, virtualFolderUnreadCounts, account, responseEtag)
        } else {
            when (responseCode) {
                // 304 Not Modified: the stored folder list is still current
                304 -> OperationResult.SUCCESS()
                else -> OperationResult.FAILED("Could not fetch list of folders")
            }
        }
    }

    private fun handleFolderListResponse(folderListResponse: RestFolderListResponse?, virtualFolderUnreadCounts: Map<String, Int>,
                                         account: Account, responseEtag: String): OperationResult {
        return if (folderListResponse != null) {
            // Special folder names are saved and persisted before the structure update, so they
            // stay changed even if the steps that follow throw.
            saveSpecialFolders(account, folderListResponse)
            val updatedFolders = createFlatFolderList(folderListResponse.folder)
            val newVirtualFolderUnreadCounts = DefaultHashMap<String, Int>()
            newVirtualFolderUnreadCounts.putAll(virtualFolderUnreadCounts)
            restUiController.updateFoldersStructure(account, updatedFolders, newVirtualFolderUnreadCounts)
            // The ETag is stored only after updateFoldersStructure returns. If that update throws,
            // the old ETag remains and the next run fetches the list again instead of getting a
            // 304.
            account.foldersEtag = responseEtag
            account.save(preferences, true)
            OperationResult.SUCCESS()
        } else {
            OperationResult.FAILED("Got response, but no content")
        }
    }

    override fun preQueueStep() {

    }

    /**
     * Failures are only logged here, together with any exception attached to the result.
     */
    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception,"Operation failed")
    }

    private fun loadEtag(account: Account): String? {
        val folderCount = folderProviderClient.getFolderCount(account.id)
        // Without local folders no ETag is sent, so the full list is requested
        return if (folderCount == 0) {
            null
        } else {
            account.foldersEtag
        }
    }

    /**
     * Recursive pre-order walk in which each parent comes before its children. For example, A
     * containing B (which contains C), followed by D, gives A, B, C, D.
     */
    private fun createFlatFolderList(folder: List<RestFolderResponse>): MutableList<RestFolderResponse> {
        Timber.v("createFlatFolderList")
        val folderList = ArrayList<RestFolderResponse>()
        for (item in folder) {
            folderList.add(item)
            folderList.addAll(createFlatFolderList(item.folders.folder))
        }
        return folderList
    }

    private fun saveSpecialFolders(account: Account, folderListResponse: RestFolderListResponse) {
        val specialFolders = specialFolderDetector.detectSpecialFolders(folderListResponse.folder)
        // Any role the detector does not report falls back to a localized default name from
        // resources. Spam is the exception: it falls back to the fixed string "-NONE-" instead.
        account.inboxFolderName = specialFolders["INBOX"] ?: context.getString(R.string.special_mailbox_name_inbox)
        account.draftsFolderName = specialFolders["DRAFTS"] ?: context.getString(R.string.special_mailbox_name_drafts)
        account.archiveFolderName = specialFolders["ARCHIV"] ?: context.getString(R.string.special_mailbox_name_archive_fmt)
        account.outboxFolderName = specialFolders["OUTBOX"] ?: context.getString(R.string.special_mailbox_name_outbox)
        account.sentFolderName = specialFolders["SENT"] ?: context.getString(R.string.special_mailbox_name_sent)
        account.spamFolderName = specialFolders["SPAM"] ?: "-NONE-"
        account.trashFolderName = specialFolders["TRASH"] ?: context.getString(R.string.special_mailbox_name_trash)
        account.save(preferences, true)
    }

    /**
     * Only an IOException or LoginException inner cause counts as transient. Any other cause,
     * including a null inner exception, counts as fatal.
     */
    private fun isFatalRequestException(e: RequestException): Boolean {
        val innerException = e.innerException
        return innerException !is IOException && innerException !is LoginException
    }
}
