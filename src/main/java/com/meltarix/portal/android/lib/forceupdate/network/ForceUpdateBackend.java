/*
 * Retrofit interface; @Url takes the full address on each call, so the requirements document need
 * not sit under the Retrofit base address.
 */
package com.meltarix.portal.android.lib.forceupdate.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Downloads the version requirements document.
 */
public interface ForceUpdateBackend {

    @GET
    Call<ResponseBody> getForceUpdateConfig(@Url String url);
}
