/*
 * Declares the two Retrofit calls for one news subscription, both on the same path built from the
 * install id and the type; PUT creates the subscription and DELETE removes it.
 */
package com.meltarix.portal.magazine.push;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The news service: subscribes this app installation to breaking news of a type.
 */
public interface NewsServiceRestInterface {
    /**
     * Each returned Call sends nothing until it is executed or enqueued, and the Authorization
     * value is passed through exactly as given.
     */
    @PUT("subscriptions/{appInstallId}/{type}")
    Call<ResponseBody> subscribeForNews(@Header("Authorization") String authorizationHeader,
                                        @Path("appInstallId") String appInstallId,
                                        @Path("type") String subscriptionType);

    @DELETE("subscriptions/{appInstallId}/{type}")
    Call<ResponseBody> unsubscribeFromNews(@Header("Authorization") String authorizationHeader,
                                           @Path("appInstallId") String appInstallId,
                                           @Path("type") String subscriptionType);
}
