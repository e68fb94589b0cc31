/*
 * Supplies MailPCLActionExecutor instances for Dagger. Each get() resolves the context and tracker
 * providers and builds a new executor through newInstance, while create only wraps the providers
 * and newInstance calls the constructor directly.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailPCLActionExecutor_Factory implements Factory<MailPCLActionExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public MailPCLActionExecutor_Factory(Provider<Context> contextProvider, Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public MailPCLActionExecutor get() {
    // Context first, then tracker, matching the constructor.
    return newInstance(contextProvider.get(), trackerProvider.get());
  }

  public static MailPCLActionExecutor_Factory create(Provider<Context> contextProvider, Provider<Tracker> trackerProvider) {
    return new MailPCLActionExecutor_Factory(contextProvider, trackerProvider);
  }

  public static MailPCLActionExecutor newInstance(Context context, Tracker tracker) {
    return new MailPCLActionExecutor(context, tracker);
  }
}
