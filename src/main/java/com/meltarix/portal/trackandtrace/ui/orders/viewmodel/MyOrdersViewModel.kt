/*
 * Loads an account's orders and changes their visibility. loadOrders opens a stream of stored
 * orders, converted to OrderRepresentation, into ordersLiveData. Alongside it, loadOrders runs a
 * full synchronisation whose progress drives loadingLiveData. Hiding or showing an order records a
 * tracker event, updates the local visibility on a background thread and schedules a job with the
 * order id. The accountId from the last loadOrders call is used for all of these steps.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceException
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.trackandtrace.OrderConverter
import com.meltarix.portal.trackandtrace.OrderRepresentation
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob
import com.meltarix.portal.tracking.MailTrackerSections
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/** "My orders" of an account: all its orders, refreshed from the service; hide and show again. */
class MyOrdersViewModel(
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val orderConverter: OrderConverter,
    private val tracker: Tracker,
    private val preferences: Preferences
) : ViewModel() {

    val ordersLiveData = MutableLiveData<List<OrderRepresentation>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    /**
     * Holds -1 until loadOrders is called; the tracker events and the jobs use this value.
     */
    private var accountId = -1L

    fun loadOrders(accountId: Long) {
        this.accountId = accountId
        // The id is stored even when no account matches it; in that case nothing is loaded and no
        // loading flag is set.
        val account = preferences.getAccount(accountId) ?: return
        // Cancels the subscriptions of an earlier call, so that repeated loads do not stack
        // streams.
        disposables.clear()
        // Every emission of getOrders is converted on the io scheduler and replaces the whole
        // list; read errors are only logged.
        disposables.add(trackAndTraceRepo.getOrders(account.uuid)
            .map { orders -> orders.map { orderConverter.convertToOrderRepresentation(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ordersLiveData.value = it }, { Timber.e(it, "Could not read orders") }))
        // Set before the synchronisation starts; both of its outcomes set the flag back to false.
        loadingLiveData.value = true
        disposables.add(io.reactivex.Completable.fromAction { trackAndTraceRepo.synchroniseAll(account.uuid) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadingLiveData.value = false }, { error ->
                loadingLiveData.value = false
                Timber.w(error as? TrackAndTraceException ?: error, "Orders could not be refreshed")
            }))
    }

    /** Hidden on the device at once; the server is told by a job. */
    fun hideOrder(order: OrderRepresentation) {
        // Tracked before the change, so the event is recorded even if the later update fails.
        tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_MY_ORDERS_ORDER_DELETED_CLICK)
        setLocalVisibility(order, LocalVisibility.HIDDEN)
        // The job gets a one-element array holding only this order's id.
        HidePendingOrdersJob.schedule(accountId, arrayOf(order.orderId))
    }

    fun showOrderAgain(order: OrderRepresentation) {
        tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_MY_ORDERS_ORDER_SHOW_AGAIN_CLICK)
        setLocalVisibility(order, LocalVisibility.VISIBLE)
        UnhidePendingOrdersJob.schedule(accountId, arrayOf(order.orderId))
    }

    /**
     * No observeOn, since nothing is published on completion; failures are only logged and leave
     * the displayed state unchanged.
     */
    private fun setLocalVisibility(order: OrderRepresentation, visibility: LocalVisibility) {
        disposables.add(io.reactivex.Completable.fromAction { trackAndTraceRepo.updateLocalVisibility(order.orderId, visibility) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it, "Could not change order visibility") }))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
