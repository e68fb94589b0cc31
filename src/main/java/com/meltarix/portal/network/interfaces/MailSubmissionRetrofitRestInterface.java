/*
 * Retrofit interface with one submission call, posting a RestMailMessage to Outbox and returning
 * the raw ResponseBody unparsed.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.RestMailMessage;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** Mail submission: the server sends the mail and files it in the Sent folder. */
public interface MailSubmissionRetrofitRestInterface {
    @POST("Outbox")
    Call<ResponseBody> sendMessage(@Header("Authorization") String authorizationHeader,
                                   @Body RestMailMessage message);
}
