/*
 * Builds InboxAdRepo instances for dependency injection. It holds one javax.inject Provider per
 * constructor argument. On each get() it asks every provider for a value and passes them to
 * newInstance in a fixed constructor order. create wraps seven providers into a factory, and
 * newInstance builds the repository from dependencies the caller already holds. The factory keeps
 * no other state and never caches a repository, so any reuse depends only on the providers and the
 * component that owns the factory.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.AdvertisementHelperProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InboxAdRepo_Factory implements Factory<InboxAdRepo> {
  /**
   * One provider per repository dependency. They are read only in get(), and none is checked for
   * null here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AdvertisementHelperProvider> advertisementHelperProviderProvider;

  private final Provider<InboxAdPreferences> inboxAdPreferencesProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<InboxAdDownloader> inboxAdDownloaderProvider;

  private final Provider<AditionTargetingProvider> aditionTargetingProviderProvider;

  public InboxAdRepo_Factory(Provider<Context> contextProvider, Provider<AdvertisementHelperProvider> advertisementHelperProviderProvider, Provider<InboxAdPreferences> inboxAdPreferencesProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<InboxAdDownloader> inboxAdDownloaderProvider, Provider<AditionTargetingProvider> aditionTargetingProviderProvider) {
    this.contextProvider = contextProvider;
    this.advertisementHelperProviderProvider = advertisementHelperProviderProvider;
    this.inboxAdPreferencesProvider = inboxAdPreferencesProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.inboxAdDownloaderProvider = inboxAdDownloaderProvider;
    this.aditionTargetingProviderProvider = aditionTargetingProviderProvider;
  }

  @Override
  public InboxAdRepo get() {
    // All seven providers are resolved in argument order before the constructor runs, so a
    // provider that throws stops construction before any repository exists.
    return newInstance(contextProvider.get(), advertisementHelperProviderProvider.get(), inboxAdPreferencesProvider.get(), mailAppMonProxyProvider.get(), mailProviderClientProvider.get(), inboxAdDownloaderProvider.get(), aditionTargetingProviderProvider.get());
  }

  public static InboxAdRepo_Factory create(Provider<Context> contextProvider, Provider<AdvertisementHelperProvider> advertisementHelperProviderProvider, Provider<InboxAdPreferences> inboxAdPreferencesProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<InboxAdDownloader> inboxAdDownloaderProvider, Provider<AditionTargetingProvider> aditionTargetingProviderProvider) {
    return new InboxAdRepo_Factory(contextProvider, advertisementHelperProviderProvider, inboxAdPreferencesProvider, mailAppMonProxyProvider, mailProviderClientProvider, inboxAdDownloaderProvider, aditionTargetingProviderProvider);
  }

  /**
   * The argument order must match InboxAdRepo's constructor exactly. Adding or reordering a
   * dependency there needs the same change in the fields, the constructor, create and get.
   */
  public static InboxAdRepo newInstance(Context context, AdvertisementHelperProvider advertisementHelperProvider, InboxAdPreferences inboxAdPreferences, MailAppMonProxy mailAppMonProxy, MailProviderClient mailProviderClient, InboxAdDownloader inboxAdDownloader, AditionTargetingProvider aditionTargetingProvider) {
    return new InboxAdRepo(context, advertisementHelperProvider, inboxAdPreferences, mailAppMonProxy, mailProviderClient, inboxAdDownloader, aditionTargetingProvider);
  }
}
