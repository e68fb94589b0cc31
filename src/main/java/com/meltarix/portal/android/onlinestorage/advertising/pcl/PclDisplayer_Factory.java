/*
 * Supplies PclDisplayer for Dagger with no dependencies, so a single factory lives in the lazily
 * loaded InstanceHolder. Every get still returns a new PclDisplayer whose fields are not yet
 * injected.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import dagger.internal.Factory;

public final class PclDisplayer_Factory implements Factory<PclDisplayer> {
  @Override
  public PclDisplayer get() {
    return newInstance();
  }

  public static PclDisplayer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PclDisplayer newInstance() {
    return new PclDisplayer();
  }

  private static final class InstanceHolder {
    private static final PclDisplayer_Factory INSTANCE = new PclDisplayer_Factory();
  }
}
