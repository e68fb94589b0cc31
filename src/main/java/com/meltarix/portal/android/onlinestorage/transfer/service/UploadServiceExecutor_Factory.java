/*
 * Supplies UploadServiceExecutor objects to the component. The factory itself is one shared
 * object, created lazily through the holder class on the first create(), but every get() builds a
 * new executor with its own thread.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import dagger.internal.Factory;

public final class UploadServiceExecutor_Factory implements Factory<UploadServiceExecutor> {
  @Override
  public UploadServiceExecutor get() {
    return newInstance();
  }

  public static UploadServiceExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UploadServiceExecutor newInstance() {
    return new UploadServiceExecutor();
  }

  private static final class InstanceHolder {
    private static final UploadServiceExecutor_Factory INSTANCE = new UploadServiceExecutor_Factory();
  }
}
