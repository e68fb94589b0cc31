/*
 * Runs one cocos lookup off the calling thread and reports the outcome to the callback.
 * executeCocosRequest posts the request on a single worker shared by all backends. handle then
 * turns the HTTP answer into a document of the type given by cocosType. onFailure or onSuccess is
 * called on that worker thread.
 */
package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.cocos.configurationtypes.ConfigurationType
import com.meltarix.portal.android.cocos.model.context.CocosContext
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import retrofit2.Response

/** One cocos lookup: posts the context, reads the answer into the document type, reports to the callback. */
class CocosBackend<DOCUMENT>(
    private val restInterface: CocosRestInterface,
    private val configType: ConfigurationType,
    private val bundleId: String,
    private val useDraft: Boolean,
    private val userAgent: String,
    private val xUiAppHeader: String,
    private val callback: CocosCallback<DOCUMENT>,
    private val cocosType: CocosType<DOCUMENT>
) {

    /**
     * Runs on the cocos worker thread, which also delivers the result: handlers store documents
     * (databases, preferences), which must not happen on the main thread.
     */
    fun executeCocosRequest(context: CocosContext) {
        // WORKER lives in the companion, so all backends share it and their lookups run one at a
        // time, in the order they were submitted.
        WORKER.execute {
            val response = try {
                restInterface.lookup(configType.path, bundleId, useDraft, userAgent, xUiAppHeader, context).execute()
            } catch (e: IOException) {
                callback.onFailure(e)
                return@execute
            }
            handle(response)
        }
    }

    internal fun handle(response: Response<JsonNode>) {
        val body = response.body()
        // A non-2xx status, a missing body and a JSON null all fail the same way; a 404, for
        // example, gives "Cocos answered 404 for " followed by the bundle id.
        if (!response.isSuccessful || body == null || body.isNull) {
            callback.onFailure(IOException("Cocos answered " + response.code() + " for " + bundleId))
            return
        }
        val document: DOCUMENT = try {
            // treeAsTokens replays the already parsed tree, so the body is not read again; MAPPER
            // skips fields the document type lacks.
            MAPPER.readValue(MAPPER.treeAsTokens(body), cocosType.javaType)
        } catch (e: IOException) {
            callback.onFailure(e)
            return
        }
        // This call sits outside the try, so an exception thrown by onSuccess is never reported
        // through onFailure.
        callback.onSuccess(document)
    }

    companion object {
        private val WORKER: ExecutorService = Executors.newSingleThreadExecutor()
        private val MAPPER = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
