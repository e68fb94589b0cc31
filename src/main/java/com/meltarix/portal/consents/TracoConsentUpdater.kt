/*
 * Looks up the account by id, requests its TRACO consents through the account's mail communicator,
 * and hands the returned consent map to ConsentStorage.
 */
package com.meltarix.portal.consents

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.network.MailCommunicatorProvider
import java.io.IOException

/**
 * Fetches an account's TRACO consents from the server and stores them.
 */
class TracoConsentUpdater(
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val consentStorage: ConsentStorage,
    private val preferences: Preferences
) {
    /** Throws when the account is gone or the request fails, so the caller can retry. */
    fun getTracoConsents(accountId: Long) {
        // An unknown id throws before any request is sent.
        val account = preferences.getAccount(accountId) ?: throw IllegalStateException("No account $accountId")
        val response = mailCommunicatorProvider.getMailCommunicator(account.uuid).tracoConsents
        if (!response.isSuccessful) {
            throw IOException("TRACO request failed: ${response.code()}")
        }
        // A null body or null consents stores nothing and returns without error. A non-empty map
        // only overwrites the names it contains.
        response.body()?.consents?.let { consentStorage.storeConsents(accountId, it) }
    }
}
