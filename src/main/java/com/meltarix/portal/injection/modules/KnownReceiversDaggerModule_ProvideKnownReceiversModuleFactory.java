/*
 * Supplies KnownReceiversRepo. get() hands the stored KnownReceiversDaggerModule to the static
 * method, which obtains the repo through provideKnownReceiversModule and throws if it is null. The
 * module is the factory's only field, since the method takes no inputs.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for KnownReceiversDaggerModule.provideKnownReceiversModule(). */
public final class KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory implements Factory<KnownReceiversRepo> {
  private final KnownReceiversDaggerModule module;

  public KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory(KnownReceiversDaggerModule module) {
    this.module = module;
  }

  @Override
  public KnownReceiversRepo get() {
    return provideKnownReceiversModule(module);
  }

  public static KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory create(KnownReceiversDaggerModule module) {
    return new KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory(module);
  }

  public static KnownReceiversRepo provideKnownReceiversModule(KnownReceiversDaggerModule instance) {
    // A null repo becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideKnownReceiversModule(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
