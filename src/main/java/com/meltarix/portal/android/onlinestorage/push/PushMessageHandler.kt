/*
 * Parses the extra with one shared ObjectMapper, then checks the type, the service id and the
 * presence of data. It maps data to WritableShareChangedData before passing it, with the service
 * id, to WritableSharePushDataHandler. Every other outcome is logged and dropped, and nothing is
 * thrown to the caller.
 */
package com.meltarix.portal.android.onlinestorage.push

import android.content.Intent
import com.fasterxml.jackson.databind.ObjectMapper
import timber.log.Timber
import java.io.IOException

/**
 * Reads a cloud push from the "cloudData" extra ({"dataType", "onlinestorageServiceId", "data"})
 * and hands the data to the handler of its type.
 */
class PushMessageHandler(private val writableSharePushDataHandler: WritableSharePushDataHandler) {

    fun handlePushMessage(intent: Intent) {
        val cloudData = intent.getStringExtra(EXTRA_CLOUD_DATA)
        // Covers both a missing extra and an empty string before any parsing is tried.
        if (cloudData.isNullOrEmpty()) {
            Timber.w("Push without cloud data")
            return
        }
        try {
            val push = OBJECT_MAPPER.readTree(cloudData)
            // path and asText give an empty string for a missing field, so absent fields end up in
            // the unhandled branch instead of throwing.
            val dataType = push.path("dataType").asText()
            val osServiceId = push.path("onlinestorageServiceId").asText()
            if (dataType == DATA_TYPE_WRITABLE_SHARE && osServiceId.isNotEmpty() && push.has("data")) {
                // A data object that cannot be mapped fails with a Jackson exception. Jackson's
                // exceptions are IOExceptions, so the catch below logs it and the handler is never
                // called.
                val data = OBJECT_MAPPER.treeToValue(push.get("data"), WritableShareChangedData::class.java)
                writableSharePushDataHandler.handleWritableShareChangedData(osServiceId, data)
            } else {
                Timber.i("Push of type %s is not handled", dataType)
            }
        } catch (e: IOException) {
            Timber.e(e, "Unreadable push data")
        }
    }

    private companion object {
        const val EXTRA_CLOUD_DATA = "cloudData"
        const val DATA_TYPE_WRITABLE_SHARE = "WRITABLE_SHARE"
        /**
         * An ObjectMapper may be shared across threads once configured, so one instance serves
         * every push.
         */
        val OBJECT_MAPPER = ObjectMapper()
    }
}
