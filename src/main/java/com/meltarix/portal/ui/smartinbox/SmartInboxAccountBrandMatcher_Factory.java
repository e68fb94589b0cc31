/*
 * Supplies SmartInboxAccountBrandMatcher instances; the matcher needs no dependencies, so one
 * shared factory serves every caller.
 */
package com.meltarix.portal.ui.smartinbox;

import dagger.internal.Factory;

/** Dagger factory for SmartInboxAccountBrandMatcher: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SmartInboxAccountBrandMatcher_Factory implements Factory<SmartInboxAccountBrandMatcher> {
  @Override
  public SmartInboxAccountBrandMatcher get() {
    // Nothing is cached: each call returns a new matcher.
    return newInstance();
  }

  public static SmartInboxAccountBrandMatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SmartInboxAccountBrandMatcher newInstance() {
    return new SmartInboxAccountBrandMatcher();
  }

  // The JVM creates INSTANCE once, on the first create() call, and does so thread-safely through
  // class initialisation.
  private static final class InstanceHolder {
    private static final SmartInboxAccountBrandMatcher_Factory INSTANCE = new SmartInboxAccountBrandMatcher_Factory();
  }
}
