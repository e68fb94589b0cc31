/*
 * Retrofit interface for consent data: one call returns the consent status and the other names the
 * next forced layer, both authorized by the caller's header.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.NextForcedLayerResponse;
import com.meltarix.portal.network.responses.TracoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TracoInterface {
    @GET("consents")
    Call<TracoResponse> getTracoStatus(@Header("Authorization") String authorizationHeader);

    @GET("nextForcedLayer")
    Call<NextForcedLayerResponse> getNextForcedLayer(@Header("Authorization") String authorizationHeader);
}
