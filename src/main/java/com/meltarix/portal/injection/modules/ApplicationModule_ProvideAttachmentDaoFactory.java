/*
 * Supplies AttachmentDao from ApplicationModule.provideAttachmentDao, a parameterless module
 * method, so the factory has no providers and each get() simply asks the module again.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for ApplicationModule.provideAttachmentDao(). */
public final class ApplicationModule_ProvideAttachmentDaoFactory implements Factory<AttachmentDao> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAttachmentDaoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AttachmentDao get() {
    return provideAttachmentDao(module);
  }

  public static ApplicationModule_ProvideAttachmentDaoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAttachmentDaoFactory(module);
  }

  public static AttachmentDao provideAttachmentDao(ApplicationModule instance) {
    // Any null from the module is reported as a NullPointerException with the message below
    // instead of being passed on to the consumer.
    return Preconditions.checkNotNull(instance.provideAttachmentDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
