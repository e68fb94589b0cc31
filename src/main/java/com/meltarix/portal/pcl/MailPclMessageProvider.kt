/*
 * Finds the PCL to display by loading the validator with the requested location and account, then
 * letting PCLProvider test the stored PCLs against it.
 */
package com.meltarix.portal.pcl

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.util.Optional

/** Picks the PCL to show at a place of the mail app for an account, and hands out the PCL parts. */
class MailPclMessageProvider(
    val pclProvider: PCLProvider,
    val mailPclActionExecutor: MailPCLActionExecutor,
    private val preferences: Preferences,
    private val validator: PCLDisplayFilterValidator
) {

    /** The first stored PCL whose display filter accepts this location and account. */
    @Synchronized
    fun loadPclFromLocalDatabase(accountId: Long, location: PclLocation): Optional<PCLMessage> {
        val account = preferences.getAccount(accountId)
        // The validator is shared state, set here and read by getMessageToDisplay. @Synchronized
        // stops concurrent calls from mixing one call's location with another call's account.
        validator.pclLocation = location
        // An unknown account id leaves currentAccount null.
        validator.currentAccount = account?.let { PclFilterValidatorAccount(it.uuid, it.capabilities) }
        return pclProvider.getMessageToDisplay(validator)
    }
}
