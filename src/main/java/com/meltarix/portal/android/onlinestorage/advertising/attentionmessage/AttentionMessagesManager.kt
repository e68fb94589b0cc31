/*
 * Chooses the attention message to show for a host account and keeps the host in step with the
 * remote list of enabled messages. Messages are offered only for cloud-capable accounts. They are
 * ordered by priority, and disabled, already-indicated or expired ones are dropped. The onboarding
 * dot additionally requires zero combined storage usage across all accounts. Applying a remote
 * configuration saves the list and then asks the host to dismiss every message that is now
 * disabled or expired.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime

class AttentionMessagesManager constructor(
    private val store: AttentionMessageStore,
    private val hostApi: HostApi,
    private val currentTime: CurrentTime,
    private val quotaRepository: QuotaRepository,
    private val onlineStorageAccountManager: OnlineStorageAccountManager
) {

    companion object {
        /**
         * Total used bytes must be at or below this value, so a single stored byte in any account
         * hides the onboarding dot.
         */
        const val STORAGE_USAGE_THRESHOLD = 0
    }

    fun getAttentionMessage(hostAccount: HostAccount): AttentionMessage? {
        if (!hostAccount.capabilities.contains(Capability.CLOUD)) {
            return null
        }
        return AttentionMessages.values()
            .map(AttentionMessages::attentionMessage)
            .sortedBy { it.priority }
            .filter { store.isAttentionMessageEnabled(it.id) }
            .filterNot { store.isAttentionIndicatorDisplayed(it.id) }
            .filter {
                it != AttentionMessages.ONBOARDING_DOT.attentionMessage || storageIsNotUsedForAllAccounts()
            }
            .find { currentTime.millis < it.expirationDate }
    }

    /**
     * With no accounts the sum is 0 and the check passes; for example, usages 0 and 0 pass, while
     * 0 and 1 fail.
     */
    private fun storageIsNotUsedForAllAccounts() =
        onlineStorageAccountManager.listOfAccounts.map { quotaRepository.getStorageUsageInBytes(it) }.sum() <= STORAGE_USAGE_THRESHOLD

    fun onAttentionIndicatorDisplayed(id: Int) {
        store.setAttentionIndicatorDisplayed(id)
    }

    fun applyRemoteConfiguration(enabledMessageIds: List<Int>) {
        // Stored first so that the enabled check below reads the new list.
        store.storeRemoteConfiguration(enabledMessageIds)

        AttentionMessages.values()
            .map(AttentionMessages::attentionMessage)
            .filter {
                currentTime.millis > it.expirationDate || !store.isAttentionMessageEnabled(it.id)
            }.forEach {
                hostApi.dismissAttentionMessage(it.id)
            }
    }
}
