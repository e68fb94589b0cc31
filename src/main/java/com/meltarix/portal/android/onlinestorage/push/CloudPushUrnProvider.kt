/*
 * Builds the urn from accountId.value. For example, an id value of 42 gives
 * urn:onlinestorage:42:WRITABLE_SHARE.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount

/**
 * Names what an account's push subscription is for: the writable-share changes of the account.
 */
class CloudPushUrnProvider {

    fun getUrn(account: OnlineStorageAccount): String = "urn:onlinestorage:${account.accountId.value}:$PUSH_TYPE"

    private companion object {
        /**
         * The same text that PushMessageHandler accepts as the push's dataType.
         */
        const val PUSH_TYPE = "WRITABLE_SHARE"
    }
}
