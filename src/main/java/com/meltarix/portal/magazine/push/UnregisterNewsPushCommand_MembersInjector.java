/*
 * Fills the injected mail communicator provider of UnregisterNewsPushCommand. Every injectMembers
 * call pulls a fresh value from the held Provider and assigns it through the static setter. That
 * setter writes the package-visible field directly, so a component can also set the field without
 * holding an injector.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for UnregisterNewsPushCommand: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class UnregisterNewsPushCommand_MembersInjector implements MembersInjector<UnregisterNewsPushCommand> {
  // A Provider, not a value, is held, so the lookup happens at each injection.
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public UnregisterNewsPushCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  // Only wraps the Provider; nothing is resolved here.
  public static MembersInjector<UnregisterNewsPushCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new UnregisterNewsPushCommand_MembersInjector(mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(UnregisterNewsPushCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectMailCommunicatorProvider(UnregisterNewsPushCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
