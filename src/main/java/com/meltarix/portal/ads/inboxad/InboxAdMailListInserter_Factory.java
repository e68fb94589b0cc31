/*
 * Dagger factory for the dependency-free InboxAdMailListInserter: create() returns one lazily made
 * shared factory, and every get() builds a new inserter.
 */
package com.meltarix.portal.ads.inboxad;

import dagger.internal.Factory;

public final class InboxAdMailListInserter_Factory implements Factory<InboxAdMailListInserter> {
  @Override
  public InboxAdMailListInserter get() {
    return newInstance();
  }

  public static InboxAdMailListInserter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InboxAdMailListInserter newInstance() {
    return new InboxAdMailListInserter();
  }

  /**
   * Initialized on the first create(), without locking.
   */
  private static final class InstanceHolder {
    private static final InboxAdMailListInserter_Factory INSTANCE = new InboxAdMailListInserter_Factory();
  }
}
