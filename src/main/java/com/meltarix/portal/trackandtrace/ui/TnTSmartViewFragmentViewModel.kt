/*
 * Shows the order linked to one mail and refreshes it from the network. loadData stores the
 * account and mail ids, subscribes to the repository's order stream for that mail, converts each
 * order to a ShippableRepresentation and publishes it in orderLiveDate, then starts a background
 * synchronise job. When a sync fails with a TrackAndTraceException caused by a RequestException
 * that wraps an IOException, the view model registers for network callbacks, and onNetworkEnabled
 * retries the sync up to FETCH_TRIES_MAX times. The tracking methods read the latest value of
 * orderLiveDate, and the shown pixel is sent once until resetPixelWasSent clears the flag.
 */
package com.meltarix.portal.trackandtrace.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceException
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.helper.ConnectivityBroadcastReceiver
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.trackandtrace.OrderConverter
import com.meltarix.portal.trackandtrace.OrderRepresentation
import com.meltarix.portal.trackandtrace.ShippableRepresentation
import com.meltarix.portal.trackandtrace.views.ShipmentViewData
import com.meltarix.portal.trackandtrace.views.ShipmentVisibilityHelper
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper
import com.meltarix.portal.util.URLUtilWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class TnTSmartViewFragmentViewModel(
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    private val orderConverter: OrderConverter,
    private val trackingHelper: TrackAndTraceTrackingHelper,
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val preferences: Preferences,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.IO,
) : ViewModel(), ConnectivityBroadcastReceiver.NetworkStateChangedCallback {

    /**
     * Holds the local order subscription from loadData, which is disposed in onCleared.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set by loadData and then read by syncs, retries and tracking calls, so before loadData these
     * are 0 and empty.
     */
    private var accountId: Long = 0
    private var retryCount: Int = 0
    private var trinityMailUuid: String = ""

    /**
     * Stays null until the first sync starts; isRemoteRequestFinished and the retry check treat
     * null differently from a finished job.
     */
    private var synchroniseDataJob: Job? = null

    /**
     * Keeps trackShoppingView to a single send until resetPixelWasSent runs.
     */
    private var trackAndTraceSmartHeaderShownPixelSent: Boolean = false

    val orderLiveDate = MutableLiveData<ShippableRepresentation>()
    val loadingLiveDate = MutableLiveData<Boolean>()

    /**
     * Returns false before any sync has started and while one is running, and true once the job
     * has ended for any reason.
     */
    fun isRemoteRequestFinished(): Boolean {
        val inProgress = synchroniseDataJob
        return inProgress != null && !inProgress.isActive
    }

    /**
     * With an unknown account nothing is subscribed or synced; each further call adds another
     * subscription to compositeDisposable.
     */
    fun loadData(accountId: Long, trinityMailUuid: String) {
        this.accountId = accountId
        this.trinityMailUuid = trinityMailUuid
        val account = preferences.getAccount(accountId)
        account?.let {
            compositeDisposable.add(
                trackAndTraceRepo.getOrderForMail(it.uuid, extractMailUid(trinityMailUuid))
                    .subscribeOn(Schedulers.io())
                    .map { order -> orderConverter.convertToShippableRepresentation(order) }
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { orderForMail ->
                            orderLiveDate.value = orderForMail
                            Timber.d("Getting new data from the database %s", orderForMail)
                        },
                        { Timber.e(it, "Could not fetch order from local database") }
                    )
            )
            // The sync starts after the subscription, so rows it writes to the database reach
            // orderLiveDate through the stream above.
            updateOrderData()
        }
    }

    private fun updateOrderData() {
        // The account is read again on each call, so a retry uses the current preferences.
        val account = preferences.getAccount(accountId)

        val inProgress = synchroniseDataJob
        // Command is already in progress
        if (inProgress != null && inProgress.isActive) {
            return
        }

        // no account
        if (account == null) {
            return
        }

        // Uses value, so the caller must be on the main thread; the finally block uses postValue
        // because it runs on backgroundDispatcher.
        loadingLiveDate.value = true
        synchroniseDataJob = viewModelScope.launch(backgroundDispatcher) {
            try {
                val trinityMailUidWithPrefix = extractMailUid(trinityMailUuid)
                trackAndTraceRepo.synchronise(account.uuid, trinityMailUidWithPrefix)
                Timber.d("Finished network request and updating database")
                // A successful sync removes any network listener left over from an earlier failed
                // attempt.
                stopTrackAndTraceNetworkListener()
            } catch (exception: TrackAndTraceException) {
                // Only TrackAndTraceException is caught here; the finally block still clears the
                // loading flag for any exception.
                handleTrackAndTraceDataRequestException(exception)
                Timber.e(exception, "Something went wrong while updating")
            } finally {
                loadingLiveDate.postValue(false)
            }
        }
    }

    // e.g. ../12836879272/Body
    private fun extractMailUid(mailBodyUri: String): String {
        // Removes each substring wherever it occurs, not only at the start: "../12836879272/Body"
        // becomes "12836879272/Body" and then "12836879272", and "Mail/42" becomes "42".
        return mailBodyUri
            .replace("../", "")
            .replace("/Body", "")
            .replace("Mail/", "")
    }

    fun stopTrackAndTraceNetworkListener() {
        networkWatcherWrapper.unsubscribeToNetworkChanges()
    }

    /**
     * Only TrackAndTraceException(RequestException(IOException)) registers a listener; any other
     * failure leaves no path for a retry.
     */
    private fun handleTrackAndTraceDataRequestException(exception: TrackAndTraceException) {
        if (exception.cause is RequestException) {
            if (exception.cause?.cause is IOException) {
                Timber.w(exception, "Subscribed to network changes.")
                networkWatcherWrapper.subscribeToNetworkChanges(this)
            }
        }
    }

    /**
     * retryCount goes up before each retry and is never reset, so the values 0 to 4 allow five
     * retries in total. A network event that arrives while a job is active, or before any job
     * exists, is ignored and does not count toward the limit.
     */
    private fun retryTrackAndTraceCommand() {
        if (retryCount < FETCH_TRIES_MAX) {
            // only retry if there is no command in the pipeline
            val inProgress = synchroniseDataJob
            if (inProgress != null && !inProgress.isActive) {
                Timber.d("Request T&T command rescheduled with count = %s", retryCount)
                retryCount++
                updateOrderData()
            }
        }
    }

    /**
     * Called through NetworkStateChangedCallback after handleTrackAndTraceDataRequestException has
     * subscribed this instance.
     */
    override fun onNetworkEnabled() {
        Timber.d("Network enabled.")
        retryTrackAndTraceCommand()
    }

    override fun onNetworkDisabled() {
        Timber.d("Network disabled.")
    }

    /**
     * viewModelScope cancels synchroniseDataJob on its own; the Rx subscription must be disposed
     * here.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun trackSmartCategoryClick() {
        trackingHelper.trackCategoryClick()
    }

    fun trackCarrierLinkClicked(smartShipper: String?) {
        // Sends an empty shop name when the current order is not an OrderRepresentation.
        trackingHelper.trackCarrierLinkClicked(smartShipper, getOrderShopName(), accountId)
    }

    fun trackShoppingViewDetailWasShown(shipmentViewData: ShipmentViewData?) {
        shipmentViewData?.shipment?.let { shipment ->
            trackingHelper.trackShoppingViewDetailWasShown(shipment, getOrderShopName())
        }
    }

    private fun getOrderShopName(): String {
        // Falls back to "" when no order has arrived yet or when the value is another
        // ShippableRepresentation subtype.
        return (orderLiveDate.value as? OrderRepresentation)?.shopName ?: ""
    }

    private fun trackSmartViewCategoryWasShown(shippableRepresentation: ShippableRepresentation) {
        trackingHelper.trackShoppingViewWasShown(shippableRepresentation, TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY)
    }

    private fun trackSmartViewCategoryWasShown() {
        trackingHelper.trackShoppingViewWasShown(TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY)
    }

    private fun trackSmartViewWithLinkWasShown(shippableRepresentation: ShippableRepresentation) {
        trackingHelper.trackShoppingViewWasShown(shippableRepresentation, TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY_LINK)
    }

    private fun trackMultiShipmentShoppingViewWasShown(shippableRepresentation: ShippableRepresentation) {
        trackingHelper.trackShoppingViewWasShown(shippableRepresentation, null)
    }

    private fun trackSingleShipmentShoppingViewWasShown(shippableRepresentation: ShippableRepresentation) {
        trackingHelper.trackShoppingViewWasShown(shippableRepresentation, TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY_LINK_TRACKING)
    }

    fun sendTrackingPixels() {
        // Does nothing before the first emission and leaves the flag unset, so a later call can
        // still send the pixel.
        orderLiveDate.value?.let { trackShoppingView(it) }
    }

    private fun trackShoppingView(shippableRepresentation: ShippableRepresentation) {
        val sendPixel = !trackAndTraceSmartHeaderShownPixelSent
        if (sendPixel) {
            Timber.v(
                "trackShoppingView %s, for mail %s - sending allowed = %s",
                shippableRepresentation, trinityMailUuid, trackAndTraceSmartHeaderShownPixelSent
            )
            // An order with no shipments sends the category event without the representation.
            if (shippableRepresentation.provideShipments().isEmpty()) {
                trackSmartViewCategoryWasShown()
            } else {
                trackSmartViewWasShown(shippableRepresentation)
            }
            // The flag is set even when a single shipment shows neither a link nor a new shipment,
            // so in that case nothing is sent and the chance is still used up.
            trackAndTraceSmartHeaderShownPixelSent = true
        }
    }

    private fun trackSmartViewWasShown(shippableRepresentation: ShippableRepresentation) {
        val shipments = shippableRepresentation.provideShipments()
        // Three shipments send a multi-shipment event with a null display type. With one shipment,
        // a visible header link takes priority over a visible new shipment.
        when (shipments.size) {
            0 -> {
                trackSmartViewCategoryWasShown(shippableRepresentation)
            }
            1 -> {
                val shipmentVisibilityHelper = ShipmentVisibilityHelper(
                    shipments.first(), URLUtilWrapper()
                )
                if (shipmentVisibilityHelper.isLinkInHeaderVisible) {
                    trackSmartViewWithLinkWasShown(shippableRepresentation)
                } else if (shipmentVisibilityHelper.isNewShipmentVisible) {
                    trackSingleShipmentShoppingViewWasShown(shippableRepresentation)
                }
            }
            else -> {
                trackMultiShipmentShoppingViewWasShown(shippableRepresentation)
            }
        }
    }

    /**
     * Lets sendTrackingPixels send the shown pixel again.
     */
    fun resetPixelWasSent() {
        trackAndTraceSmartHeaderShownPixelSent = false
    }
}

/**
 * Private at the top level, so it is visible only within this file.
 */
private const val FETCH_TRIES_MAX = 5
