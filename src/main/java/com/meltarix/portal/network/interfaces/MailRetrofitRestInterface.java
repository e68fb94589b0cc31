/*
 * Declares the mail REST calls as Retrofit methods; each takes the Authorization header value from
 * the caller, and the Accept header selects the representation, so two methods can share one URL.
 * Path values marked encoded are inserted verbatim, so server-issued URI fragments keep their
 * slashes, while plain path values are percent-encoded by Retrofit. A null header or query value
 * is left out of the request.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.network.requests.MoveMailsBody;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The mail REST service, relative to the mail service base URI of the mobile context. Folders are
 * addressed by their server id ("Folder/{id}"), single mails by the id that ends their mail URI
 * ("Mail/{id}"); lists of mails are sent as the mail URIs the server handed out.
 */
public interface MailRetrofitRestInterface {

    /**
     * A null eTag omits If-None-Match; with a known ETag an unchanged tree can come back as HTTP
     * 304 without a body.
     */
    @Headers("Accept: application/vnd.ui.trinity.folders+json")
    @GET("Folder")
    Call<RestFolderListResponse> getFolders(@Header("Authorization") String authorizationHeader,
                                            @Header("If-None-Match") String eTag);

    /**
     * The value is not marked encoded, so Retrofit percent-encodes it into a single Folder path
     * segment.
     */
    @DELETE("Folder/{folderId}")
    Call<ResponseBody> deleteFolder(@Header("Authorization") String authorizationHeader,
                                    @Path("folderId") String folderUri);

    /**
     * The body is a raw RequestBody, so the caller decides its content type and serialization.
     */
    @POST("Folder")
    Call<ResponseBody> createFolder(@Header("Authorization") String authorizationHeader,
                                    @Body RequestBody requestBody);

    @PATCH("Folder/{folderId}")
    Call<ResponseBody> updateFolderAttributes(@Header("Authorization") String authorizationHeader,
                                              @Path("folderId") String serverFolderId,
                                              @Body RequestBody requestBody);

    /** Empties a folder given by server id or by type (SPAM, TRASH). */
    @DELETE("Folder/{folderId}/Mail")
    Call<ResponseBody> deleteAllMailsInFolder(@Header("Authorization") String authorizationHeader,
                                              @Path("folderId") String serverFolderIdOrType);

    /**
     * messagesUri is spliced in unencoded and may hold several path segments; each conditions
     * entry becomes its own condition query parameter, and a null amount or conditions is dropped
     * from the URL.
     */
    @Headers("Accept: application/vnd.ui.trinity.messages+json")
    @GET("{messagesUri}")
    Call<RestMessagesHeadersListResponse> getMessagesHeaders(@Header("Authorization") String authorizationHeader,
                                                             @Path(value = "messagesUri", encoded = true) String messagesUri,
                                                             @Query("amount") Integer numberOfMessages,
                                                             @Query("condition") List<String> conditions,
                                                             @Header("If-None-Match") String lastKnownETag);

    /** The ETags (mail URIs) of the folder's mails matching the condition, one per line. */
    @Headers("Accept: text/vnd.ui.trinity.mailids+plain")
    @GET("{messagesUri}")
    Call<ResponseBody> getMessagesIds(@Header("Authorization") String authorizationHeader,
                                      @Path(value = "messagesUri", encoded = true) String messagesUri,
                                      @Query("condition") String condition,
                                      @Header("If-None-Match") String eTag);

    /**
     * Same Mail/{mailId} address family as the body calls; the message+json Accept selects the
     * header object instead of raw content.
     */
    @Headers("Accept: application/vnd.ui.trinity.message+json")
    @GET("Mail/{mailId}")
    Call<RestMessageHeaderResponse> getMetaInfo(@Header("Authorization") String authorizationHeader,
                                                @Path(value = "mailId", encoded = true) String mailId);

    /**
     * The RFC header block comes back as an unparsed ResponseBody.
     */
    @Headers("Accept: text/plain")
    @GET("Mail/{mailId}/Header")
    Call<ResponseBody> getMessageRFCHeader(@Header("Authorization") String authorizationHeader,
                                           @Path(value = "mailId", encoded = true) String mailId);

    /**
     * getFullHtmlBody and getFullTextBody share this URL and differ only in Accept, which picks
     * HTML or plain text.
     */
    @Headers("Accept: text/html")
    @GET("Mail/{mailId}/Body")
    Call<ResponseBody> getFullHtmlBody(@Header("Authorization") String authorizationHeader,
                                       @Path(value = "mailId", encoded = true) String mailId);

    @Headers("Accept: text/plain")
    @GET("Mail/{mailId}/Body")
    Call<ResponseBody> getFullTextBody(@Header("Authorization") String authorizationHeader,
                                       @Path(value = "mailId", encoded = true) String mailId);

    /**
     * The caller prebuilds the RequestBody, so this interface fixes neither its format nor the
     * flags it sets.
     */
    @POST("Mail/batchUpdate")
    Call<ResponseBody> setFlagOnMessages(@Header("Authorization") String authorizationHeader,
                                         @Body RequestBody body);

    /**
     * Replies in the same messages+json form as getMessagesHeaders, so both parse into
     * RestMessagesHeadersListResponse.
     */
    @Headers("Accept: application/vnd.ui.trinity.messages+json")
    @POST("Mail/search")
    Call<RestMessagesHeadersListResponse> searchForMessages(@Header("Authorization") String authorizationHeader,
                                                            @Body SearchMailsBody searchBody);

    /**
     * MoveMailsBody carries the mail URIs and the single target folder id in one object.
     */
    @POST("Mail/move")
    Call<ResponseBody> moveMessages(@Header("Authorization") String authorizationHeader,
                                    @Body MoveMailsBody body);

    /**
     * The body is the list of mail URIs itself, not wrapped in an object, and the reply is a
     * header list.
     */
    @Headers("Accept: application/vnd.ui.trinity.messages+json")
    @POST("Mail/spam")
    Call<RestMessagesHeadersListResponse> markMailsAsSpam(@Header("Authorization") String authorizationHeader,
                                                          @Body List<String> mailUris);

    /**
     * moveToTrash is a primitive, so it is sent on every call, as true or false.
     */
    @POST("Mail/delete")
    Call<ResponseBody> deleteMessages(@Header("Authorization") String authorizationHeader,
                                      @Body List<String> mailUris,
                                      @Query("moveToTrash") boolean moveToTrash);

    /**
     * Creates a draft in the folder named by its backend id; replaceDraft overwrites an existing
     * draft by mail id.
     */
    @POST("Folder/{folderId}/Mail")
    Call<ResponseBody> uploadDraft(@Header("Authorization") String authorizationHeader,
                                   @Path("folderId") String backendFolderId,
                                   @Body RestMailMessage message);

    @PUT("Mail/{mailId}")
    Call<ResponseBody> replaceDraft(@Header("Authorization") String authorizationHeader,
                                    @Path(value = "mailId", encoded = true) String mailId,
                                    @Body RestMailMessage message);

    /**
     * Both disposition calls use the same template with an unencoded URI, so only the URI the
     * caller passes distinguishes sending from denying.
     */
    @POST("{submissionUri}")
    Call<ResponseBody> sendDispositionNotification(@Header("Authorization") String authorizationHeader,
                                                   @Path(value = "submissionUri", encoded = true) String messageUri,
                                                   @Body String empty);

    @POST("{submissionUri}")
    Call<ResponseBody> sendDenyDispositionNotification(@Header("Authorization") String authorizationHeader,
                                                       @Path(value = "submissionUri", encoded = true) String messageUri,
                                                       @Body String empty);

    /**
     * The attachment itself, a thumbnail or a temporary fetch URI, chosen by the Accept value; a
     * null Accept fetches the attachment.
     */
    @GET("Mail/{mailId}/Attachment/{attachmentId}")
    Call<ResponseBody> downloadAttachment(@Header("Authorization") String authorizationHeader,
                                          @Path(value = "mailId", encoded = true) String mailId,
                                          @Path("attachmentId") String attachmentId,
                                          @Header("Accept") String accept);
}
