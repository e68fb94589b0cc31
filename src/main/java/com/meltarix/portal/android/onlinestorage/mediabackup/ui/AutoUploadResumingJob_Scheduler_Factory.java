/*
 * Supplies AutoUploadResumingJob.Scheduler objects through one shared factory; create returns that
 * factory, while get and newInstance each build a new Scheduler.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import dagger.internal.Factory;

public final class AutoUploadResumingJob_Scheduler_Factory implements Factory<AutoUploadResumingJob.Scheduler> {
  /**
   * The factory holds no state, so a single instance serves every caller.
   */
  private static final AutoUploadResumingJob_Scheduler_Factory INSTANCE = new AutoUploadResumingJob_Scheduler_Factory();

  @Override
  public AutoUploadResumingJob.Scheduler get() {
    return new AutoUploadResumingJob.Scheduler();
  }

  public static AutoUploadResumingJob_Scheduler_Factory create() {
    return INSTANCE;
  }

  public static AutoUploadResumingJob.Scheduler newInstance() {
    return new AutoUploadResumingJob.Scheduler();
  }
}
