/*
 * Matches the address parsed from the draft's from field against each identity's address, ignoring
 * case.
 */
package com.meltarix.portal.android.mail.compose.helper

import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import java.util.Locale

/**
 * Picks the sender identity for a draft: the identity of the draft's account whose address is the draft's
 * sender, else the account's first identity, else the first of all.
 */
class IdentityFilter(private val addressParser: AddressParser) {

    fun getCorrectIdentityForDraft(draft: DraftRepresentation, identities: List<ComposeIdentity>): ComposeIdentity {
        // An empty list throws IllegalArgumentException; otherwise some identity is always
        // returned.
        require(identities.isNotEmpty()) { "No identity to choose from" }
        // A from field that parses to no address gives null, which matches no identity, so the
        // account's first identity is chosen.
        val fromAddress = addressParser.parseUnencoded(draft.from).firstOrNull()?.address?.lowercase(Locale.ROOT)
        // Identities of other accounts come into play only when none belongs to the draft's
        // account.
        val ofAccount = identities.filter { it.accountId == draft.accountId }
        return ofAccount.firstOrNull { it.address.lowercase(Locale.ROOT) == fromAddress }
            ?: ofAccount.firstOrNull()
            ?: identities.first()
    }
}
