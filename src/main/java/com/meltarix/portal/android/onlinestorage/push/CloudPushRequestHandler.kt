/*
 * Both calls go through PushNetworkExecutor with the account id and the token. register adds the
 * urn from CloudPushUrnProvider, and unregister needs none. An IOException from the executor
 * passes straight to the caller.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor
import java.io.IOException

/**
 * Subscribes and unsubscribes an account's pushes for the device's push token. Blocking: callers
 * run it off the main thread.
 */
class CloudPushRequestHandler(
    private val hostApi: HostApi,
    private val pushNetworkExecutor: PushNetworkExecutor,
    private val cloudPushUrnProvider: CloudPushUrnProvider
) {

    @Throws(IOException::class)
    fun register(account: OnlineStorageAccount, token: String) {
        // Re-registering with the same account and token repeats the subscribe call; no local
        // state here tracks what is already subscribed.
        pushNetworkExecutor.subscribe(account.accountId, token, cloudPushUrnProvider.getUrn(account))
    }

    @Throws(IOException::class)
    fun unregister(account: OnlineStorageAccount, token: String) {
        // Runs before the account check, so an unsubscribe that throws skips the token removal
        // entirely. The account must already be gone from the host's list for its last removal to
        // trigger it.
        pushNetworkExecutor.unsubscribe(account.accountId, token)
        // Without any account left to push to, the host can drop the device's push token.
        if (hostApi.accountsList.isEmpty()) {
            hostApi.requestInstanceIdRemoval()
        }
    }
}
