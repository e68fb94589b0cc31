/*
 * Receives its config block through Dagger injection and passes downloaded onboarding wizard
 * documents to that block.
 */
package com.meltarix.portal;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;

import javax.inject.Inject;

/**
 * Stores a downloaded onboarding wizard (Smart Inbox) config document in its config block.
 */
public class CocosOnboardingWizardConfigHandler {
    /**
     * The only state; all handling goes through this block.
     */
    private final ConfigBlock<OnboardingWizardConfigDocument> onboardingWizardConfigBlock;

    @Inject
    public CocosOnboardingWizardConfigHandler(final ConfigBlock<OnboardingWizardConfigDocument> onboardingWizardConfigBlock) {
        this.onboardingWizardConfigBlock = onboardingWizardConfigBlock;
    }

    /**
     * Persists the document, then runs the block's post-update hook.
     */
    public void handleConfig(final OnboardingWizardConfigDocument configDocument) {
        // The document is persisted first, so the hook runs after the new configuration is stored.
        onboardingWizardConfigBlock.persistConfiguration(configDocument);
        onboardingWizardConfigBlock.postConfigHook();
    }
}
