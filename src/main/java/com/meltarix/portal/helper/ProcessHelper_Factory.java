/*
 * Dagger factory for ProcessHelper: it keeps the context provider and builds a new helper each
 * time get is called.
 */
package com.meltarix.portal.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import dagger.internal.Factory;
import javax.inject.Inject;
import javax.inject.Provider;


public final class ProcessHelper_Factory implements Factory<ProcessHelper> {
  private final Provider<Context> contextProvider;

  public ProcessHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProcessHelper get() {
    // The context is fetched from the provider on each call, so the two helpers built by two calls
    // share nothing but that context.
    return newInstance(contextProvider.get());
  }

  public static ProcessHelper_Factory create(Provider<Context> contextProvider) {
    return new ProcessHelper_Factory(contextProvider);
  }

  public static ProcessHelper newInstance(Context context) {
    return new ProcessHelper(context);
  }
}
