/*
 * Supplies extra autocomplete entries for the recipient fields: known receivers that match the
 * typed text, minus the sender account's own addresses, capped at the limit, with addresses that
 * DomainRepo trusts first. Until setAccountId is called, no address is left out.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context
import com.meltarix.portal.android.chips.QueryExtender
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.chips.RecipientEntry
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import java.util.Locale

/**
 * Adds the known receivers (addresses written to before) to the recipient suggestions of the compose screen,
 * EmiG addresses first, leaving out the addresses of the chosen sender's account.
 */
class RecipientQueryExtender(
    private val context: Context,
    private val domainRepo: DomainRepo,
    private val knownReceiversRepo: KnownReceiversRepo
) : QueryExtender {

    /**
     * -1 stands for no sender chosen; ownAddresses then gives an empty set.
     */
    private var accountId: Long = -1L

    /** The account of the chosen sender; its own address is not suggested. */
    fun setAccountId(accountId: Long) {
        this.accountId = accountId
    }

    /**
     * Asks for limit plus the number of own addresses, so that limit entries can remain after they
     * are removed: a limit of 5 with 2 own addresses fetches 7. sortedByDescending is stable, so
     * the trusted and the other entries each keep the repo's order.
     */
    override fun getAdditionalEntries(constraint: CharSequence, limit: Int): List<RecipientEntry> =
        ownAddresses().let { own ->
            knownReceiversRepo.findKnownReceivers(constraint.toString(), limit + own.size)
                .filter { it.address !in own }
                .take(limit)
        }
            .sortedByDescending { domainRepo.isEmailTrusted(it.address) }
            .map { RecipientEntry(it.name, it.address) }

    /**
     * Reads the identities from the database on every query; emails are lowercased and null emails
     * are dropped.
     */
    private fun ownAddresses(): Set<String> =
        if (accountId < 0) emptySet()
        else DatabaseModule.databaseComponent.mailIdentitiesDao.getIdentities(accountId)
            .mapNotNull { it.email?.lowercase(Locale.ROOT) }.toSet()
}
