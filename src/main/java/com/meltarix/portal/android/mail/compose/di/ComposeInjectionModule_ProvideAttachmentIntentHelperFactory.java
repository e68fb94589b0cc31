/*
 * Dagger Factory for AttachmentIntentHelper. Unlike the dao factories, each get yields a new
 * helper, because the module constructs one per call.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideAttachmentIntentHelperFactory implements Factory<AttachmentIntentHelper> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideAttachmentIntentHelperFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public AttachmentIntentHelper get() {
    // Two calls to get give two helpers built from the same plugin.
    return provideAttachmentIntentHelper(module);
  }

  public static ComposeInjectionModule_ProvideAttachmentIntentHelperFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideAttachmentIntentHelperFactory(module);
  }

  public static AttachmentIntentHelper provideAttachmentIntentHelper(ComposeInjectionModule instance) {
    // A freshly constructed helper is never null, so this check always passes.
    return Preconditions.checkNotNull(instance.provideAttachmentIntentHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
