/*
 * Assigns the RxCommandExecutor and CocosCommandProvider fields of a JobsModule, each taken from
 * its own provider. injectMembers asks the executor provider first and the command provider
 * second, with one get each per call. create only wraps the two providers, so nothing is resolved
 * until injectMembers runs. The static setters let a caller assign either field alone.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class JobsModule_MembersInjector implements MembersInjector<JobsModule> {
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<CocosCommandProvider> cocosCommandProviderProvider;

  public JobsModule_MembersInjector(Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
  }

  public static MembersInjector<JobsModule> create(Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider) {
    return new JobsModule_MembersInjector(rxCommandExecutorProvider, cocosCommandProviderProvider);
  }

  @Override
  public void injectMembers(JobsModule instance) {
    // If this get throws, the cocosCommandProvider field is never written.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
  }

  public static void injectRxCommandExecutor(JobsModule instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectCocosCommandProvider(JobsModule instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}
