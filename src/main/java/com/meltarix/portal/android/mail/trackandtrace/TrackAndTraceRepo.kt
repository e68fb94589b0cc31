/*
 * Reads come from the store's observable for each account. Writes first call the service through
 * request and only then change the store, so a failed request leaves local data as it was. request
 * wraps network and HTTP failures in TrackAndTraceException and returns the body, which may be
 * null.
 */
package com.meltarix.portal.android.mail.trackandtrace

import android.content.Context
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceOrderStore
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.android.mail.trackandtrace.model.Order
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceRestInterface
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator
import io.reactivex.Observable
import retrofit2.Response

/**
 * Orders and parcels of an account: read from the local store, refreshed from the
 * track-and-trace v2 service, hidden and shown again on the server.
 */
class TrackAndTraceRepo(
    private val context: Context,
    private val moduleAdapter: TrackAndTraceModuleAdapter,
    private val store: TrackAndTraceOrderStore
) {

    /** The visible orders found in one mail (empty list if none), and again on every change. */
    fun getOrderForMail(accountUuid: String, mailUid: String): Observable<List<Order>> =
        store.observe(accountUuid).map { orders -> orders.filter { mailUid in it.mailUids && it.isVisible } }

    /** All stored orders of the account, newest first. */
    fun getOrders(accountUuid: String): Observable<List<Order>> =
        store.observe(accountUuid).map { orders -> orders.sortedByDescending { it.orderDate } }

    /** Fetches the orders of one mail and stores them in place of the stored ones with the same ids. */
    @Throws(TrackAndTraceException::class)
    fun synchronise(accountUuid: String, mailUid: String) {
        // A null body counts as no orders.
        val fetched = request(accountUuid) { service, token -> service.getOrdersForMail(token, mailUid) } ?: emptyList()
        val fetchedIds = fetched.map { it.orderId }.toSet()
        // Stored orders tied to this mail but no longer returned are dropped. Example: with A
        // (this mail) and B (another mail) stored and A2 fetched, the store keeps B and adds A2,
        // so A is gone.
        val kept = store.getOrders(accountUuid).filter { it.orderId !in fetchedIds && mailUid !in it.mailUids }
        store.replaceOrders(accountUuid, kept + fetched)
    }

    /** Fetches all orders of the account (My orders). */
    @Throws(TrackAndTraceException::class)
    fun synchroniseAll(accountUuid: String) {
        // The account's whole list is replaced; a null body empties it.
        store.replaceOrders(accountUuid, request(accountUuid) { service, token -> service.getOrders(token) } ?: emptyList())
    }

    @Throws(TrackAndTraceException::class)
    fun archiveOrder(accountId: Long, accountUuid: String, orderId: String) {
        // The response body is ignored; an exception here skips the local update.
        request(accountUuid) { service, token -> service.archiveOrder(token, orderId) }
        store.updateOrder(orderId) { it.copy(visibility = VisibilityState.ARCHIVED) }
    }

    @Throws(TrackAndTraceException::class)
    fun restoreOrder(accountId: Long, accountUuid: String, orderId: String) {
        request(accountUuid) { service, token -> service.restoreOrder(token, orderId) }
        store.updateOrder(orderId) { it.copy(visibility = VisibilityState.VISIBLE) }
    }

    /** Hides or shows an order on this device at once, before the server has been told. */
    fun updateLocalVisibility(orderId: String, localVisibility: LocalVisibility) {
        // Touches only the store and makes no request, so it cannot fail with a
        // TrackAndTraceException.
        store.updateOrder(orderId) { it.copy(localVisibility = localVisibility) }
    }

    private fun <T> request(
        accountUuid: String,
        call: (TrackAndTraceRestInterface, String) -> retrofit2.Call<T>
    ): T? {
        val response: Response<T>
        try {
            val communicator: TrackAndTraceV2Communicator = moduleAdapter.getTrackAndTraceCommunicator(accountUuid)
            communicator.initService(context)
            if (!communicator.isServiceAvailable) {
                // Thrown inside the try but not a RequestException, so it reaches the caller
                // unwrapped.
                throw TrackAndTraceException("Track and trace service not offered for this account")
            }
            val service = communicator.createService(TrackAndTraceRestInterface::class.java)
            // execute supplies the token, and call builds the Retrofit call from the service and
            // that token.
            response = communicator.execute { token -> call(service, token) }
        } catch (e: RequestException) {
            throw TrackAndTraceException("Track and trace request failed", e)
        }
        if (!response.isSuccessful) {
            // A 404 answer throws "Track and trace request answered 404".
            throw TrackAndTraceException("Track and trace request answered " + response.code())
        }
        // A successful answer without a body, such as 204, gives null.
        return response.body()
    }
}
