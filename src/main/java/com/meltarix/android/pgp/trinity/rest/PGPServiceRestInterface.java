/*
 * Retrofit declarations of the PGP service, each sending the access token as the Authorization
 * header. Settings arrive parsed into PGPSettings, and the private key and keyring arrive as raw
 * bodies; putKeyring sends its body as given.
 */
package com.meltarix.android.pgp.trinity.rest;

import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The PGP service: settings of the account, the private key safe and the synced keyring. Keys
 * travel as armored key files.
 */
public interface PGPServiceRestInterface {

    @GET("settings")
    Call<PGPSettings> getSettings(@Header("Authorization") String authorization);

    /**
     * The release code travels as the code query parameter.
     */
    @GET("privatekey")
    Call<ResponseBody> getPrivateKey(@Header("Authorization") String authorization, @Query("code") String code);

    @GET("keyring")
    Call<ResponseBody> getKeyring(@Header("Authorization") String authorization);

    @PUT("keyring")
    Call<ResponseBody> putKeyring(@Header("Authorization") String authorization, @Body RequestBody keyring);
}
