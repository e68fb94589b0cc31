package com.meltarix.portal.ui.utils;

import android.content.Context;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MailTimeFormatter_MembersInjector implements MembersInjector<MailTimeFormatter> {
  private final Provider<Context> contextProvider;

  public MailTimeFormatter_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MailTimeFormatter> create(Provider<Context> contextProvider) {
    return new MailTimeFormatter_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MailTimeFormatter instance) {
    injectContext(instance, contextProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.utils.MailTimeFormatter.context")
  public static void injectContext(MailTimeFormatter instance, Context context) {
    instance.context = context;
  }
}
