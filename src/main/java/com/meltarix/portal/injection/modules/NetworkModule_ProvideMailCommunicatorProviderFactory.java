/*
 * Dagger factory for the mail communicator provider binding, which needs nothing but the module:
 * get() calls the static helper, and the helper calls the module method and throws on null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for NetworkModule.provideMailCommunicatorProvider(). */
public final class NetworkModule_ProvideMailCommunicatorProviderFactory implements Factory<MailCommunicatorProvider> {
  private final NetworkModule module;

  public NetworkModule_ProvideMailCommunicatorProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public MailCommunicatorProvider get() {
    // Every get() calls the module again; the factory holds no instance of its own.
    return provideMailCommunicatorProvider(module);
  }

  public static NetworkModule_ProvideMailCommunicatorProviderFactory create(NetworkModule module) {
    return new NetworkModule_ProvideMailCommunicatorProviderFactory(module);
  }

  public static MailCommunicatorProvider provideMailCommunicatorProvider(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideMailCommunicatorProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
