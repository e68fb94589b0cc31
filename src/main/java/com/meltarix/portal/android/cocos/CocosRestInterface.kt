/*
 * Retrofit description of the cocos lookup. The caller executes the returned Call and gets the
 * answer as a JSON tree.
 */
package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.JsonNode
import com.meltarix.portal.android.cocos.model.context.CocosContext
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Cocos lookup: the context is posted, the bundle's document (for that context) comes back. */
interface CocosRestInterface {

    /**
     * The path is relative to the base url: path "app" and bundle id b give POST
     * app/b?draft=false, with both headers and the context as the JSON body.
     */
    @POST("{configType}/{bundleId}")
    fun lookup(
        @Path("configType") configType: String,
        @Path("bundleId") bundleId: String,
        @Query("draft") draft: Boolean,
        @Header("User-Agent") userAgent: String,
        @Header("X-UI-APP") xUiApp: String,
        @Body context: CocosContext
    ): Call<JsonNode>
}
