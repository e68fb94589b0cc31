/*
 * Factory for MagazineIntentResolver, which needs no dependencies: one shared factory builds a
 * fresh resolver on every get() call.
 */
package com.meltarix.portal.magazine;

import dagger.internal.Factory;

/** Dagger factory for MagazineIntentResolver: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazineIntentResolver_Factory implements Factory<MagazineIntentResolver> {
  @Override
  public MagazineIntentResolver get() {
    return newInstance();
  }

  public static MagazineIntentResolver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MagazineIntentResolver newInstance() {
    return new MagazineIntentResolver();
  }

  // Holder idiom: the JVM creates the single factory instance thread-safely the first time
  // create() is called.
  private static final class InstanceHolder {
    private static final MagazineIntentResolver_Factory INSTANCE = new MagazineIntentResolver_Factory();
  }
}
