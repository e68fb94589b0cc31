/*
 * Dagger factory for TokenizedAttachmentUriCreator: get asks the context, application and
 * preferences providers for one value each and passes them to newInstance, which calls the
 * constructor, so each get returns a new creator. create only stores the three providers.
 */
package com.meltarix.portal.ui.attachment;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TokenizedAttachmentUriCreator_Factory implements Factory<TokenizedAttachmentUriCreator> {
  private final Provider<Context> contextProvider;
  private final Provider<MailApplication> mailApplicationProvider;
  private final Provider<Preferences> preferencesProvider;

  public TokenizedAttachmentUriCreator_Factory(Provider<Context> contextProvider, Provider<MailApplication> mailApplicationProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenizedAttachmentUriCreator get() {
    // The three values go in the constructor's parameter order (context, application,
    // preferences); changing that constructor means changing this call, create and newInstance
    // together.
    return newInstance(contextProvider.get(), mailApplicationProvider.get(), preferencesProvider.get());
  }

  public static TokenizedAttachmentUriCreator_Factory create(Provider<Context> contextProvider, Provider<MailApplication> mailApplicationProvider, Provider<Preferences> preferencesProvider) {
    return new TokenizedAttachmentUriCreator_Factory(contextProvider, mailApplicationProvider, preferencesProvider);
  }

  public static TokenizedAttachmentUriCreator newInstance(Context context, MailApplication mailApplication, Preferences preferences) {
    return new TokenizedAttachmentUriCreator(context, mailApplication, preferences);
  }
}
