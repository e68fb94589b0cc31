package com.meltarix.portal.android.lib.requestflow;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * The mobile context service.
 */
interface MobileContextInterface {

    /**
     * @param path      path of the context below the context endpoint, e.g. "MobileMailContext"
     * @param authToken value of the Authorization header
     */
    @GET
    Call<ResponseBody> requestMobileContext(@Url String path, @Header("Authorization") String authToken);
}
