/*
 * Builds FeatureProvider objects from fourteen dependencies: the Android context, a range of
 * config blocks, the swipe-to-upsell debug preferences and two account brand matchers. Each
 * dependency arrives as a Provider kept from construction. get asks every provider once, in field
 * order, and hands the results to newInstance, which passes them in the same order to the
 * FeatureProvider constructor. The static create wires the factory from providers, while the
 * static newInstance bypasses providers when the values are already at hand.
 */
package com.meltarix.portal.featuretoggle.features;

import android.content.Context;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.AppMonConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for FeatureProvider: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class FeatureProvider_Factory implements Factory<FeatureProvider> {
  // The fields hold providers, not values, so nothing is resolved until get runs; the Context
  // provider is read just like the others, once per get.
  private final Provider<Context> contextProvider;

  private final Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  private final Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;

  private final Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  // The onboarding wizard setting comes through OnboardingWizardConfigSharedPrefWrapper rather
  // than a config block, yet it is wired and resolved in the same way.
  private final Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

  // FeaturesConfigBlock is the type that AttachmentPreviewFeature and BreakingNewsAlwaysSubscribed
  // take for their key lookups; here it is resolved again on every get.
  private final Provider<FeaturesConfigBlock> featuresConfigBlockProvider;

  private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  // Swipe-to-upsell gets both a config block and debug preferences, and both providers are queried
  // on every get.
  private final Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

  private final Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  private final Provider<AppMonConfigBlock> appMonConfigBlockProvider;

  private final Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider;

  // PostAviseAccountBrandMatcher and SmartInboxAccountBrandMatcher are distinct types, so the two
  // matchers cannot be swapped by mistake in any of the calls below.
  private final Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider;

  private final Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider;

  // Only assigns the fourteen providers. No null check is done and no provider is invoked, so a
  // null provider fails only later, at the first get.
  public FeatureProvider_Factory(Provider<Context> contextProvider, Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider, Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider, Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider, Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider, Provider<FeaturesConfigBlock> featuresConfigBlockProvider, Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider, Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider, Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider, Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider, Provider<AppMonConfigBlock> appMonConfigBlockProvider, Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider, Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider, Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider) {
    this.contextProvider = contextProvider;
    this.crashTrackingConfigBlockProvider = crashTrackingConfigBlockProvider;
    this.smartInboxConfigBlockProvider = smartInboxConfigBlockProvider;
    this.smartInboxAccountBrandMatcherProvider = smartInboxAccountBrandMatcherProvider;
    this.onboardingWizardConfigSharedPrefWrapperProvider = onboardingWizardConfigSharedPrefWrapperProvider;
    this.featuresConfigBlockProvider = featuresConfigBlockProvider;
    this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
    this.swipe2UpsellConfigBlockProvider = swipe2UpsellConfigBlockProvider;
    this.swipe2UpsellDebugPreferencesProvider = swipe2UpsellDebugPreferencesProvider;
    this.appMonConfigBlockProvider = appMonConfigBlockProvider;
    this.permissionPlayOutConfigBlockProvider = permissionPlayOutConfigBlockProvider;
    this.postAviseAccountBrandMatcherProvider = postAviseAccountBrandMatcherProvider;
    // Constructor arguments are assigned in the order get later reads them, one provider per
    // field.
    this.analyticsConfigBlockProvider = analyticsConfigBlockProvider;
  }

  @Override
  public FeatureProvider get() {
    // Every call resolves all fourteen providers, even if only a few features are used later, and
    // returns a new FeatureProvider. When a provider hands out a new object per call, two
    // FeatureProvider instances will not share that object.
    return newInstance(contextProvider.get(), crashTrackingConfigBlockProvider.get(), smartInboxConfigBlockProvider.get(), smartInboxAccountBrandMatcherProvider.get(), onboardingWizardConfigSharedPrefWrapperProvider.get(), featuresConfigBlockProvider.get(), newsletterOptInConfigBlockProvider.get(), advertisementConfigBlockProvider.get(), swipe2UpsellConfigBlockProvider.get(), swipe2UpsellDebugPreferencesProvider.get(), appMonConfigBlockProvider.get(), permissionPlayOutConfigBlockProvider.get(), postAviseAccountBrandMatcherProvider.get(), analyticsConfigBlockProvider.get());
  }

  // Equivalent to calling the constructor; it gives callers a static way to wire the factory from
  // providers.
  public static FeatureProvider_Factory create(Provider<Context> contextProvider, Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider, Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider, Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider, Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider, Provider<FeaturesConfigBlock> featuresConfigBlockProvider, Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider, Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider, Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider, Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider, Provider<AppMonConfigBlock> appMonConfigBlockProvider, Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider, Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider, Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider) {
    return new FeatureProvider_Factory(contextProvider, crashTrackingConfigBlockProvider, smartInboxConfigBlockProvider, smartInboxAccountBrandMatcherProvider, onboardingWizardConfigSharedPrefWrapperProvider, featuresConfigBlockProvider, newsletterOptInConfigBlockProvider, advertisementConfigBlockProvider, swipe2UpsellConfigBlockProvider, swipe2UpsellDebugPreferencesProvider, appMonConfigBlockProvider, permissionPlayOutConfigBlockProvider, postAviseAccountBrandMatcherProvider, analyticsConfigBlockProvider);
  }

  // Skips the providers entirely, so a caller that already holds all fourteen values can build a
  // FeatureProvider directly. The argument order must match the FeatureProvider constructor; since
  // every parameter has its own type, a misordering fails to compile.
  public static FeatureProvider newInstance(Context context, CrashTrackingConfigBlock crashTrackingConfigBlock, SmartInboxConfigBlock smartInboxConfigBlock, SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher, OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper, FeaturesConfigBlock featuresConfigBlock, NewsletterOptInConfigBlock newsletterOptInConfigBlock, AdvertisementConfigBlock advertisementConfigBlock, Swipe2UpsellConfigBlock swipe2UpsellConfigBlock, Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences, AppMonConfigBlock appMonConfigBlock, PermissionPlayOutConfigBlock permissionPlayOutConfigBlock, PostAviseAccountBrandMatcher postAviseAccountBrandMatcher, AnalyticsConfigBlock analyticsConfigBlock) {
    // Each value is passed through unchanged; this is the only place in the file that calls the
    // FeatureProvider constructor.
    return new FeatureProvider(context, crashTrackingConfigBlock, smartInboxConfigBlock, smartInboxAccountBrandMatcher, onboardingWizardConfigSharedPrefWrapper, featuresConfigBlock, newsletterOptInConfigBlock, advertisementConfigBlock, swipe2UpsellConfigBlock, swipe2UpsellDebugPreferences, appMonConfigBlock, permissionPlayOutConfigBlock, postAviseAccountBrandMatcher, analyticsConfigBlock);
  }
}
