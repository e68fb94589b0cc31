/*
 * Lets mail screens look up one stored inbox ad by uuid through the shared InboxAdsDatabase
 * instance.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context

/** Reads stored inbox ads for the mail screens. */
class InboxAdsDatabaseProviderClient(private val context: Context) {

    fun getInboxAdByUuid(uuid: String?): InboxAdResponse? = InboxAdsDatabase.getInstance(context).getInboxAdByUuid(uuid)
}
