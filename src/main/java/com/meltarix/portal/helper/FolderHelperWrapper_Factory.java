/*
 * Dagger factory for FolderHelperWrapper. create always hands out one shared factory, while get
 * builds a new wrapper on every call.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.database.orm.MailFolder;
import dagger.internal.Factory;
import javax.inject.Inject;


public final class FolderHelperWrapper_Factory implements Factory<FolderHelperWrapper> {
  @Override
  public FolderHelperWrapper get() {
    return newInstance();
  }

  public static FolderHelperWrapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FolderHelperWrapper newInstance() {
    return new FolderHelperWrapper();
  }

  /**
   * Holder class, so the shared factory is created only on the first call to create.
   */
  private static final class InstanceHolder {
    private static final FolderHelperWrapper_Factory INSTANCE = new FolderHelperWrapper_Factory();
  }
}
