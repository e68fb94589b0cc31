/*
 * Supplies OTTProvider objects to the dependency graph: get() resolves the Application provider
 * and constructs a new OTTProvider with it each time, and newInstance does the same from an
 * Application already at hand.
 */
package com.meltarix.portal.ui.post;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for OTTProvider: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class OTTProvider_Factory implements Factory<OTTProvider> {
  private final Provider<Application> applicationProvider;

  // Holds the provider only; the Application is looked up at each get().
  public OTTProvider_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OTTProvider get() {
    return newInstance(applicationProvider.get());
  }

  public static OTTProvider_Factory create(Provider<Application> applicationProvider) {
    return new OTTProvider_Factory(applicationProvider);
  }

  public static OTTProvider newInstance(Application application) {
    return new OTTProvider(application);
  }
}
