/*
 * Sets the three package-private fields of a GetBannerDebugCommand: the mail communicator
 * provider, the context and the preferences. The command requests this from its own constructor.
 * injectMembers draws one value from each provider per call, in a fixed order, and the static
 * setters can assign each field on its own. doCommand reads the context and the preferences, so
 * both must be set before it runs, and a null preferences makes its first line throw.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GetBannerDebugCommand_MembersInjector implements MembersInjector<GetBannerDebugCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public GetBannerDebugCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<GetBannerDebugCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new GetBannerDebugCommand_MembersInjector(mailCommunicatorProviderProvider, contextProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(GetBannerDebugCommand instance) {
    // Each provider is asked once per call, and if one get throws, the fields after it are left
    // unset.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectMailCommunicatorProvider(GetBannerDebugCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectContext(GetBannerDebugCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(GetBannerDebugCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
