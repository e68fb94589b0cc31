/*
 * Retrofit interface that reads the user's Post-Avise state into PostAviseUserStateResponse using
 * the caller's Authorization header.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.PostAviseUserStateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface PostAviseInterface {
    @GET("userstate")
    Call<PostAviseUserStateResponse> getPostAviseStatus(@Header("Authorization") String authorizationHeader);
}
