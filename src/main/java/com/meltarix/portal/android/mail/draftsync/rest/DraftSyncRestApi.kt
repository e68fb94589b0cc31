/*
 * Declares each draft service call as a Retrofit Call. Every method takes the raw Authorization
 * header value first, and the paths are relative, so the base uri decides the host. Headers are
 * listed with a GET on the collection, a single draft is addressed by its uid in the path, a new
 * draft is POSTed and an existing one is replaced with PUT.
 */
package com.meltarix.portal.android.mail.draftsync.rest

import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit form of the draft service, relative to its base uri from the mobile context ("draftSyncServiceUri");
 * a [DraftSyncServiceCommunicator] runs these calls with the account's token.
 */
interface DraftSyncRestApi {

    /**
     * The condition query parameter repeats once per list entry, so listOf("a", "b") gives
     * condition=a&condition=b; a null limit or etag leaves that parameter or header out.
     */
    @GET("drafts")
    fun getDraftsHeaders(
        @Header("Authorization") authorization: String,
        @Query("limit") numberOfMessages: Int?,
        @Query("condition") conditions: List<String>,
        @Header("If-None-Match") etag: String?
    ): Call<MailMetaInfoResponse>

    @GET("drafts/{uid}")
    fun getDraftHeaders(@Header("Authorization") authorization: String, @Path("uid") uid: String): Call<MailMetaInfo>

    @GET("drafts/{uid}/body")
    fun getDraftBody(@Header("Authorization") authorization: String, @Path("uid") uid: String): Call<ResponseBody>

    @GET("drafts/{uid}/preview")
    fun getDraftPreviewText(@Header("Authorization") authorization: String, @Path("uid") uid: String): Call<ResponseBody>

    @POST("drafts")
    fun uploadDraft(@Header("Authorization") authorization: String, @Body body: DraftUploadRequestBody): Call<ResponseBody>

    @PUT("drafts/{uid}")
    fun replaceDraft(
        @Header("Authorization") authorization: String,
        @Path("uid") uid: String,
        @Body body: DraftUploadRequestBody
    ): Call<MailMetaInfo>

    /**
     * Each uid becomes its own uid query parameter, so one request deletes the whole list.
     */
    @DELETE("drafts")
    fun deleteDrafts(
        @Header("Authorization") authorization: String,
        @Query("uid") uids: List<String>,
        @Query("moveToTrash") moveToTrash: Boolean
    ): Call<ResponseBody>
}
