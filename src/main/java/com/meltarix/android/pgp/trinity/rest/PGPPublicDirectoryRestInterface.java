/*
 * Retrofit declaration of the directory lookup: GET publickey with the address as the email query
 * and the token as Authorization, answered with the raw body.
 */
package com.meltarix.android.pgp.trinity.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The public key directory: the armored public key published for an e-mail address.
 */
public interface PGPPublicDirectoryRestInterface {

    @GET("publickey")
    Call<ResponseBody> getPublicKey(@Header("Authorization") String authorization, @Query("email") String email);
}
