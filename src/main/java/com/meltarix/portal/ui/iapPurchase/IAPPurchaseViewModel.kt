/*
 * Holds the SKU details for the ad-free purchase screen and turns a billing result into one-shot
 * events the screen observes. If reading the stored SKU data in init throws a JSONException, a
 * close event is posted instead of details.
 */
package com.meltarix.portal.ui.iapPurchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.util.viewmodel.Event
import org.json.JSONException
import timber.log.Timber

class IAPPurchaseViewModel(private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock) : ViewModel() {

    val skuDetails = MutableLiveData<SkuDetails>()
    val close = MutableLiveData<Event<Unit>>()
    val setResult = MutableLiveData<Event<SuccessfulPurchase>>()

    init {
        try {
            skuDetails.value = adFreeIAPConfigBlock.skuDetails
        } catch (e: JSONException) {
            Timber.w(e, "Unable to parse previously persisted SKU Data")
            close.value = Event(Unit)
        }
    }

    fun onPurchaseSuccessful(purchase: Purchase) {
        // Only a purchased and not yet acknowledged purchase yields a result, with the first SKU
        // taken as the product; the close event below is posted in every case.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            setResult.value = Event(
                SuccessfulPurchase(
                    purchase.purchaseToken,
                    purchase.skus[0]
                )
            )
        } else {
            Timber.e("Purchase State: ${purchase.purchaseState}")
        }

        close.value = Event(Unit)
    }

    fun isCancellationSurveyEnabled() = adFreeIAPConfigBlock.isCancellationSurveyEnabled
}
