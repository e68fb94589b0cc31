/*
 * Builds SmartInboxPermissionNetworkHandler objects, each around a MailCommunicatorProvider taken
 * from the stored provider. create() wraps the provider in a new factory. get() resolves the
 * provider and delegates to newInstance(), which builds the handler from a value the caller
 * already has.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for SmartInboxPermissionNetworkHandler: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SmartInboxPermissionNetworkHandler_Factory implements Factory<SmartInboxPermissionNetworkHandler> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public SmartInboxPermissionNetworkHandler_Factory(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  @Override
  public SmartInboxPermissionNetworkHandler get() {
    // The provider is asked on every get(), so each handler gets whatever MailCommunicatorProvider
    // the provider returns at that moment.
    return newInstance(mailCommunicatorProviderProvider.get());
  }

  public static SmartInboxPermissionNetworkHandler_Factory create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new SmartInboxPermissionNetworkHandler_Factory(mailCommunicatorProviderProvider);
  }

  public static SmartInboxPermissionNetworkHandler newInstance(MailCommunicatorProvider mailCommunicatorProvider) {
    return new SmartInboxPermissionNetworkHandler(mailCommunicatorProvider);
  }
}
