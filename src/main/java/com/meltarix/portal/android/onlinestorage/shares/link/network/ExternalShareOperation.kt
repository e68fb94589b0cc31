/*
 * Adapts AbstractRestFSOperation to guest calls: the caller supplies the path, the body and how to
 * parse the answer, and the hooks that update local storage do nothing. After the request has run,
 * ExternalShareNetworkRequest reads statusCode, result and serverErrorType from it.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import android.content.Context
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import okhttp3.Response

/**
 * One request of the RestFS guest API, below "guest/OWNER/HASH/": the share's pin travels in a header, the answer
 * is not stored in the local database (the resources are someone else's), and an error answer keeps the server's
 * error type for the caller.
 */
internal class ExternalShareOperation<T>(
    path: String,
    method: Method,
    accountId: AccountId,
    private val pin: String?,
    private val body: Any?,
    private val responseType: (TypeFactory) -> JavaType
) : AbstractRestFSOperation<T>(path, method, null, accountId, "") {

    /** The "errorType" of an error answer, when it had one. */
    var serverErrorType: String? = null
        private set

    override fun getHeaders(context: Context): MutableMap<String, String> {
        val headers = super.getHeaders(context)
        // A null pin sends no pin header at all, not an empty one.
        if (pin != null) {
            headers[HEADER_SHARE_PIN] = pin
        }
        return headers
    }

    /**
     * Delegates to the caller's lambda, so one class parses both single results and maps of parts.
     */
    override fun getResponseType(typeFactory: TypeFactory): JavaType = responseType(typeFactory)

    /**
     * Left empty, so the answer's addresses stay as the server sent them.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: T) {
    }

    /**
     * No body builder when the body is null, as for the GET in getShareDetails.
     */
    override fun builder(): AbstractBodyBuilder? = body?.let { BodyBuilder(it) }

    override fun syncLocalDB(context: Context, response: T, headers: Map<String, String>) {
    }

    override fun shouldSyncAfterResponse(): Boolean = false

    override fun onErrorResponse(context: Context, response: Response) {
        // The body is read as text only once; a null body leaves serverErrorType null.
        val text = response.body()?.string() ?: return
        serverErrorType = try {
            // path gives a missing node rather than null, and textValue of a missing or non-text
            // node is null, so an answer without errorType yields null.
            ObjectMapper().readTree(text).path("errorType").textValue()
        } catch (e: java.io.IOException) {
            null
        }
    }

    companion object {
        const val HEADER_SHARE_PIN = "X-UI-SHARE-PIN"
    }
}
