/*
 * Supplies AccountTypeDetector instances, which need no dependencies. create always returns the
 * one shared factory, built on first use through the holder class, while get makes a new detector
 * on every call.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import android.net.Uri;
import com.meltarix.portal.setup.AccountProviderDetector;
import com.meltarix.portal.ui.login.legacy.setup.Provider;
import dagger.internal.Factory;
import javax.inject.Inject;


public final class AccountTypeDetector_Factory implements Factory<AccountTypeDetector> {
  @Override
  public AccountTypeDetector get() {
    return newInstance();
  }

  public static AccountTypeDetector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountTypeDetector newInstance() {
    return new AccountTypeDetector();
  }

  private static final class InstanceHolder {
    private static final AccountTypeDetector_Factory INSTANCE = new AccountTypeDetector_Factory();
  }
}
