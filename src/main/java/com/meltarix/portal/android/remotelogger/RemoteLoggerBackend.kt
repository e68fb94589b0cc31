/*
 * Posts one document through the REST interface and maps the HTTP answer to a result.
 */
package com.meltarix.portal.android.remotelogger

import java.io.IOException
import retrofit2.Response

/** Sends log documents to the remote logger and judges its answers. */
class RemoteLoggerBackend(
    private val restInterface: RemoteLoggerRestInterface,
    private val endPointUrl: String
) {

    /**
     * execute() blocks the calling thread, and network errors surface as IOException.
     */
    @Throws(IOException::class)
    fun <DOCUMENT> preformRequest(document: DOCUMENT): Response<RemoteLoggerResponse> =
        restInterface.log(document as Any).execute()

    fun formatResponse(response: Response<RemoteLoggerResponse>): RemoteLoggerResult = when {
        // A 2xx answer counts as success unless its body says accepted=false; a missing body also
        // counts. A 503 gives RETRY, while a 404 gives FAILURE.
        response.isSuccessful && response.body()?.accepted != false -> RemoteLoggerResult.SUCCESS
        response.code() == 429 || response.code() >= 500 -> RemoteLoggerResult.RETRY
        else -> RemoteLoggerResult.FAILURE
    }
}
