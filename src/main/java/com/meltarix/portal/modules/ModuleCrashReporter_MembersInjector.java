/*
 * Sets crashManager, the one injected field of ModuleCrashReporter, from a Provider.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ModuleCrashReporter_MembersInjector implements MembersInjector<ModuleCrashReporter> {
  private final Provider<CrashManager> crashManagerProvider;

  public ModuleCrashReporter_MembersInjector(Provider<CrashManager> crashManagerProvider) {
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<ModuleCrashReporter> create(Provider<CrashManager> crashManagerProvider) {
    return new ModuleCrashReporter_MembersInjector(crashManagerProvider);
  }

  @Override
  public void injectMembers(ModuleCrashReporter instance) {
    // The provider is asked again on every injectMembers call, so whether instances share a
    // CrashManager depends on that provider's scope.
    injectCrashManager(instance, crashManagerProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.modules.ModuleCrashReporter.crashManager")
  public static void injectCrashManager(ModuleCrashReporter instance, CrashManager crashManager) {
    // Direct field write: crashManager is package-private, which is what lets this class in the
    // same package set it.
    instance.crashManager = crashManager;
  }
}
