/*
 * Keeps the drafts of the local store and of the draft service in step. Every local save raises
 * the revision, marks the draft NOT_SYNCED and queues an upload. Queued operations later call
 * executeUploadDraft or executeDeleteDraft, and the upload writes its result state back only if
 * the uploaded revision is still the stored one. downloadDrafts and downloadDraftBody bring server
 * headers and bodies into the store. Hidden drafts are left out of listings and uploads until
 * deleteHiddenDrafts queues their removal. Changes to an account's drafts emit its id on
 * draftUpdates.
 */
package com.meltarix.portal.android.mail.draftsync

import android.content.Context
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.mail.draftsync.database.DraftStore
import com.meltarix.portal.android.mail.draftsync.di.DraftSyncScope
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer
import com.meltarix.portal.android.mail.draftsync.rest.DraftNetworkExecutor
import dagger.Lazy
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.io.File
import java.util.Date

/**
 * The drafts of the draft sync: kept in the local store, uploaded and deleted through the draft operation queue,
 * listed and downloaded from the draft service.
 */
@DraftSyncScope
class DraftRepo internal constructor(
    private val context: Context,
    private val draftStore: DraftStore,
    private val draftNetworkExecutor: DraftNetworkExecutor,
    private val draftOperationEnqueuer: Lazy<DraftOperationEnqueuer>,
    private val draftSyncModuleAdapter: DraftSyncModuleAdapter
) {

    /**
     * Emits account ids without replay, so a subscriber sees only changes made after it
     * subscribed; emissions run on the thread of the changing call.
     */
    private val draftUpdates = PublishSubject.create<Long>()

    /** Visible drafts of the account, newest first. */
    fun getDrafts(accountId: Long): List<Draft> =
        draftStore.getDrafts(accountId).filter { !it.hidden }.map { Draft(it, draftStore.getAttachments(it.id)) }

    /**
     * An unknown id throws, unlike executeUploadDraft, which treats a missing draft as done.
     */
    fun getDraft(draftId: Long): Draft {
        val draft = draftStore.getDraft(draftId) ?: throw IllegalArgumentException("No draft with id $draftId")
        return Draft(draft, draftStore.getAttachments(draftId))
    }

    /**
     * Calls [onDraftsChanged] with the account id whenever drafts of an account were stored, changed or removed;
     * a null callback only keeps the subscription.
     */
    fun getDraftUpdatesDisposable(onDraftsChanged: ((Long) -> Unit)?): Disposable =
        draftUpdates.subscribe { accountId -> onDraftsChanged?.invoke(accountId) }

    /**
     * Stores the draft as a new revision (a new draft for id 0) with its attachments and queues its upload.
     */
    @Synchronized
    fun persistDraft(draft: DraftRepresentation, attachments: List<AttachmentRepresentation>): PersistedDraft {
        // Id 0 is never looked up, so a new draft gets its caller's revisionId plus one.
        val stored = if (draft.id == 0L) null else draftStore.getDraft(draft.id)
        // Example: incoming revision 3 with stored revision 5 gives 6, always above both, so any
        // upload queued earlier finds itself stale.
        val revision = maxOf(draft.revisionId, stored?.revisionId ?: 0L) + 1
        // The stored uid is kept when the caller has none, so the upload replaces the server copy
        // instead of creating a second one.
        val toSave = draft.copy(
            uid = draft.uid ?: stored?.uid,
            revisionId = revision,
            draftSyncState = DraftSyncState.NOT_SYNCED,
            hidden = false,
            lastModified = System.currentTimeMillis(),
            hasAttachments = attachments.isNotEmpty()
        )
        // Returns the row id, which is new for id 0 and is used for the attachments and the queued
        // operation.
        val draftId = draftStore.saveDraft(toSave)
        draftStore.replaceAttachments(draftId, attachments)
        // Queued only after the save, so the operation finds the revision it carries.
        // @Synchronized shares a lock with saveIfCurrent.
        draftOperationEnqueuer.get().enqueueUploadDraft(draft.accountId, draftId, revision)
        draftUpdates.onNext(draft.accountId)
        return PersistedDraft(draftId, revision)
    }

    /** The attachments as stored for the draft (with their ids), or the given ones for a draft not stored yet. */
    fun getUpdatedDraftAttachments(
        draft: DraftRepresentation,
        attachments: List<AttachmentRepresentation>
    ): List<AttachmentRepresentation> =
        if (draft.id == 0L || draftStore.getDraft(draft.id) == null) attachments else draftStore.getAttachments(draft.id)

    /**
     * Hidden drafts drop out of getDrafts and are skipped by executeUploadDraft and by recreation
     * of upload operations; their rows remain.
     */
    fun setDraftItemHidden(draftIds: List<Long>, accountId: Long) {
        draftStore.setHidden(draftIds, accountId, true)
        draftUpdates.onNext(accountId)
    }

    /**
     * Reverses the hiding; drafts come back with the state they had.
     */
    fun setDraftItemNotHidden(draftIds: List<Long>, accountId: Long) {
        draftStore.setHidden(draftIds, accountId, false)
        draftUpdates.onNext(accountId)
    }

    /** Queues the deletion of every hidden draft of the account. */
    fun deleteHiddenDrafts(accountId: Long) {
        // Only drafts hidden at this moment are collected; drafts hidden later need another call.
        val hiddenIds = draftStore.getDrafts(accountId).filter { it.hidden }.map { it.id }
        draftOperationEnqueuer.get().enqueueDeleteDrafts(accountId, hiddenIds)
    }

    /**
     * Deletes the drafts on the server (moved to the trash) and then locally; drafts never uploaded are only
     * removed locally.
     */
    @Throws(DraftSyncException::class, LoginException::class)
    fun executeDeleteDraft(draftIds: List<Long>, accountId: Long) {
        // Ids that are missing or belong to another account are skipped silently.
        val drafts = draftIds.mapNotNull { draftStore.getDraft(it) }.filter { it.accountId == accountId }
        val uids = drafts.mapNotNull { it.uid }
        // Drafts without a uid never reached the server, so no request is made for them.
        if (uids.isNotEmpty()) {
            val response = draftNetworkExecutor.deleteDrafts(accountId, uids, true)
            // The body is closed unread; only the status code matters.
            response.body()?.close()
            // Throws before anything local is deleted, so the drafts stay in the store for a later
            // attempt.
            if (!response.isSuccessful) {
                throw DraftSyncException("Deleting drafts failed with HTTP ${response.code()}")
            }
        }
        // Body files go first, because their paths come from the rows deleted next.
        drafts.forEach { deleteBodyFile(it) }
        draftStore.deleteDrafts(drafts.map { it.id })
        draftUpdates.onNext(accountId)
    }

    /**
     * Uploads the given revision of the draft (a new draft on the server, or a replacement of its uid) and returns
     * the state stored for it. A stale revision (a newer one is saved and queued) or a removed draft is skipped as
     * done.
     */
    fun executeUploadDraft(accountId: Long, draftId: Long, revisionId: Long): DraftSyncState {
        // A removed draft returns SYNCED without storing anything, so the operation counts as
        // done.
        val draft = draftStore.getDraft(draftId) ?: return DraftSyncState.SYNCED
        // Example: an operation for revision 4 while 6 is stored returns at once; revision 6's own
        // operation uploads it.
        if (draft.revisionId > revisionId || draft.hidden) {
            return DraftSyncState.SYNCED
        }
        val attachments = draftStore.getAttachments(draftId)
        val maxSize = draftSyncModuleAdapter.getMaxMailSize(accountId)
        // Sums attachment bytes. Example: three 10 MB files against a 25 MB limit give 30 MB, so
        // MESSAGE_TOO_BIG is stored without a request and without an update.
        if (attachments.sumOf { it.size } > maxSize) {
            return storeState(draftId, DraftSyncState.MESSAGE_TOO_BIG)
        }
        // Replaced below by the outcome unless a newer revision was saved meanwhile.
        draftStore.setSyncState(draftId, DraftSyncState.SYNC_IN_PROGRESS)
        val state = try {
            if (draft.uid == null) {
                val response = draftNetworkExecutor.uploadDraftRevision(accountId, draft, attachments)
                response.body()?.close()
                // Takes the last path segment after trimming a trailing slash: ".../drafts/a1b2/"
                // gives "a1b2". A success without this header falls to stateForHttpCode and ends
                // as GENERIC_ERROR.
                val uid = response.headers()["Location"]?.trimEnd('/')?.substringAfterLast('/')
                if (response.isSuccessful && uid != null) {
                    // Even when a newer revision is stored, the uid is still kept; see
                    // saveIfCurrent.
                    saveIfCurrent(draftId, revisionId) { it.copy(uid = uid) }
                    DraftSyncState.SYNCED
                } else stateForHttpCode(response.code())
            } else {
                val response = draftNetworkExecutor.replaceDraftRevision(accountId, draft, attachments)
                if (response.isSuccessful) {
                    // A response without a uid keeps the existing one.
                    val newUid = response.body()?.uid
                    saveIfCurrent(draftId, revisionId) { it.copy(uid = newUid ?: it.uid) }
                    DraftSyncState.SYNCED
                } else stateForHttpCode(response.code())
            }
        } catch (e: DraftSyncException) {
            Timber.e(e, "Uploading draft %d failed", draftId)
            // The state is chosen by the cause of the cause; only DraftSyncException is mapped
            // here, and other exceptions leave the method.
            when (e.cause?.cause) {
                is java.io.IOException -> DraftSyncState.CONNECTION_ERROR
                is LoginException -> DraftSyncState.AUTHORIZATION_ERROR
                else -> DraftSyncState.GENERIC_ERROR
            }
        }
        val current = draftStore.getDraft(draftId)
        // A revision saved while uploading keeps its own state and is uploaded by its own operation.
        if (current != null && current.revisionId == revisionId) {
            draftStore.setSyncState(draftId, state)
            draftUpdates.onNext(accountId)
        }
        // The computed state is returned even when it was not stored.
        return state
    }

    /**
     * Reads the draft headers from the service: new drafts are stored (their body comes later), synced drafts get
     * the server's headers, and synced drafts the server no longer lists are removed. Local changes not yet
     * uploaded stay as they are.
     */
    @Throws(DraftSyncException::class)
    fun downloadDrafts(accountId: Long) {
        // A null list returns early: nothing is deleted and no update is emitted.
        val mails = draftNetworkExecutor.downloadDraftsMetaInfo(accountId, null, emptyList()).mails ?: return
        val serverUids = mails.mapNotNull { it.uid }.toSet()
        for (meta in mails) {
            // Headers without a uid cannot be matched and are skipped.
            val uid = meta.uid ?: continue
            val local = draftStore.getDraftByUid(accountId, uid)
            if (local == null) {
                // New rows start as SYNCED with revision 0 and bodyMissing true, so
                // downloadDraftBody fetches the body later.
                draftStore.saveDraft(fromMetaInfo(accountId, meta))
            } else if (local.draftSyncState == DraftSyncState.SYNCED && !local.hidden) {
                val fresh = fromMetaInfo(accountId, meta)
                // Keeps the local id, revision and body fields so a refresh neither resets
                // revision comparisons nor drops a downloaded body.
                draftStore.saveDraft(fresh.copy(id = local.id, revisionId = local.revisionId, bodyUri = local.bodyUri,
                    localQuoteUri = local.localQuoteUri, bodyMissing = local.bodyMissing))
            }
        }
        // Example: the server lists a and b while synced local drafts a, b and c exist, so c is
        // removed, even if hidden. Drafts without a uid or not yet synced stay.
        val removed = draftStore.getDrafts(accountId)
            .filter { it.uid != null && it.uid !in serverUids && it.draftSyncState == DraftSyncState.SYNCED }
        removed.forEach { deleteBodyFile(it) }
        draftStore.deleteDrafts(removed.map { it.id })
        // Emitted after every successful listing, even when nothing changed.
        draftUpdates.onNext(accountId)
    }

    /** Fetches the body of a draft known only by its headers into a local file. */
    @Throws(DraftSyncException::class)
    fun downloadDraftBody(accountId: Long, draftId: Long) {
        val draft = draftStore.getDraft(draftId) ?: return
        val uid = draft.uid
        // Returns when the body is already present or the draft has no uid.
        if (!draft.bodyMissing || uid == null) return
        // A null stream writes nothing; the draft stays bodyMissing for another try.
        val stream = draftNetworkExecutor.downloadDraftBody(accountId, uid) ?: return
        // One file per draft id under filesDir/drafts; a later download overwrites it.
        val file = File(File(context.filesDir, "drafts").apply { mkdirs() }, "$draftId.body")
        stream.use { input -> file.outputStream().use { input.copyTo(it) } }
        // Stored as a "file:" URI, which deleteBodyFile strips again. The revision is unchanged,
        // so no upload is triggered.
        draftStore.saveDraft(draft.copy(bodyUri = file.toURI().toString(), bodyMissing = false))
    }

    /** Queues the upload again for every draft of the account that is not synced (e.g. after a restart). */
    fun recreateDraftUploadOperationsForPreviouslyUnsyncedDrafts(accountId: Long) {
        // Includes error states and drafts left SYNC_IN_PROGRESS. Each is queued with its stored
        // revision, so executeUploadDraft does not treat it as stale.
        draftStore.getDrafts(accountId)
            .filter { !it.hidden && it.draftSyncState != DraftSyncState.SYNCED }
            .forEach { draftOperationEnqueuer.get().enqueueUploadDraft(accountId, it.id, it.revisionId) }
    }

    /** Removes every draft of the account, e.g. when the account is deleted. */
    fun deleteAccountDrafts(accountId: Long) {
        // Bodies are removed before the rows; the server is not contacted and no update is
        // emitted.
        draftStore.getDrafts(accountId).forEach { deleteBodyFile(it) }
        draftStore.deleteAccount(accountId)
    }

    /**
     * Stores the state without emitting an update.
     */
    private fun storeState(draftId: Long, state: DraftSyncState): DraftSyncState {
        draftStore.setSyncState(draftId, state)
        return state
    }

    /**
     * Shares the instance lock with persistDraft, so a save cannot slip between the read and the
     * write here.
     */
    @Synchronized
    private fun saveIfCurrent(draftId: Long, revisionId: Long, change: (DraftRepresentation) -> DraftRepresentation) {
        val current = draftStore.getDraft(draftId) ?: return
        // Example: revision 4 was uploaded and got uid x, while 5 is now stored. Revision 5 is
        // kept and only gains uid x, so its own upload replaces x.
        draftStore.saveDraft(if (current.revisionId == revisionId) change(current) else current.copy(uid = change(current).uid))
    }

    /**
     * Every other code, such as 404 or 500, or a 2xx reaching here, becomes GENERIC_ERROR.
     */
    private fun stateForHttpCode(code: Int) = when (code) {
        401, 403 -> DraftSyncState.AUTHORIZATION_ERROR
        413 -> DraftSyncState.MESSAGE_TOO_BIG
        507 -> DraftSyncState.MAILBOX_QUOTA_EXCEEDED
        else -> DraftSyncState.GENERIC_ERROR
    }

    /**
     * meta.date serves as both date and lastModified; revision 0 means the first local save gives
     * 1.
     */
    private fun fromMetaInfo(accountId: Long, meta: MailMetaInfo) = DraftRepresentation(
        id = 0L, accountId = accountId, date = Date(meta.date), draftSyncState = DraftSyncState.SYNCED,
        bodyUri = null, localQuoteUri = null, subject = meta.subject, sender = meta.sender, from = meta.from,
        preview = meta.preview, uid = meta.uid, to = meta.to, cc = meta.cc, bcc = meta.bcc,
        priority = DraftPriority.fromInt(meta.priority), dispositionNotificationExpected = meta.dispositionNotificationExpected,
        revisionId = 0L, hidden = false, bodyMissing = true, lastModified = meta.date, hasAttachments = meta.hasAttachments
    )

    private fun deleteBodyFile(draft: DraftRepresentation) {
        // Drafts without a body file have nothing to delete.
        val path = draft.bodyUri ?: return
        // Undoes the URI form written by downloadDraftBody, so "file:/…/drafts/7.body" becomes
        // "/…/drafts/7.body".
        val file = File(path.removePrefix("file:"))
        // Only files inside filesDir/drafts are deleted; body URIs pointing elsewhere are left
        // alone.
        if (file.path.startsWith(File(context.filesDir, "drafts").path)) file.delete()
    }
}
