/*
 * Fills InterstitialFactory's injected Context and Tracker fields. injectMembers resolves each
 * provider once per instance, Context before Tracker. The static methods write the package-private
 * fields directly, so those fields must stay non-private and this class must stay in the same
 * package.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class InterstitialFactory_MembersInjector implements MembersInjector<InterstitialFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  public InterstitialFactory_MembersInjector(Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider) {
    this.contextProvider = contextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<InterstitialFactory> create(Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider) {
    return new InterstitialFactory_MembersInjector(contextProvider, trackerHelperProvider);
  }

  @Override
  public void injectMembers(InterstitialFactory instance) {
    injectContext(instance, contextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectContext(InterstitialFactory instance, Context context) {
    instance.context = context;
  }

  /**
   * The Tracker goes into the field named trackerHelper, so renaming either side needs this method
   * changed too.
   */
  public static void injectTrackerHelper(InterstitialFactory instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
