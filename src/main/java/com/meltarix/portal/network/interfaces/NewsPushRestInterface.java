/*
 * Retrofit interface that subscribes a device to news push and removes that subscription again:
 * registration posts a NewsPushRegistrationBody, and deregistration deletes by subscription URN.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.magazine.push.NewsPushRegistrationBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewsPushRestInterface {
    @POST("subscriptions")
    Call<ResponseBody> registerForNewsPush(@Header("Authorization") String authorizationHeader,
                                           @Body NewsPushRegistrationBody body);

    /**
     * appInstallId travels in the query string, and a null value drops the parameter entirely.
     */
    @DELETE("subscriptions/{urn}")
    Call<ResponseBody> deregisterForNewsPush(@Header("Authorization") String authorizationHeader,
                                             @Path("urn") String pushReceiverUrn,
                                             @Query("appInstallId") String appInstallId);
}
