/*
 * Builds the purchase screen's view model from the ad-free config block.
 */
package com.meltarix.portal.ui.iapPurchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.manager.AdFreeIAPConfigBlock

class IAPPurchaseViewModelFactory(private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock) : ViewModelProvider.Factory {
    /**
     * The requested class is not checked; an IAPPurchaseViewModel comes back for any request.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IAPPurchaseViewModel(adFreeIAPConfigBlock) as T
}
