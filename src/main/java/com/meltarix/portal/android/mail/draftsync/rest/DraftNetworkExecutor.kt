/*
 * Performs the draft REST calls for one account at a time: each method gets that account's service
 * communicator from DraftSyncModuleAdapter, makes one request, and returns either the raw Retrofit
 * Response or a decoded value. A RequestException is logged and rethrown as DraftSyncException, in
 * most methods with a message chosen by the wrapped cause (IO, login or other). Other exception
 * types pass through unchanged. Header downloads use an ETag stored per account in
 * DraftSyncPreference: it is sent with each request and replaced when a successful response has a
 * body.
 */
package com.meltarix.portal.android.mail.draftsync.rest

import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.helper.DraftSyncPreference
import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse

import java.io.IOException
import java.io.InputStream

import kotlin.io.use
import kotlin.text.Charsets

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber

internal class DraftNetworkExecutor(
    private val draftSyncModuleAdapter: DraftSyncModuleAdapter,
    private val draftSyncPreference: DraftSyncPreference
) {

    /**
     * Conditional fetch of draft headers. Any response that is not a 2xx with a body, including
     * 304 Not Modified, yields an empty MailMetaInfoResponse.
     */
    fun downloadDraftsMetaInfo(
        accountId: Long,
        numberOfMessages: Int?,
        conditions: List<String>
    ): MailMetaInfoResponse {
        return try {
            val draftSyncApi = draftSyncModuleAdapter.getDraftSyncServiceCommunicator(accountId)
            val response = draftSyncApi.getDraftsHeaders(
                numberOfMessages,
                conditions,
                draftSyncPreference.getEtag(accountId)
            )

            var result = MailMetaInfoResponse()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // The ETag is replaced only when a body arrived, so an empty success keeps the
                    // old tag; if the header is absent, null is passed to setEtag.
                    draftSyncPreference.setEtag(accountId, response.headers()["ETag"])
                    result = body
                }
            }
            // A 304 falls outside isSuccessful's 2xx range, so result is already empty here; this
            // branch returns a fresh empty response explicitly.
            if (response.code() == 304) {
                MailMetaInfoResponse()
            } else result
        } catch (e: RequestException) {
            Timber.e(e, "Error while downloading drafts")
            // Only the message depends on the wrapped cause; in every branch the original
            // RequestException is kept as the cause.
            when (e.innerException) {
                is IOException -> {
                    throw DraftSyncException("IO exception", e)
                }
                is LoginException -> {
                    throw DraftSyncException("Login failed", e)
                }
                else -> {
                    throw DraftSyncException("Other exception while synchronizing drafts.", e)
                }

            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "ThrowingInternalException")
    fun downloadDraftBody(accountId: Long, mailUid: String): InputStream? {
        return try {
            val draftSyncApi = draftSyncModuleAdapter.getDraftSyncServiceCommunicator(accountId)
            draftSyncApi.getDraftsBody(mailUid).run {
                this.takeIf { it.isSuccessful }
                    ?.let { it.body()?.byteStream() }
            }
        } catch (e: RequestException) {
            Timber.e(e, "Error while downloading body for draft $mailUid")
            when (e.innerException) {
                is IOException -> {
                    throw DraftSyncException("IO exception", e)
                }
                is LoginException -> {
                    throw DraftSyncException("Login failed", e)
                }
                else -> {
                    throw DraftSyncException(
                        "Other exception while synchronizing draft's body.",
                        e
                    )
                }

            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "ThrowingInternalException")
    fun downloadDraftPreviewText(accountId: Long, mailUid: String): String {
        val content = try {
            val draftSyncApi = draftSyncModuleAdapter.getDraftSyncServiceCommunicator(accountId)
            draftSyncApi.getDraftPreviewText(mailUid).run {
                this.takeIf { it.isSuccessful }
                    ?.let { it.body()?.byteStream()?.use { stream -> stream.bufferedReader(Charsets.UTF_8).readText() } }
            } ?: ""
        } catch (e: RequestException) {
            Timber.e(e, "Error while downloading body for draft $mailUid")
            when (e.innerException) {
                is IOException -> {
                    throw DraftSyncException("IO exception", e)
                }
                is LoginException -> {
                    throw DraftSyncException("Login failed", e)
                }
                else -> {
                    throw DraftSyncException(
                        "Other exception while synchronizing draft's body.",
                        e
                    )
                }

            }
        }
        // The inclusive range keeps at most 501 characters. A 1200-char text gives 0..500, a
        // 20-char text gives 0..19 (all of it), and an empty text gives 0..-1, an empty range, so
        // the result is an empty string.
        return content.substring(0..minOf(500, content.length - 1))
    }

    @Suppress("TooGenericExceptionCaught", "ThrowingInternalException")
    fun uploadDraftRevision(
        accountId: Long,
        draftRepresentation: DraftRepresentation,
        attachments: List<AttachmentRepresentation>
    ): Response<ResponseBody> {
        return try {
            val draftSyncApi = draftSyncModuleAdapter.getDraftSyncServiceCommunicator(accountId)
            draftSyncApi.uploadDraft(DraftUploadRequestBody(draftRepresentation, attachments))

        } catch (e: RequestException) {
            Timber.e(e, "Error while uploading a draft")
            when (e.innerException) {
                is IOException -> {
                    throw DraftSyncException("IO exception", e)
                }
                is LoginException -> {
                    throw DraftSyncException("Login failed", e)
                }
                else -> {
                    throw DraftSyncException("Other exception while uploading draft.", e)
                }

            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "ThrowingInternalException")
    fun replaceDraftRevision(
        accountId: Long,
        draftRepresentation: DraftRepresentation,
        attachments: List<AttachmentRepresentation>
    ): Response<MailMetaInfo> {
        return try {
            draftSyncModuleAdapter.getDraftSyncServiceCommunicator(accountId)
                .replaceDraft(
                    DraftUploadRequestBody(draftRepresentation, attachments),
                    draftRepresentation.uid!!
                )
        } catch (e: RequestException) {
            Timber.e(e, "Error while uploading a draft")
            when (e.innerException) {
                is IOException -> {
                    throw DraftSyncException("IO exception", e)
                }
                is LoginException -> {
                    throw DraftSyncException("Login failed", e)
                }
                else -> {
                    throw DraftSyncException("Other exception while uploading draft.", e)
                }

            }
        }
    }

    /**
     * This method and deleteDrafts wrap every RequestException in one DraftSyncException without
     * looking at its cause. The response is returned unchecked.
     */
    fun getDraftHeaders(
        accountId: Long,
        mailUid: String
    ): Response<MailMetaInfo> {
        return try {
            val draftSyncApi = draftSyncModuleAdapter.getDraftSyncServiceCommunicator(accountId)
            draftSyncApi.getDraftHeaders(mailUid)
        } catch (e: RequestException) {
            Timber.e(e, "Error while fetching a draft")
            throw DraftSyncException("Exception while fetching draft.", e)
        }
    }

    /**
     * Deletes all given uids in one request; moveToTrash is passed through to the API unchanged.
     */
    fun deleteDrafts(
        accountId: Long,
        mailUids: List<String>,
        moveToTrash: Boolean
    ): Response<ResponseBody> {
        return try {
            val draftSyncApi = draftSyncModuleAdapter.getDraftSyncServiceCommunicator(accountId)
            draftSyncApi.deleteDrafts(mailUids, moveToTrash)
        } catch (e: RequestException) {
            Timber.e(e, "Error while deleting a draft")
            throw DraftSyncException("Exception while deleting draft.", e)
        }
    }
}
