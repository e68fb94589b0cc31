/*
 * Opens a billing connection, asks for one subscription product and closes the connection again,
 * turning the callbacks into suspending results.
 */
package com.meltarix.portal.manager

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks Google Play for the details (price, trial) of a subscription product. Without a billing
 * connection or product the answer is null, which means it cannot be bought.
 */
class BillingClientHelper @Inject constructor() {

    suspend fun querySubscription(context: Context, sku: String): SkuDetails? {
        // A fresh client is built for each query, and the purchase listener ignores updates
        // because only product details are read.
        val client = BillingClient.newBuilder(context).setListener { _, _ -> }.enablePendingPurchases().build()
        return try {
            if (!connect(client)) null else query(client, sku)
        } finally {
            // Runs on every path, including failed setup, exceptions and coroutine cancellation.
            client.endConnection()
        }
    }

    private suspend fun connect(client: BillingClient): Boolean = suspendCancellableCoroutine { continuation ->
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // The isActive guard prevents a second resume, for example from a disconnect after
                // setup has already answered, which would throw. Only OK counts as connected.
                if (continuation.isActive) continuation.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                if (continuation.isActive) continuation.resume(false)
            }
        })
    }

    private suspend fun query(client: BillingClient, sku: String): SkuDetails? = suspendCancellableCoroutine { continuation ->
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(BillingClient.SkuType.SUBS).build()
        client.querySkuDetailsAsync(params) { result, details ->
            if (continuation.isActive) {
                // Only an OK result with a non-empty list gives a product, and then only its first
                // entry. Null or empty details give null.
                continuation.resume(details?.firstOrNull().takeIf { result.responseCode == BillingClient.BillingResponseCode.OK })
            }
        }
    }
}
