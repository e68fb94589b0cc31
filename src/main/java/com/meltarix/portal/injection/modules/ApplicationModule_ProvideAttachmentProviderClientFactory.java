/*
 * Supplies AttachmentProviderClient by handing a Context to
 * ApplicationModule.provideAttachmentProviderClient. get() resolves the Context, and the static
 * helper then calls the module and throws if the result is null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideAttachmentProviderClient(). */
public final class ApplicationModule_ProvideAttachmentProviderClientFactory implements Factory<AttachmentProviderClient> {
  private final ApplicationModule module;
  /**
   * Resolved on each get(); the factory itself caches neither the Context nor the client.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAttachmentProviderClientFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentProviderClient get() {
    return provideAttachmentProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideAttachmentProviderClientFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAttachmentProviderClientFactory(module, contextProvider);
  }

  /**
   * MailProviderClient takes this client as a parameter in ApplicationModuleInterface, so mail
   * access depends on this binding succeeding.
   */
  public static AttachmentProviderClient provideAttachmentProviderClient(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAttachmentProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
