/*
 * Answers whether addresses belong to the domain set. It uses an in-memory copy that is loaded
 * from the preferences at construction and replaced whole by refreshDomains. Reads need no lock,
 * because the field is volatile and each refresh swaps in a new set instead of changing the old
 * one.
 */
package com.meltarix.portal.android.mail.emig

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.IOException
import java.util.Locale

/**
 * The domains of the "E-Mail made in Germany" group: mail between them travels encrypted between the providers.
 * The list is downloaded from the adapter's url (one domain a line, or a JSON array of strings) and kept in the
 * preferences for offline use.
 */
class DomainRepo(
    context: Context,
    private val okHttpClient: OkHttpClient,
    private val adapter: EmigDomainsModuleAdapter
) {

    private val preferences = context.getSharedPreferences("emig_domains", Context.MODE_PRIVATE)

    @Volatile
    private var domains: Set<String> = preferences.getStringSet(KEY_DOMAINS, emptySet())!!.toSet()

    /** True when the domain of the address (after "@") is an EmiG domain. */
    fun isEmailTrusted(email: String?): Boolean {
        val domain = email?.substringAfterLast('@', "")?.trim()?.trimEnd('>')?.lowercase(Locale.ROOT)
        return !domain.isNullOrEmpty() && domain in domains
    }

    /** True when every address is an EmiG address (false for none). */
    fun areAllEmailsTrusted(emails: Collection<String>): Boolean = emails.isNotEmpty() && emails.all { isEmailTrusted(it) }

    /** Downloads the list again; on failure the stored list stays. Call off the main thread. */
    fun refreshDomains(): Boolean {
        val url = adapter.getEmigDomainsUrl() ?: return false
        return try {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()?.string()
                // A non-2xx status or a missing body keeps the old set; the return inside use
                // still closes the response.
                if (!response.isSuccessful || body == null) return false
                val parsed = parse(body)
                domains = parsed
                preferences.edit().putStringSet(KEY_DOMAINS, parsed).apply()
                true
            }
        } catch (e: IOException) {
            Timber.w(e, "Could not download the EmiG domains")
            false
        }
    }

    /**
     * Splits on newlines, commas and brackets, then strips spaces and quotes, so ["a.de", "B.com"]
     * and "a.de\nB.com" both give a.de and b.com; an empty body gives an empty set, which then
     * replaces the stored one.
     */
    private fun parse(body: String): Set<String> =
        body.split('\n', ',', '[', ']')
            .map { it.trim().trim('"').lowercase(Locale.ROOT) }
            .filter { it.isNotEmpty() }
            .toSet()

    private companion object {
        const val KEY_DOMAINS = "domains"
    }
}
