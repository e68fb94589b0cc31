/*
 * Dagger Factory for AttachmentDao. The instance get and the static provideAttachmentDao end in
 * the same module call, guarded against null.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideAttachmentDaoFactory implements Factory<AttachmentDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideAttachmentDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public AttachmentDao get() {
    // There is no caching here; it is the module's stored dao that keeps the instance shared.
    return provideAttachmentDao(module);
  }

  public static ComposeInjectionModule_ProvideAttachmentDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideAttachmentDaoFactory(module);
  }

  public static AttachmentDao provideAttachmentDao(ComposeInjectionModule instance) {
    // Throws a NullPointerException with the given message on a null return.
    return Preconditions.checkNotNull(instance.provideAttachmentDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
