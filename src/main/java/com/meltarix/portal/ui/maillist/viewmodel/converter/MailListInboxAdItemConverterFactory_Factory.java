/*
 * Dagger factory that builds the inbox ad converter factory from three providers, one each for the
 * ad database client, the ad loader and the feature manager. It keeps only the providers, so
 * nothing is resolved until an instance is requested. get resolves all three and passes them to
 * newInstance, create wraps providers in a new factory, and newInstance builds directly from
 * objects the caller already holds.
 */
package com.meltarix.portal.ui.maillist.viewmodel.converter;

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailListInboxAdItemConverterFactory_Factory implements Factory<MailListInboxAdItemConverterFactory> {
  /**
   * Providers are kept instead of instances, so each dependency is resolved only when get runs.
   */
  private final Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;
  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;
  private final Provider<FeatureManager> featureManagerProvider;

  public MailListInboxAdItemConverterFactory_Factory(Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<FeatureManager> featureManagerProvider) {
    this.inboxAdsDatabaseProviderClientProvider = inboxAdsDatabaseProviderClientProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public MailListInboxAdItemConverterFactory get() {
    // All three providers are asked on every call, in constructor order, and a new converter
    // factory results each time.
    return newInstance(inboxAdsDatabaseProviderClientProvider.get(), googleInboxAdLoaderProvider.get(), featureManagerProvider.get());
  }

  /**
   * Only wraps the providers. Nothing is resolved until get.
   */
  public static MailListInboxAdItemConverterFactory_Factory create(Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<FeatureManager> featureManagerProvider) {
    return new MailListInboxAdItemConverterFactory_Factory(inboxAdsDatabaseProviderClientProvider, googleInboxAdLoaderProvider, featureManagerProvider);
  }

  /**
   * Skips the providers entirely for callers that already hold the three objects.
   */
  public static MailListInboxAdItemConverterFactory newInstance(InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient, GoogleInboxAdLoader googleInboxAdLoader, FeatureManager featureManager) {
    return new MailListInboxAdItemConverterFactory(inboxAdsDatabaseProviderClient, googleInboxAdLoader, featureManager);
  }
}
