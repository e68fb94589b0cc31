/*
 * Keeps one ETag string per account in the private "draft_sync" preferences under "etag_" plus the
 * account id, for example "etag_42". Writes use apply, so they are saved asynchronously, and
 * setEtag with null removes the key.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import android.content.Context

/**
 * Per account ETag of the last draft header listing, sent back so the service can answer "not modified".
 */
class DraftSyncPreference(context: Context) {

    private val preferences = context.getSharedPreferences("draft_sync", Context.MODE_PRIVATE)

    fun getEtag(accountId: Long): String? = preferences.getString(key(accountId), null)

    fun setEtag(accountId: Long, etag: String?) {
        preferences.edit().putString(key(accountId), etag).apply()
    }

    fun removeAccount(accountId: Long) {
        preferences.edit().remove(key(accountId)).apply()
    }

    private fun key(accountId: Long) = "etag_$accountId"
}
