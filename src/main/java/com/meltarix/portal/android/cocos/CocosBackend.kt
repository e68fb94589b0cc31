package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.cocos.configurationtypes.ConfigurationType
import com.meltarix.portal.android.cocos.model.context.CocosContext
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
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

    fun executeCocosRequest(context: CocosContext) {
        restInterface.lookup(configType.path, bundleId, useDraft, userAgent, xUiAppHeader, context)
            .enqueue(object : Callback<JsonNode> {
                override fun onResponse(call: Call<JsonNode>, response: Response<JsonNode>) = handle(response)

                override fun onFailure(call: Call<JsonNode>, t: Throwable) = callback.onFailure(t)
            })
    }

    internal fun handle(response: Response<JsonNode>) {
        val body = response.body()
        if (!response.isSuccessful || body == null || body.isNull) {
            callback.onFailure(IOException("Cocos answered " + response.code() + " for " + bundleId))
            return
        }
        val document: DOCUMENT = try {
            MAPPER.readValue(MAPPER.treeAsTokens(body), cocosType.javaType)
        } catch (e: IOException) {
            callback.onFailure(e)
            return
        }
        callback.onSuccess(document)
    }

    companion object {
        private val MAPPER = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
