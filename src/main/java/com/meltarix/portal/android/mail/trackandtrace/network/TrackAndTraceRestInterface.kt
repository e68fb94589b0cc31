/*
 * Retrofit declarations for the order service. Both order lists come from the same orders path,
 * with the mailId query narrowing the result to one mail. Hiding or showing an order is a POST on
 * its archive or restore path, and every call carries the Authorization header value passed in by
 * the caller.
 */
package com.meltarix.portal.android.mail.trackandtrace.network

import com.meltarix.portal.android.mail.trackandtrace.model.Order
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Track-and-trace v2 REST calls: orders found in a mail, and hiding/showing an order. */
interface TrackAndTraceRestInterface {

    /**
     * Same path as getOrders; Retrofit appends mailId with the given uid as a query parameter.
     */
    @GET("orders")
    fun getOrdersForMail(@Header("Authorization") authorization: String, @Query("mailId") mailUid: String): Call<List<Order>>

    @GET("orders")
    fun getOrders(@Header("Authorization") authorization: String): Call<List<Order>>

    /**
     * The body is taken as raw ResponseBody rather than parsed into a model.
     */
    @POST("orders/{orderId}/archive")
    fun archiveOrder(@Header("Authorization") authorization: String, @Path("orderId") orderId: String): Call<ResponseBody>

    @POST("orders/{orderId}/restore")
    fun restoreOrder(@Header("Authorization") authorization: String, @Path("orderId") orderId: String): Call<ResponseBody>
}
