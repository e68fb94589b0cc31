/*
 * Dagger factory for MailComposeStarter, which needs no dependencies: create() always hands back
 * the one shared factory, and every get() builds a new MailComposeStarter.
 */
package com.meltarix.portal.ui.maillist;

import dagger.internal.Factory;

public final class MailComposeStarter_Factory implements Factory<MailComposeStarter> {

  @Override
  public MailComposeStarter get() {
    return newInstance();
  }

  public static MailComposeStarter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MailComposeStarter newInstance() {
    return new MailComposeStarter();
  }

  private static final class InstanceHolder {
    private static final MailComposeStarter_Factory INSTANCE = new MailComposeStarter_Factory();
  }
}
