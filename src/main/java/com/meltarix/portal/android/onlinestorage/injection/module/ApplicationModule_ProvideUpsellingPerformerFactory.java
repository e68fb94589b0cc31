/*
 * Exposes ApplicationModule.provideUpsellingPerformer to Dagger and turns a null result into an
 * exception. It has no dependencies besides the module.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUpsellingPerformerFactory implements Factory<UpsellingPerformer> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUpsellingPerformerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UpsellingPerformer get() {
    // No instance is kept here; each request goes back to the module.
    return provideUpsellingPerformer(module);
  }

  public static ApplicationModule_ProvideUpsellingPerformerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideUpsellingPerformerFactory(module);
  }

  public static UpsellingPerformer provideUpsellingPerformer(ApplicationModule instance) {
    // Null from the module throws NullPointerException with the shown message.
    return Preconditions.checkNotNull(instance.provideUpsellingPerformer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
