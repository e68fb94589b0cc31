/*
 * Fills the two injected fields of MailCommunicatorProvider, preferences and context, each from
 * its own Provider. create builds an injector from the two providers, and injectMembers applies
 * them to one instance.
 */
package com.meltarix.portal.network;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.requestflow.AccessToken;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;
import dagger.MembersInjector;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.inject.Inject;
import javax.inject.Provider;


/**
 * Holds providers rather than values, so every injection asks them again.
 */
public final class MailCommunicatorProvider_MembersInjector implements MembersInjector<MailCommunicatorProvider> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  /**
   * Provider order matches field order: preferences first, then context.
   */
  public MailCommunicatorProvider_MembersInjector(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MailCommunicatorProvider> create(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new MailCommunicatorProvider_MembersInjector(preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(MailCommunicatorProvider instance) {
    // Preferences is set before context, and each provider is called once per instance.
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPreferences(MailCommunicatorProvider instance, Preferences preferences) {
    // Plain write to the package-private field with no null check, so a null from the provider is
    // stored as it is.
    instance.preferences = preferences;
  }

  public static void injectContext(MailCommunicatorProvider instance, Context context) {
    // Same as injectPreferences, for the Context that createCommunicator reads.
    instance.context = context;
  }
}
