/*
 * Retrofit interface listing the interception pages for the account named by the given
 * Authorization header value.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.InterceptionUrlResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface InterceptionsRestInterface {
    @GET("interceptions")
    Call<ArrayList<InterceptionUrlResponse>> getInterceptionUrl(@Header("Authorization") String authorizationHeader);
}
