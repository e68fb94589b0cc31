/*
 * Fills the Context and connectivity wrapper fields of an EncryptedMailComposeFragment.
 * injectMembers takes one value from each provider and writes it through a static setter. The
 * setters assign the fields directly, so those fields must stay non-private and visible to this
 * package. create only stores the providers, and nothing is built until injection.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EncryptedMailComposeFragment_MembersInjector implements MembersInjector<EncryptedMailComposeFragment> {
  private final Provider<Context> contextProvider;
  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public EncryptedMailComposeFragment_MembersInjector(Provider<Context> contextProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.contextProvider = contextProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  public static MembersInjector<EncryptedMailComposeFragment> create(Provider<Context> contextProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new EncryptedMailComposeFragment_MembersInjector(contextProvider, connectivityManagerWrapperProvider);
  }

  @Override
  public void injectMembers(EncryptedMailComposeFragment instance) {
    // The Context is set before the connectivity wrapper, but neither setter reads the other
    // field, so the order has no effect on the result.
    injectContext(instance, contextProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  /**
   * The annotation records the fully qualified name of the field this setter writes; the next
   * setter follows the same pattern.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.compose.EncryptedMailComposeFragment.context")
  public static void injectContext(EncryptedMailComposeFragment instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.EncryptedMailComposeFragment.connectivityManagerWrapper")
  public static void injectConnectivityManagerWrapper(EncryptedMailComposeFragment instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
