/*
 * Sets PushController.restNonPersistedCommandsExecutor, which setupPushers uses for each account
 * with push. injectMembers asks the stored provider once per call and passes the value to
 * injectRestNonPersistedCommandsExecutor. That static setter assigns the package-visible field
 * directly and can also take an executor supplied without a provider. PushController's constructor
 * triggers the injection through the application component.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PushController: sets its injected fields. */
public final class PushController_MembersInjector implements MembersInjector<PushController> {
  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  public PushController_MembersInjector(Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
  }

  public static MembersInjector<PushController> create(Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    return new PushController_MembersInjector(restNonPersistedCommandsExecutorProvider);
  }

  @Override
  public void injectMembers(PushController instance) {
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
  }

  public static void injectRestNonPersistedCommandsExecutor(PushController instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }
}
