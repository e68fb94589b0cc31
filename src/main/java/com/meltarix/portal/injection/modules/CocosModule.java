/*
 * Dagger module that gathers the CoCoS config blocks into one multibound
 * Set<ConfigBlock<ConfigDocument>> and opens two private SharedPreferences files. Each of the
 * eighteen @IntoSet methods returns, unchanged, the block Dagger injected as its parameter. Its
 * only work is to widen the concrete type to ConfigBlock<ConfigDocument> and add it to the set, so
 * code injecting that set sees every block registered here. Every method is marked @Override, so
 * CocosModuleInterface lists the same methods.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.manager.TimeoutConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;

import dagger.Provides;
import dagger.multibindings.IntoSet;

@dagger.Module
public class CocosModule implements CocosModuleInterface {

    /**
     * These are public name constants; TIMEOUT_DEPENDENCY_NAME is also the file name of the
     * timeout preferences.
     */
    public static final String CONFIGHANDLER_DEPENDENCY_NAME = "confighandler";

    public static final String TIMEOUT_DEPENDENCY_NAME = "timeout-config";


    @Provides
    @Override
    public SharedPreferences provideConfigHandlerSharedPreferences(Context context) {
        // Private-mode file with a fixed name; any code opening the same name reads and writes the
        // same stored values.
        return context.getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE);
    }

    @Provides
    @Override
    public SharedPreferences provideTimeoutSharedPreferences(Context context) {
        // Named by TIMEOUT_DEPENDENCY_NAME, so renaming that constant switches to a different,
        // initially empty file.
        return context.getSharedPreferences(TIMEOUT_DEPENDENCY_NAME, Context.MODE_PRIVATE);
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAdFreeIAPConfigBlock(AdFreeIAPConfigBlock config) {
        // A pass-through: the same object Dagger built for AdFreeIAPConfigBlock goes into the set,
        // so its state and lifetime follow that binding.
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAdvertisementConfigBlock(AdvertisementConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAgofConfigBlock(AgofConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAnalyticsConfigBlock(AnalyticsConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideCalDavConfigBlock(CalDavConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideCardDavConfigBlock(CardDavConfigBlock config) {
        return config;
    }

    /**
     * CrashTrackingConfigBlock is also injected directly into ApplicationModule's
     * provideCrashReporter.
     */
    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideCrashTrackingConfigBlock(CrashTrackingConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideFeatureConfigBlock(FeaturesConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideInterceptionsConfigBlock(InterceptionsConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideModulesConfigBlock(ModulesConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideNewsletterOptInConfigBlock(NewsletterOptInConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> providePermissionPlayOutConfigBlock(PermissionPlayOutConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideRegistrationConfigBlock(RegistrationConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideSpamSettingsConfigBlock(SpamSettingsConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideSwipe2UpsellConfigBlock(Swipe2UpsellConfigBlock config) {
        return config;
    }

    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideTimeoutConfigBlock(TimeoutConfigBlock config) {
        return config;
    }

    /**
     * Contributes SmartInboxConfigBlock; the parameter type, not the method name, decides which
     * block enters the set.
     */
    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideTrackAndTraceConfigBlock(SmartInboxConfigBlock config) {
        return config;
    }

    /**
     * Dagger does not promise an order for set elements, so consumers cannot rely on blocks
     * arriving in the sequence written here.
     */
    @Provides
    @Override
    @IntoSet
    public ConfigBlock<ConfigDocument> provideUpsellingConfigBlock(UpsellingConfigBlock config) {
        return config;
    }
}
