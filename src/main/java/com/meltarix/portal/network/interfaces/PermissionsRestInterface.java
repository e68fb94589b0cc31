/*
 * Retrofit interface that reads and writes account permissions as one Permissions object: GET asks
 * for the named permissions, and PUT sends a whole object back.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.permissions.api.model.Permissions;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface PermissionsRestInterface {
    /**
     * All requested names travel in a single names parameter, so the caller builds the combined
     * string.
     */
    @GET("permissions")
    Call<Permissions> getPermissionsForAccount(@Header("Authorization") String authorizationHeader,
                                               @Query("names") String listOfPermissions);

    @PUT("permissions")
    Call<ResponseBody> setPermissionsForAccount(@Header("Authorization") String authorizationHeader,
                                                @Body Permissions permissions);
}
