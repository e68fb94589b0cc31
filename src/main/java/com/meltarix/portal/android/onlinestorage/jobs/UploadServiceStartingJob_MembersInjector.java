/*
 * Members injector that sets UploadServiceStartingJob's context field from a provider; create
 * builds an instance and injectContext writes the field directly.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadServiceStartingJob_MembersInjector implements MembersInjector<UploadServiceStartingJob> {
  private final Provider<Context> contextProvider;

  public UploadServiceStartingJob_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UploadServiceStartingJob> create(
      Provider<Context> contextProvider) {
    return new UploadServiceStartingJob_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(UploadServiceStartingJob instance) {
    // The provider is read on each injection, so every job instance gets the Context it returns at
    // that time.
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(UploadServiceStartingJob instance, Context context) {
    instance.context = context;
  }
}
