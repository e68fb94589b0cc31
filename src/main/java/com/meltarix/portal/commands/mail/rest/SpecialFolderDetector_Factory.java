/*
 * Dagger factory for the no-argument SpecialFolderDetector; the factory itself is one shared
 * instance held by InstanceHolder, while get returns a new detector on every call.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.responses.RestFolderResponse;
import dagger.internal.Factory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Inject;


public final class SpecialFolderDetector_Factory implements Factory<SpecialFolderDetector> {
  @Override
  public SpecialFolderDetector get() {
    return newInstance();
  }

  public static SpecialFolderDetector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SpecialFolderDetector newInstance() {
    return new SpecialFolderDetector();
  }

  private static final class InstanceHolder {
    private static final SpecialFolderDetector_Factory INSTANCE = new SpecialFolderDetector_Factory();
  }
}
