/*
 * Dagger factory that builds a MailPrinter with its no-argument constructor, a new instance on
 * every get call.
 */
package com.meltarix.portal.ui.maildetails;

import dagger.internal.Factory;

public final class MailPrinter_Factory implements Factory<MailPrinter> {

  @Override
  public MailPrinter get() {
    return newInstance();
  }

  public static MailPrinter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MailPrinter newInstance() {
    return new MailPrinter();
  }

  /**
   * The holder class keeps one shared factory, created the first time create touches it.
   */
  private static final class InstanceHolder {
    private static final MailPrinter_Factory INSTANCE = new MailPrinter_Factory();
  }
}
