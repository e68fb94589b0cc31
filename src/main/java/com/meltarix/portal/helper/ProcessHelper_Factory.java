package com.meltarix.portal.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.internal.Factory;
import javax.inject.Inject;
import javax.inject.Provider;


public final class ProcessHelper_Factory implements Factory<ProcessHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public ProcessHelper_Factory(Provider<Context> contextProvider, Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ProcessHelper get() {
    return newInstance(contextProvider.get(), trackerProvider.get());
  }

  public static ProcessHelper_Factory create(Provider<Context> contextProvider, Provider<Tracker> trackerProvider) {
    return new ProcessHelper_Factory(contextProvider, trackerProvider);
  }

  public static ProcessHelper newInstance(Context context, Tracker tracker) {
    return new ProcessHelper(context, tracker);
  }
}
