package com.meltarix.portal.cocosconfig.onboardingconfig

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The smart inbox onboarding wizard as cocos configures it: its reference name (PCLs can target
 * it) and the permission screens in the order they are shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OnboardingWizardConfigDocument(
    @JsonProperty("referenceName") val referenceName: String? = null,
    @JsonProperty("screens") val screens: List<String> = emptyList()
)
