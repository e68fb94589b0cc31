/*
 * Builds SaveAttachmentToFile objects for Dagger from two providers, one for the attachment
 * provider client and one for the Context. Each get() pulls a value from both providers and passes
 * them to the constructor through newInstance. The static create and newInstance let wiring code
 * build the factory, or the object itself, directly.
 */
package com.meltarix.portal.ui.attachment.preview;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SaveAttachmentToFile_Factory implements Factory<SaveAttachmentToFile> {
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;
  private final Provider<Context> contextProvider;

  public SaveAttachmentToFile_Factory(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Context> contextProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SaveAttachmentToFile get() {
    // The factory caches nothing, so it makes a new SaveAttachmentToFile on every call; any
    // sharing depends only on how the providers are scoped.
    return newInstance(attachmentProviderClientProvider.get(), contextProvider.get());
  }

  public static SaveAttachmentToFile_Factory create(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Context> contextProvider) {
    return new SaveAttachmentToFile_Factory(attachmentProviderClientProvider, contextProvider);
  }

  public static SaveAttachmentToFile newInstance(AttachmentProviderClient attachmentProviderClient, Context context) {
    return new SaveAttachmentToFile(attachmentProviderClient, context);
  }
}
