/*
 * Supplies DownloadServiceExecutor through a factory with no dependencies. create returns one
 * shared factory, held lazily by InstanceHolder, while every get builds a new executor with its
 * own thread.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import dagger.internal.Factory;

public final class DownloadServiceExecutor_Factory implements Factory<DownloadServiceExecutor> {
  @Override
  public DownloadServiceExecutor get() {
    return newInstance();
  }

  public static DownloadServiceExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DownloadServiceExecutor newInstance() {
    return new DownloadServiceExecutor();
  }

  private static final class InstanceHolder {
    private static final DownloadServiceExecutor_Factory INSTANCE = new DownloadServiceExecutor_Factory();
  }
}
