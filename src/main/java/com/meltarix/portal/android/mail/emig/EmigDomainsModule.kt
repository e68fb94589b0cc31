/*
 * Creates the single DomainRepo and publishes it before starting a background thread that runs one
 * refresh. Callers can query the stored list at once and see the downloaded list once it arrives;
 * a failed refresh leaves the stored list in place.
 */
package com.meltarix.portal.android.mail.emig

import android.content.Context
import okhttp3.OkHttpClient
import kotlin.concurrent.thread

/**
 * Entry of the EmiG domains module: init at application start refreshes the domain list in the background.
 */
object EmigDomainsModule {

    interface EmigDomainsComponent {
        val domainRepo: DomainRepo
    }

    @JvmStatic
    lateinit var emigDomainsComponent: EmigDomainsComponent
        private set

    @JvmStatic
    fun init(context: Context, okHttpClient: OkHttpClient, adapter: EmigDomainsModuleAdapter) {
        val repo = DomainRepo(context.applicationContext ?: context, okHttpClient, adapter)
        emigDomainsComponent = object : EmigDomainsComponent {
            override val domainRepo = repo
        }
        thread(name = "emig-domains") { repo.refreshDomains() }
    }
}
