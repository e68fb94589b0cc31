/*
 * Pulls the reference name out of an onboarding wizard configuration document and stores it
 * through the shared-preference wrapper; the hook does nothing.
 */
package com.meltarix.portal.manager

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument

/**
 * Takes over the reference name of a downloaded onboarding wizard configuration.
 */
class OnBoardingWizardConfigBlock(private val sharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper) :
    ConfigBlock<OnboardingWizardConfigDocument> {

    override fun persistConfiguration(document: OnboardingWizardConfigDocument) {
        // The document becomes a Jackson tree, so a missing or null "referenceName" gives the
        // empty string.
        val referenceName = ObjectMapper().valueToTree<JsonNode>(document).path("referenceName").asText("")
        // An empty name is stored as null, and the wrapper turns that into removing its key.
        sharedPrefWrapper.configReferenceName = referenceName.ifEmpty { null }
    }

    override fun postConfigHook() {
        // nothing to do
    }
}
