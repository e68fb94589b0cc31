/*
 * Dagger members injector for DownloadPclConfigJob. It holds one provider per injected field, and
 * injectMembers pulls a value from each and writes it into the job's package-private fields. The
 * static create method and the per-field static setters let a component build the injector or set
 * a single field directly without one.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadPclConfigJob_MembersInjector implements MembersInjector<DownloadPclConfigJob> {
  private final Provider<CocosPCLConfiguration> pclConfigurationProvider;

  private final Provider<Context> contextProvider;

  public DownloadPclConfigJob_MembersInjector(
      Provider<CocosPCLConfiguration> pclConfigurationProvider,
      Provider<Context> contextProvider) {
    this.pclConfigurationProvider = pclConfigurationProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DownloadPclConfigJob> create(
      Provider<CocosPCLConfiguration> pclConfigurationProvider,
      Provider<Context> contextProvider) {
    return new DownloadPclConfigJob_MembersInjector(pclConfigurationProvider, contextProvider);
  }

  @Override
  public void injectMembers(DownloadPclConfigJob instance) {
    // A value is taken from each provider on every call, so whether jobs share one instance
    // depends on how those providers are scoped.
    injectPclConfiguration(instance, pclConfigurationProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPclConfiguration(DownloadPclConfigJob instance,
      CocosPCLConfiguration pclConfiguration) {
    // Writes the field directly, which only compiles because this class lives in the job's
    // package.
    instance.pclConfiguration = pclConfiguration;
  }

  public static void injectContext(DownloadPclConfigJob instance, Context context) {
    instance.context = context;
  }
}
