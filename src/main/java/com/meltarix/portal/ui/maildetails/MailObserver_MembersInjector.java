/*
 * Dagger member injector for MailObserver. It holds a Context provider and writes the value it
 * yields into the observer's package-private context field, which register and deregister read.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MailObserver_MembersInjector implements MembersInjector<MailObserver> {
  private final Provider<Context> contextProvider;

  public MailObserver_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MailObserver> create(Provider<Context> contextProvider) {
    return new MailObserver_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MailObserver instance) {
    // get() is called once per injection, so each observer receives whatever the Context binding
    // yields at that moment.
    injectContext(instance, contextProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailObserver.context")
  public static void injectContext(MailObserver instance, Context context) {
    instance.context = context;
  }
}
