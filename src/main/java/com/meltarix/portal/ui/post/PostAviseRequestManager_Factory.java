/*
 * Supplies PostAviseRequestManager objects: get() takes a MailCommunicatorProvider from its
 * provider and constructs a new manager with it through newInstance, once per call. The static
 * create wraps a provider in a factory, and newInstance builds a manager from a communicator
 * provider already at hand.
 */
package com.meltarix.portal.ui.post;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for PostAviseRequestManager: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PostAviseRequestManager_Factory implements Factory<PostAviseRequestManager> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public PostAviseRequestManager_Factory(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  @Override
  public PostAviseRequestManager get() {
    // Nothing is cached here; two get() calls give two managers.
    return newInstance(mailCommunicatorProviderProvider.get());
  }

  public static PostAviseRequestManager_Factory create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new PostAviseRequestManager_Factory(mailCommunicatorProviderProvider);
  }

  public static PostAviseRequestManager newInstance(MailCommunicatorProvider mailCommunicatorProvider) {
    return new PostAviseRequestManager(mailCommunicatorProvider);
  }
}
