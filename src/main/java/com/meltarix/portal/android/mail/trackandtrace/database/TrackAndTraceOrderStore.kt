/*
 * Each account's list lives twice: as the persisted JSON string and as the latest value of a
 * BehaviorSubject that is created on first access by parsing that string. Every write stores the
 * JSON first and then emits the new list. Every read of the current list goes through the subject,
 * so preferences are not parsed again for an account once its subject exists. All public methods
 * synchronize on the store, which keeps the subject map and updateOrder's read-modify-write from
 * interleaving across threads.
 */
package com.meltarix.portal.android.mail.trackandtrace.database

import android.content.SharedPreferences
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.mail.trackandtrace.model.Order
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * The stored orders of each account (JSON in preferences, one entry per account uuid). Observers
 * get the current list and every change.
 */
class TrackAndTraceOrderStore(private val preferences: SharedPreferences) {

    /**
     * Unknown JSON properties are skipped instead of failing, so stored lists with extra fields
     * still parse.
     */
    private val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    private val subjects = HashMap<String, BehaviorSubject<List<Order>>>()

    /**
     * hide() hands out a plain Observable, so callers cannot push values into the subject; a new
     * subscriber first gets the current list.
     */
    @Synchronized
    fun observe(accountUuid: String): Observable<List<Order>> = subject(accountUuid).hide()

    @Synchronized
    fun getOrders(accountUuid: String): List<Order> = subject(accountUuid).value ?: emptyList()

    @Synchronized
    fun replaceOrders(accountUuid: String, orders: List<Order>) {
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the subject emits right after.
        preferences.edit().putString(accountUuid, mapper.writeValueAsString(orders)).apply()
        subject(accountUuid).onNext(orders)
    }

    /** Applies [change] to the order with this id in whichever account holds it; false if none does. */
    @Synchronized
    fun updateOrder(orderId: String, change: (Order) -> Order): Boolean {
        // Treats every preference key as an account uuid; the first account whose list holds the
        // id wins, and only that account's list is rewritten.
        for (accountUuid in preferences.all.keys) {
            val orders = getOrders(accountUuid)
            if (orders.any { it.orderId == orderId }) {
                replaceOrders(accountUuid, orders.map { if (it.orderId == orderId) change(it) else it })
                return true
            }
        }
        return false
    }

    @Synchronized
    fun removeAccount(accountUuid: String) {
        preferences.edit().remove(accountUuid).apply()
        // Observers of the removed subject get one last empty list. A later observe or getOrders
        // builds a fresh subject from preferences, which then yields an empty list.
        subjects.remove(accountUuid)?.onNext(emptyList())
    }

    private fun subject(accountUuid: String): BehaviorSubject<List<Order>> =
        subjects.getOrPut(accountUuid) { BehaviorSubject.createDefault(load(accountUuid)) }

    private fun load(accountUuid: String): List<Order> {
        // A missing entry gives an empty list without logging. Unparseable JSON is logged and also
        // read as empty, so a subject never starts without a list.
        val json = preferences.getString(accountUuid, null) ?: return emptyList()
        return try {
            mapper.readValue(json, object : TypeReference<List<Order>>() {})
        } catch (e: Exception) {
            Timber.e(e, "Stored orders unreadable")
            emptyList()
        }
    }
}
