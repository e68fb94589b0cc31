/*
 * Decides whether a PCL may be shown now by running a chain of checks in isValid, where the first
 * failing check returns false. The checks compare the filter's optional fields against the
 * pclLocation and currentAccount held here, which callers set before validating, and against
 * shared preferences, billing, pay-mail state and the modules manager. A null filter field means
 * that constraint is skipped. Location is the exception: a null filter location matches only when
 * pclLocation is null or MAIL_LIST.
 */
package com.meltarix.portal.pcl

import android.content.Context
import com.meltarix.android.pcl.validation.DisplayFilterValidator
import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.modules.AbstractModulesManager
import com.meltarix.portal.modules.ModuleType

class PCLDisplayFilterValidator(
    mailApplication: MailApplication,
    private val onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper,
    private val billingUserInventory: BillingUserInventory,
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val payMailManager: PayMailManager
) : DisplayFilterValidator<PCLDisplayFilter>(PCLDisplayFilter::class.java) {
    private val context: Context
    private val modulesManager: AbstractModulesManager
    var pclLocation: PclLocation? = null
    var currentAccount: PclFilterValidatorAccount? = null
    override fun isValid(displayFilter: PCLDisplayFilter, displayCount: Int, tag: String?): Boolean {
        // Onboarding-wizard PCLs are rejected unless their configRef equals the stored config
        // reference name. When no name is stored, they are always rejected.
        if ((tag == ONBOARDING_WIZARD_CONFIG_TAG) && isConfigRefsNotMatching(displayFilter)) {
            return false
        }
        // IAP PCLs are hidden if the user already owns ADFREE, if the ad-free purchase is not
        // possible, or if the user is a pay-mail customer.
        if (tag == IAP_PCL_TAG && (
                    billingUserInventory.hasProduct(BillingProduct.ADFREE) ||
                            !adFreeIAPConfigBlock.adFreePurchasePossible() ||
                            payMailManager.isPayMailCustomer
                    )
        ) {
            return false
        }

        if (!isLocationMatching(displayFilter)) {
            return false
        }

        // PCLs of the locally filtered tags show only for accounts in the matching local state.
        if (!PclLocalDisplayFilterManager.isAllowed(context, tag, currentAccount?.accountUuid)) {
            return false
        }

        // A null value means the filter places no constraint on cloud support.
        val cloudCapabilityRequired = displayFilter.currentAccountSupportsCloud
        if (cloudCapabilityRequired != null) {
            if (!matchesOnlineStorageConstraints(cloudCapabilityRequired)) {
                return false
            }
        }

        val isAutoUploadEnabled = displayFilter.isAutoUploadEnabled
        if ((isAutoUploadEnabled != null) && (isAutoUploadEnabled != this.isAutoUploadEnabled)) {
            return false
        }

        val shouldUseActiveAccount = displayFilter.accountUuid
        // With no currentAccount, any filter naming an account uuid fails this check.
        if ((shouldUseActiveAccount != null) && (currentAccount?.accountUuid != shouldUseActiveAccount)) {
            return false
        }

        val maxDisplayCount = displayFilter.maxDisplayCount
        // A maxDisplayCount of 3 allows display counts 0, 1 and 2, and rejects the PCL at 3.
        return (maxDisplayCount == null) || (maxDisplayCount > displayCount)
    }

    /**
     * Returns false only when both the stored name and the filter's configRef are non-blank and
     * equal.
     */
    private fun isConfigRefsNotMatching(displayFilter: PCLDisplayFilter): Boolean {
        val configReferenceName = onboardingWizardConfigSharedPrefWrapper.configReferenceName
        if (!configReferenceName.isNullOrBlank()) {
            val configRef = displayFilter.configRef
            if (!configRef.isNullOrBlank() &&
                (configRef == onboardingWizardConfigSharedPrefWrapper.configReferenceName)
            ) {
                return false
            }
        }
        return true
    }

    private fun matchesOnlineStorageConstraints(shouldAccountSupportCloud: Boolean): Boolean {
        // If cloud is required, the account must have CLOUD and an ONLINE_STORAGE tab must exist.
        // If cloud must be absent, the account must lack CLOUD. Without a current account, only
        // the second case passes.
        return (shouldAccountSupportCloud == this.hasCloudCapabilities) &&
                (!shouldAccountSupportCloud ||
                        (modulesManager.getIndexOfTab(ModuleType.ONLINE_STORAGE) != -1))
    }

    private fun isLocationMatching(displayFilter: PCLDisplayFilter): Boolean {
        if (pclLocation == null) {
            return displayFilter.location == null
        }
        val location = displayFilter.location

        // The filter location is a comma-separated list that is trimmed before matching, so " a ,
        // b" matches a locationName of "b".
        return if (location != null) {
            location.split(",")
                .map { it.trim() }
                .contains(pclLocation?.locationName)
        } else {
            pclLocation == PclLocation.MAIL_LIST
        }
    }

    /**
     * Read from shared preferences on each access, and false when the key is absent.
     */
    private val isAutoUploadEnabled: Boolean
        get() {
            val preferences = context
                .getSharedPreferences(CLOUD_AUTOUPLOAD_PREFS, Context.MODE_PRIVATE)
            return preferences.getBoolean(CLOUD_AUTOUPLOAD_ENABLED_KEY, false)
        }
    private val hasCloudCapabilities: Boolean
        get() {
            val capabilities = currentAccount?.capabilities
            return capabilities?.contains(Capability.CLOUD) == true
        }

    companion object {
        private const val CLOUD_AUTOUPLOAD_PREFS = "autoupload_prefs"
        private const val CLOUD_AUTOUPLOAD_ENABLED_KEY = "autoupload_enabled"
        private const val ONBOARDING_WIZARD_CONFIG_TAG =
            "onboarding_wizard_config_tag"
        private const val IAP_PCL_TAG = "iap"
    }

    init {
        this.context = mailApplication
        modulesManager = mailApplication.modulesManager
    }
}
