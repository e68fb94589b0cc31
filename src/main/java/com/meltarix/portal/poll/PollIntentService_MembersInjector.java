/*
 * Sets PollIntentService.pollController from a stored provider. injectMembers asks the provider
 * once per call and passes the result to the static injectPollController, which writes the
 * package-visible field directly and can also take a controller built by hand.
 */
package com.meltarix.portal.poll;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PollIntentService: sets its injected fields. */
public final class PollIntentService_MembersInjector implements MembersInjector<PollIntentService> {
  private final Provider<PollController> pollControllerProvider;

  public PollIntentService_MembersInjector(Provider<PollController> pollControllerProvider) {
    this.pollControllerProvider = pollControllerProvider;
  }

  public static MembersInjector<PollIntentService> create(Provider<PollController> pollControllerProvider) {
    return new PollIntentService_MembersInjector(pollControllerProvider);
  }

  @Override
  public void injectMembers(PollIntentService instance) {
    // There is one provider lookup per injection, so each service gets whatever the provider
    // returns at that moment.
    injectPollController(instance, pollControllerProvider.get());
  }

  public static void injectPollController(PollIntentService instance, PollController pollController) {
    instance.pollController = pollController;
  }
}
