/*
 * Supplies SurreptitiousIntentShareDetector through ComposeDaggerModule. get() forwards to the
 * static method with the stored module, and the static method checks that the return is not null.
 * No other inputs are needed.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for ComposeDaggerModule.provideSurreptitiousIntentShareDetector(). */
public final class ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory implements Factory<SurreptitiousIntentShareDetector> {
  private final ComposeDaggerModule module;

  public ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory(ComposeDaggerModule module) {
    this.module = module;
  }

  @Override
  public SurreptitiousIntentShareDetector get() {
    // The module builds a new detector on each call, so each get() returns a different instance.
    return provideSurreptitiousIntentShareDetector(module);
  }

  public static ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory create(ComposeDaggerModule module) {
    return new ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory(module);
  }

  public static SurreptitiousIntentShareDetector provideSurreptitiousIntentShareDetector(ComposeDaggerModule instance) {
    // The check changes no value; it only turns a null into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideSurreptitiousIntentShareDetector(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
