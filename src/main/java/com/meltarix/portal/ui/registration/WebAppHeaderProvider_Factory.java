/*
 * Supplies WebAppHeaderProvider instances to Dagger: create stores the context and user agent
 * creator providers, and each get reads both and builds a new provider object through newInstance.
 */
package com.meltarix.portal.ui.registration;

import android.content.Context;
import com.meltarix.portal.util.UserAgentCreator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WebAppHeaderProvider_Factory implements Factory<WebAppHeaderProvider> {
  private final Provider<Context> contextProvider;
  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public WebAppHeaderProvider_Factory(Provider<Context> contextProvider, Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.contextProvider = contextProvider;
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  @Override
  public WebAppHeaderProvider get() {
    // Nothing is cached here: two get calls give two WebAppHeaderProvider objects, even when they
    // share the same context and creator.
    return newInstance(contextProvider.get(), userAgentCreatorProvider.get());
  }

  public static WebAppHeaderProvider_Factory create(Provider<Context> contextProvider, Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new WebAppHeaderProvider_Factory(contextProvider, userAgentCreatorProvider);
  }

  /**
   * A plain constructor call that works with ready instances.
   */
  public static WebAppHeaderProvider newInstance(Context context, UserAgentCreator userAgentCreator) {
    return new WebAppHeaderProvider(context, userAgentCreator);
  }
}
