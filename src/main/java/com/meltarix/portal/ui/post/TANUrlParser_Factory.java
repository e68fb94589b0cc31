/*
 * Hands TANUrlParser to the injection graph; the parser takes no arguments, so one shared factory
 * serves every caller while each get() still returns a new parser.
 */
package com.meltarix.portal.ui.post;

import dagger.internal.Factory;

/** Dagger factory for TANUrlParser: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TANUrlParser_Factory implements Factory<TANUrlParser> {
  @Override
  public TANUrlParser get() {
    return newInstance();
  }

  public static TANUrlParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TANUrlParser newInstance() {
    return new TANUrlParser();
  }

  // The nested holder is initialised on the first create() call, so INSTANCE is built once and
  // only when first needed.
  private static final class InstanceHolder {
    private static final TANUrlParser_Factory INSTANCE = new TANUrlParser_Factory();
  }
}
