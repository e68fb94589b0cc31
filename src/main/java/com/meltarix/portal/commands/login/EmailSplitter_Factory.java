/*
 * Hands out EmailSplitter instances: create returns one shared factory built on first use by the
 * holder class, and get builds a new splitter every time.
 */
package com.meltarix.portal.commands.login;

import dagger.internal.Factory;
import javax.inject.Inject;


public final class EmailSplitter_Factory implements Factory<EmailSplitter> {
  @Override
  public EmailSplitter get() {
    return newInstance();
  }

  public static EmailSplitter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmailSplitter newInstance() {
    return new EmailSplitter();
  }

  private static final class InstanceHolder {
    private static final EmailSplitter_Factory INSTANCE = new EmailSplitter_Factory();
  }
}
