/*
 * Builds ExternalContentManager instances for Dagger, typed as Object. Each get() pulls a fresh
 * value from both providers and reaches the package-private constructor through newInstance.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExternalContentManager_Factory implements Factory<Object> {
  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;
  private final Provider<Preferences> preferencesProvider;

  public ExternalContentManager_Factory(Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<Preferences> preferencesProvider) {
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
    // Returns a new manager on every call. Any sharing of instances depends on how the component
    // scopes this binding.
    return newInstance(knownReceiversRepoProvider.get(), preferencesProvider.get());
  }

  public static ExternalContentManager_Factory create(Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<Preferences> preferencesProvider) {
    return new ExternalContentManager_Factory(knownReceiversRepoProvider, preferencesProvider);
  }

  /**
   * A static entry point for component code that already holds both dependencies.
   */
  public static Object newInstance(KnownReceiversRepo knownReceiversRepo, Preferences preferences) {
    return new ExternalContentManager(knownReceiversRepo, preferences);
  }
}
