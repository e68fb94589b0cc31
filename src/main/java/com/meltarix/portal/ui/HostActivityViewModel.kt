/*
 * Decides which module, if any, shows an attention badge on the host screen, and opens the smart
 * inbox onboarding wizard when needed. The single stored attention message lives in
 * AttentionMessageSharedPreferences. checkForAttentionMessageInModules either rechecks that stored
 * message or picks a new one from the modules. setAttentionMessage and clearAttentionMessage keep
 * the stored message and the badge LiveData in step. The view model registers itself as the
 * preferences listener when it is built and unregisters in onCleared, so outside dismiss requests
 * reach clearAttentionMessage.
 */
package com.meltarix.portal.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.modules.AttentionMessageSharedPreferences
import com.meltarix.portal.modules.AttentionMessageSharedPreferencesListener
import com.meltarix.portal.modules.ModuleType
import com.meltarix.portal.modules.ModulesAdapter
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import com.meltarix.portal.util.viewmodel.Event
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class HostActivityViewModel(
        private val smartInboxPermissionStore: SmartInboxPermissionStore,
        private val attentionMessageSharedPreferences: AttentionMessageSharedPreferences,
        private val backgroundDispatcher: CoroutineContext,
        private val featureManager: FeatureManager
) : ViewModel(), AttentionMessageSharedPreferencesListener {

    /**
     * Posted from a background coroutine and carries the uuid of the account whose wizard should
     * open.
     */
    val shouldShowSmartInboxWizard = MutableLiveData<Event<String>>()
    /**
     * Showing and clearing a badge are separate streams, and both are set with postValue, so
     * observers receive them later on the main thread.
     */
    val showBadgeLiveData = MutableLiveData<ModuleType>()
    val clearBadgeLiveData = MutableLiveData<ModuleType>()

    init {
        attentionMessageSharedPreferences.setListener(this)
    }

    private val isHighlightModuleFeatureEnabled: Boolean
        get() = featureManager.isFeatureEnabled(FeatureEnum.HIGHLIGHT_MODULE)

    fun checkForAttentionMessageInModules(orderedEnabledModules: List<ModulesAdapter>, hostAccount: HostAccount?, currentModuleType: ModuleType) {
        // Without an account, or with the highlight feature off, nothing happens and any stored
        // message and badge stay as they are.
        if (hostAccount == null || !isHighlightModuleFeatureEnabled) {
            return
        }

        val messageType = attentionMessageSharedPreferences.currentAttentionMessageType

        // A stored message takes precedence, so no new message is chosen while one exists. If the
        // stored message belongs to the current module, no badge is posted.
        if (messageType != null) {
            // Expiration is compared in epoch milliseconds: a stored value of 1000 against a
            // current time of 1500 counts as expired and is cleared.
            val messageExpired = attentionMessageSharedPreferences.currentAttentionMessageExpiration < Date().time

            if (messageExpired) {
                clearAttentionMessage()
            } else {
                val moduleType = messageType.toModuleType()
                if (moduleType != currentModuleType) {
                    showBadgeLiveData.postValue(moduleType)
                }
            }
        } else {
            // With nothing stored, candidates are the messages from enabled modules other than the
            // current one that have not yet expired. If three modules give null, a message for the
            // current module and a live message, only the last remains and is picked. The random
            // choice ignores list order and priority.
            orderedEnabledModules
                    .map { it.getAttentionMessage(hostAccount) }
                    .filterNotNull()
                    .filter { it.type.toModuleType() != currentModuleType }
                    .filter { System.currentTimeMillis() < it.expirationDate }
                    .randomOrNull()
                    ?.also {
                        setAttentionMessage(it)
                        // Only the first module whose type matches is told its message was
                        // displayed.
                        orderedEnabledModules.find { module ->
                            module.moduleType == it.type.toModuleType()
                        }?.onAttentionMessageDisplayed(it.id)
                    }
        }
    }

    /**
     * NonCancellable lets the permission check finish and post its result even after the view
     * model scope is cancelled.
     */
    fun triggerSmartInboxWizard(accountUuid: String) = viewModelScope.launch(backgroundDispatcher + NonCancellable) {
        val shouldShowOnBoardingWizard = smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(accountUuid)
        if (shouldShowOnBoardingWizard) shouldShowSmartInboxWizard.postValue(Event(accountUuid))
    }

    fun dismissAttentionMessageForModule(moduleType: ModuleType): Boolean {
        (moduleType.toAttentionMessageType()).apply {
            // Returns true only when the module maps to a type equal to the stored one. A null
            // mapping or a different stored type leaves storage untouched.
            if (isDismissingCurrentAttentionType(this)) {
                clearAttentionMessage()
                return true
            }
        }
        return false
    }

    private fun isDismissingCurrentAttentionType(moduleTypeToDismiss: AttentionMessage.Type?): Boolean =
            moduleTypeToDismiss != null && moduleTypeToDismiss == attentionMessageSharedPreferences.currentAttentionMessageType

    fun clearAttentionMessage() {
        // When nothing is stored this does nothing and posts no clear event.
        attentionMessageSharedPreferences.currentAttentionMessageType?.also {
            attentionMessageSharedPreferences.clearAttentionMessage()
            clearBadgeLiveData.postValue(it.toModuleType())
        }
    }

    fun setAttentionMessage(newAttentionMessage: AttentionMessage) {
        AttentionMessage(
                newAttentionMessage.priority,
                newAttentionMessage.type,
                newAttentionMessage.id,
                // Caps absurd expiration dates at the maximum allowed expiration time
                minOf(newAttentionMessage.expirationDate, getMaxAttentionMessageExpirationTime())
        ).also { message ->
            attentionMessageSharedPreferences.saveAttentionMessage(message)
            // The badge uses the incoming type, which is the same as the saved message's type,
            // because only the expiration is changed.
            showBadgeLiveData.postValue(newAttentionMessage.type.toModuleType())
        }
    }

    override fun onAttentionMessageDismissRequired() = clearAttentionMessage()

    override fun onCleared() {
        // Detaching stops the preferences from calling back into this cleared view model.
        attentionMessageSharedPreferences.setListener(null)
        super.onCleared()
    }

}
