/*
 * Dagger factory for NewsletterOptInConfigBlock, which takes two dependencies: the plain
 * SharedPreferences and the Preferences type from the account package. create stores both
 * providers. Each get wraps each provider in its own DoubleCheck.lazy and passes both to
 * newInstance, so neither lookup happens while the block is built. The first get on either Lazy
 * asks its provider once, and the result is kept for that block's lifetime.
 */
package com.meltarix.portal.manager;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.network.NewsletterOptInJson;
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant;
import dagger.Lazy;
import dagger.Reusable;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class NewsletterOptInConfigBlock_Factory implements Factory<NewsletterOptInConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Preferences> accountPreferencesProvider;

  public NewsletterOptInConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider, Provider<Preferences> accountPreferencesProvider) {
    this.preferencesProvider = preferencesProvider;
    this.accountPreferencesProvider = accountPreferencesProvider;
  }

  @Override
  public NewsletterOptInConfigBlock get() {
    // The argument order must match the constructor: SharedPreferences first, account Preferences
    // second.
    return newInstance(DoubleCheck.lazy(preferencesProvider), DoubleCheck.lazy(accountPreferencesProvider));
  }

  public static NewsletterOptInConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider, Provider<Preferences> accountPreferencesProvider) {
    return new NewsletterOptInConfigBlock_Factory(preferencesProvider, accountPreferencesProvider);
  }

  public static NewsletterOptInConfigBlock newInstance(Lazy<SharedPreferences> preferences, Lazy<Preferences> accountPreferences) {
    return new NewsletterOptInConfigBlock(preferences, accountPreferences);
  }
}
