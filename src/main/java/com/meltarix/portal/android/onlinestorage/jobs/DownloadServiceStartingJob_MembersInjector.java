/*
 * Members injector that fills DownloadServiceStartingJob's single context field from its provider;
 * create builds an instance and injectContext sets the field directly.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadServiceStartingJob_MembersInjector implements MembersInjector<DownloadServiceStartingJob> {
  private final Provider<Context> contextProvider;

  public DownloadServiceStartingJob_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DownloadServiceStartingJob> create(
      Provider<Context> contextProvider) {
    return new DownloadServiceStartingJob_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(DownloadServiceStartingJob instance) {
    // The provider is read once per injection, so each job gets whatever Context it returns at
    // that moment.
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(DownloadServiceStartingJob instance, Context context) {
    instance.context = context;
  }
}
