/*
 * Dagger factory for MailIntentResolver: there is one shared factory instance, but each get()
 * builds a new resolver.
 */
package com.meltarix.portal.modules;

import dagger.internal.Factory;

public final class MailIntentResolver_Factory implements Factory<MailIntentResolver> {

  @Override
  public MailIntentResolver get() {
    return newInstance();
  }

  public static MailIntentResolver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MailIntentResolver newInstance() {
    return new MailIntentResolver();
  }

  /**
   * The holder class is initialised on the first create() call, and class initialisation makes
   * sure that happens only once.
   */
  private static final class InstanceHolder {
    private static final MailIntentResolver_Factory INSTANCE = new MailIntentResolver_Factory();
  }
}
