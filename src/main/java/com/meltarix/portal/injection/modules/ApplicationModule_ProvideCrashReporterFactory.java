/*
 * Builds a CrashManager through ApplicationModule.provideCrashReporter from the MailApplication
 * and a CrashTrackingConfigBlock. get() resolves both providers, and then the static helper
 * invokes the module and converts a null result into a NullPointerException carrying the quoted
 * message.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideCrashReporter(). */
public final class ApplicationModule_ProvideCrashReporterFactory implements Factory<CrashManager> {
  private final ApplicationModule module;
  /**
   * Yields the MailApplication itself, not a generic Context.
   */
  private final Provider<MailApplication> applicationProvider;
  /**
   * Yields the config block handed to the module along with the application.
   */
  private final Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  public ApplicationModule_ProvideCrashReporterFactory(ApplicationModule module, Provider<MailApplication> applicationProvider, Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.crashTrackingConfigBlockProvider = crashTrackingConfigBlockProvider;
  }

  @Override
  public CrashManager get() {
    // Arguments are evaluated left to right, so the application is fetched first; if its provider
    // throws, the config block provider is never called.
    return provideCrashReporter(module, applicationProvider.get(), crashTrackingConfigBlockProvider.get());
  }

  public static ApplicationModule_ProvideCrashReporterFactory create(ApplicationModule module, Provider<MailApplication> applicationProvider, Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
    return new ApplicationModule_ProvideCrashReporterFactory(module, applicationProvider, crashTrackingConfigBlockProvider);
  }

  public static CrashManager provideCrashReporter(ApplicationModule instance, MailApplication application, CrashTrackingConfigBlock crashTrackingConfigBlock) {
    return Preconditions.checkNotNull(instance.provideCrashReporter(application, crashTrackingConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
