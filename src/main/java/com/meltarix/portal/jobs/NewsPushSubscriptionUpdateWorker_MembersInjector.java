/*
 * Fills the Preferences and FeatureManager fields of a NewsPushSubscriptionUpdateWorker. The
 * constructor and create only keep the two providers, and nothing is fetched from them yet.
 * injectMembers fetches one value from each provider on every call and passes it to the matching
 * static setter, preferences first. The setters write the worker's fields directly, so those
 * fields must be visible from this package, and a second injection overwrites them.
 */
package com.meltarix.portal.jobs;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for NewsPushSubscriptionUpdateWorker: sets its injected fields. */
public final class NewsPushSubscriptionUpdateWorker_MembersInjector implements MembersInjector<NewsPushSubscriptionUpdateWorker> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public NewsPushSubscriptionUpdateWorker_MembersInjector(Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<NewsPushSubscriptionUpdateWorker> create(Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider) {
    return new NewsPushSubscriptionUpdateWorker_MembersInjector(preferencesProvider, featureManagerProvider);
  }

  /**
   * get() runs once per worker, so two workers share a Preferences or FeatureManager only if the
   * provider itself returns the same instance.
   */
  @Override
  public void injectMembers(NewsPushSubscriptionUpdateWorker instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  public static void injectPreferences(NewsPushSubscriptionUpdateWorker instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFeatureManager(NewsPushSubscriptionUpdateWorker instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
