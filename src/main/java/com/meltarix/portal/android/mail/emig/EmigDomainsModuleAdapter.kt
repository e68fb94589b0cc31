package com.meltarix.portal.android.mail.emig

/**
 * Host app hooks of the EmiG ("E-Mail made in Germany") domains module.
 */
interface EmigDomainsModuleAdapter {
    /** Where the list of EmiG domains is downloaded from (a setting of the host app); null when not known yet. */
    fun getEmigDomainsUrl(): String?
}
