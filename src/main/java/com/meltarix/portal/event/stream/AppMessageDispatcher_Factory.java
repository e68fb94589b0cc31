/*
 * Creates AppMessageDispatcher instances from a Context provider: get asks the provider for a
 * Context and passes it to newInstance, which runs the constructor. Each get makes a new
 * dispatcher with its own PublishSubject, so publishers and subscribers reach each other only if
 * the surrounding scope hands them the same instance.
 */
package com.meltarix.portal.event.stream;

import android.content.Context;
import androidx.annotation.StringRes;
import dagger.internal.Factory;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;


public final class AppMessageDispatcher_Factory implements Factory<AppMessageDispatcher> {
  private final Provider<Context> contextProvider;

  public AppMessageDispatcher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppMessageDispatcher get() {
    return newInstance(contextProvider.get());
  }

  public static AppMessageDispatcher_Factory create(Provider<Context> contextProvider) {
    return new AppMessageDispatcher_Factory(contextProvider);
  }

  public static AppMessageDispatcher newInstance(Context context) {
    return new AppMessageDispatcher(context);
  }
}
