/*
 * Each getCommand call returns a new Command; nothing runs until that command is executed. Its
 * body builds the lookup url, fetches it with a blocking OkHttp call and parses the answer with
 * Jackson. The only state it changes is written through FaqConfig.store.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.content.Context
import android.net.Uri
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.util.Locale

/**
 * Makes the command that downloads the FAQ config ({"faqUrl": "..."}) for this app version and language from the
 * lookup url and stores the FAQ address it names. A failed download keeps the address stored before.
 */
class FaqCommandProvider(
    private val context: Context,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val packageInformation: PackageInformation,
    private val faqConfig: FaqConfig
) {

    fun getCommand(): Command<Unit> = Command {
        // The parameters are appended to whatever query the lookup url already has. With
        // versionCode 120, language de and two accounts, the url ends in
        // versionCode=120&language=de&accounts=2.
        val url = Uri.parse(faqConfig.lookupUrl).buildUpon()
            .appendQueryParameter("versionCode", packageInformation.getVersionCode().toString())
            .appendQueryParameter("language", Locale.getDefault().language)
            .appendQueryParameter("accounts", onlineStorageAccountManager.accountsCount.toString())
            .build().toString()
        try {
            // execute blocks the calling thread, and Android forbids network calls on the main
            // thread, so the command has to run elsewhere. use closes the response on every path.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // A missing faqUrl field, or a body that is not an object, yields an empty
                    // string here, which the check below skips.
                    val faqUrl = ObjectMapper().readTree(body.string()).path("faqUrl").asText("")
                    if (faqUrl.isNotEmpty()) {
                        faqConfig.store(faqUrl)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, whether from the network, from parsing or from
            // a malformed lookup url. The command then ends normally with the old address kept.
            Timber.w(e, "FAQ config download failed")
        }
    }
}
