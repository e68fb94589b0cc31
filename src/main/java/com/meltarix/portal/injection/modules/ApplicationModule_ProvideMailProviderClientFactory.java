/*
 * Creates a MailProviderClient via ApplicationModule from three inputs: a Context, a
 * VirtualFolderQueryProvider and an AttachmentProviderClient. Each input arrives as a Provider and
 * stays unresolved until get(), so building this factory does not build its dependencies. get()
 * resolves all three in argument order and passes them with the module to the static
 * provideMailProviderClient, which throws if the module yields null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideMailProviderClient(). */
public final class ApplicationModule_ProvideMailProviderClientFactory implements Factory<MailProviderClient> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<VirtualFolderQueryProvider> virtualFolderQueryProviderProvider;
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  /**
   * Only stores the module and providers; nothing is resolved here, so a provider that would fail
   * is not noticed until get().
   */
  public ApplicationModule_ProvideMailProviderClientFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<VirtualFolderQueryProvider> virtualFolderQueryProviderProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.virtualFolderQueryProviderProvider = virtualFolderQueryProviderProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
  }

  @Override
  public MailProviderClient get() {
    // Resolution order is Context, then VirtualFolderQueryProvider, then AttachmentProviderClient,
    // following Java's left-to-right argument evaluation.
    return provideMailProviderClient(module, contextProvider.get(), virtualFolderQueryProviderProvider.get(), attachmentProviderClientProvider.get());
  }

  public static ApplicationModule_ProvideMailProviderClientFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<VirtualFolderQueryProvider> virtualFolderQueryProviderProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    return new ApplicationModule_ProvideMailProviderClientFactory(module, contextProvider, virtualFolderQueryProviderProvider, attachmentProviderClientProvider);
  }

  /**
   * Usable without a factory instance when the caller already holds all three values.
   */
  public static MailProviderClient provideMailProviderClient(ApplicationModule instance, Context context, VirtualFolderQueryProvider virtualFolderQueryProvider, AttachmentProviderClient attachmentProviderClient) {
    return Preconditions.checkNotNull(instance.provideMailProviderClient(context, virtualFolderQueryProvider, attachmentProviderClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
