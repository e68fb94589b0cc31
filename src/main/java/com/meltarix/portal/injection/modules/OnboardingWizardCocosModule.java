/*
 * Binds the onboarding wizard's config block as the generic block type and opens a private
 * preferences file for its handler.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;

import dagger.Module;
import dagger.Provides;

/**
 * The onboarding wizard's cocos config: its own document type, block and preferences file, apart from
 * the main config blocks of CocosModule.
 */
@Module
public class OnboardingWizardCocosModule {
    /**
     * Also used as the preferences file name, so changing it switches the wizard config to a new,
     * empty file.
     */
    public static final String ONBOARDING_WIZARD_CONFIG_DEPENDENCY_NAME = "onboarding-wizard-config";

    /**
     * Returns the injected block unchanged, only widening its type to ConfigBlock of the wizard
     * document.
     */
    @Provides
    public ConfigBlock<OnboardingWizardConfigDocument> provideOnBoardingUIConfigBlock(OnBoardingWizardConfigBlock config) {
        return config;
    }

    @Provides
    public SharedPreferences provideOnboardingWizardConfigHandlerSharedPreferences(Context context) {
        return context.getSharedPreferences(ONBOARDING_WIZARD_CONFIG_DEPENDENCY_NAME, Context.MODE_PRIVATE);
    }
}
