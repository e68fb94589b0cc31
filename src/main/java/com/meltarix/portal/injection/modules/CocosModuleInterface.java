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

/**
 * Dagger Interface to provide CoCoS dependencies.
 */
public interface CocosModuleInterface {

    /**
     * Provides the App-Specific ConfigHandler SharedPreferences.
     *
     * @param context an Android context
     * @return {@link SharedPreferences} by force update library
     */
    SharedPreferences provideConfigHandlerSharedPreferences(final Context context);

    /**
     *
     * @param context an Android context
     * @return the timeout SharedPreferences
     */
    SharedPreferences provideTimeoutSharedPreferences(final Context context);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideAdFreeIAPConfigBlock(final AdFreeIAPConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideAdvertisementConfigBlock(final AdvertisementConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideAgofConfigBlock(final AgofConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideAnalyticsConfigBlock(final AnalyticsConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideCalDavConfigBlock(final CalDavConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideCardDavConfigBlock(final CardDavConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideCrashTrackingConfigBlock(final CrashTrackingConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideFeatureConfigBlock(final FeaturesConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideInterceptionsConfigBlock(final InterceptionsConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideModulesConfigBlock(final ModulesConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideNewsletterOptInConfigBlock(final NewsletterOptInConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock providePermissionPlayOutConfigBlock(final PermissionPlayOutConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideRegistrationConfigBlock(final RegistrationConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideSpamSettingsConfigBlock(final SpamSettingsConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideSwipe2UpsellConfigBlock(final Swipe2UpsellConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock<ConfigDocument> provideTimeoutConfigBlock(final TimeoutConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideTrackAndTraceConfigBlock(final SmartInboxConfigBlock config);

    /**
     * Provides a list of {@link ConfigBlock} set for being checked during a CoCoS HTTP GET request.
     *
     * @param config the associated {@link ConfigBlock}
     * @return elements into a set
     */
    ConfigBlock provideUpsellingConfigBlock(final UpsellingConfigBlock config);

}
