/*
 * Retrofit interface that fetches the account's user data into UserDataResponse using the caller's
 * Authorization header value.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.UserDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MobsiRestInterface {
    @GET("userdata")
    Call<UserDataResponse> getUserData(@Header("Authorization") String authorizationHeader);
}
