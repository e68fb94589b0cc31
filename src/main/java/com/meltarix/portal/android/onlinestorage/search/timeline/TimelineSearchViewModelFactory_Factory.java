/*
 * Builds TimelineSearchViewModelFactory instances from an account manager and a suggestions
 * extension, each kept behind a Provider until get() is called. get() resolves the account manager
 * first and then the suggestions extension, and hands both to newInstance(). create() and the
 * constructor both only store the providers.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineSearchViewModelFactory_Factory implements Factory<TimelineSearchViewModelFactory> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<SuggestionsExtension> suggestionsExtensionProvider;

  public TimelineSearchViewModelFactory_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SuggestionsExtension> suggestionsExtensionProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.suggestionsExtensionProvider = suggestionsExtensionProvider;
  }

  /**
   * Returns a new view model factory on each call. The providers are not asked in the constructor,
   * so their bindings only need to be resolvable when this method runs.
   */
  @Override
  public TimelineSearchViewModelFactory get() {
    return newInstance(onlineStorageAccountManagerProvider.get(), suggestionsExtensionProvider.get());
  }

  public static TimelineSearchViewModelFactory_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SuggestionsExtension> suggestionsExtensionProvider) {
    return new TimelineSearchViewModelFactory_Factory(onlineStorageAccountManagerProvider, suggestionsExtensionProvider);
  }

  /**
   * The argument order here must stay in step with get() and with the constructor call below.
   */
  public static TimelineSearchViewModelFactory newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      SuggestionsExtension suggestionsExtension) {
    return new TimelineSearchViewModelFactory(onlineStorageAccountManager, suggestionsExtension);
  }
}
