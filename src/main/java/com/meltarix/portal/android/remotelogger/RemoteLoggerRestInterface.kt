/*
 * Retrofit posts the document, serialized by the installed converter, to the log path under the
 * base URL.
 */
package com.meltarix.portal.android.remotelogger

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The remote logger accepts one log document per post. */
interface RemoteLoggerRestInterface {

    @POST("log")
    fun log(@Body document: Any): Call<RemoteLoggerResponse>
}
