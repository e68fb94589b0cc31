/*
 * Sets the command's injected mail communicator provider from a Provider. injectMembers asks the
 * Provider for a value on every call, so each injected command gets whatever the Provider hands
 * out at that moment. The static setter assigns the package-visible field directly, which is why
 * that field is not private.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for RegisterNewsPushCommand: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class RegisterNewsPushCommand_MembersInjector implements MembersInjector<RegisterNewsPushCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public RegisterNewsPushCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  // Static factory with the same effect as the constructor; it only stores the Provider.
  public static MembersInjector<RegisterNewsPushCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new RegisterNewsPushCommand_MembersInjector(mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(RegisterNewsPushCommand instance) {
    // Delegates to the static setter, so both paths assign the field the same way.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectMailCommunicatorProvider(RegisterNewsPushCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
