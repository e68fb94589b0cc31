package com.meltarix.portal.util;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComposeToggle_Factory implements Factory<ComposeToggle> {
  private final Provider<Context> contextProvider;

  public ComposeToggle_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ComposeToggle get() {
    return newInstance(contextProvider.get());
  }

  public static ComposeToggle_Factory create(Provider<Context> contextProvider) {
    return new ComposeToggle_Factory(contextProvider);
  }

  public static ComposeToggle newInstance(Context context) {
    return new ComposeToggle(context);
  }
}
