/*
 * Sets ReschedulePollJob.pollController. injectMembers reads the stored provider once per call and
 * passes the result to injectPollController, which assigns the job's package-visible field
 * directly. The static setter also lets a controller be supplied without a provider.
 */
package com.meltarix.portal.poll;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for ReschedulePollJob: sets its injected fields. */
public final class ReschedulePollJob_MembersInjector implements MembersInjector<ReschedulePollJob> {
  private final Provider<PollController> pollControllerProvider;

  public ReschedulePollJob_MembersInjector(Provider<PollController> pollControllerProvider) {
    this.pollControllerProvider = pollControllerProvider;
  }

  public static MembersInjector<ReschedulePollJob> create(Provider<PollController> pollControllerProvider) {
    return new ReschedulePollJob_MembersInjector(pollControllerProvider);
  }

  @Override
  public void injectMembers(ReschedulePollJob instance) {
    injectPollController(instance, pollControllerProvider.get());
  }

  public static void injectPollController(ReschedulePollJob instance, PollController pollController) {
    instance.pollController = pollController;
  }
}
