/*
 * Retrofit interface that adds and removes the account's mail push receiver: registration posts a
 * RegisterPushBody, and removal deletes by the receiver URN.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.requests.RegisterPushBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MailPushRestInterface {
    @POST("PushReceiver")
    Call<ResponseBody> registerPush(@Header("Authorization") String authorizationHeader, @Body RegisterPushBody body);

    /**
     * The URN fills a path segment without encoded=true, so Retrofit percent-encodes it.
     */
    @DELETE("PushReceiver/{urn}")
    Call<ResponseBody> unregisterPush(@Header("Authorization") String authorizationHeader,
                                      @Path("urn") String pushReceiverUrn);
}
