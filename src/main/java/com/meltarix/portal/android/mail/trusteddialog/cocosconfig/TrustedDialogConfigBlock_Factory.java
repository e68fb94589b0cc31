/*
 * Builds TrustedDialogConfigBlock for the dependency graph from a TrustedDialogDao provider. get()
 * takes a dao from the provider and calls newInstance; create() gives the graph its factory, and
 * newInstance builds a block straight from a dao.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig;

import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrustedDialogConfigBlock_Factory implements Factory<TrustedDialogConfigBlock> {
  private final Provider<TrustedDialogDao> trustedDialogDaoProvider;

  public TrustedDialogConfigBlock_Factory(Provider<TrustedDialogDao> trustedDialogDaoProvider) {
    this.trustedDialogDaoProvider = trustedDialogDaoProvider;
  }

  @Override
  public TrustedDialogConfigBlock get() {
    // A new block is made on every call.
    return newInstance(trustedDialogDaoProvider.get());
  }

  public static TrustedDialogConfigBlock_Factory create(Provider<TrustedDialogDao> trustedDialogDaoProvider) {
    return new TrustedDialogConfigBlock_Factory(trustedDialogDaoProvider);
  }

  public static TrustedDialogConfigBlock newInstance(TrustedDialogDao trustedDialogDao) {
    return new TrustedDialogConfigBlock(trustedDialogDao);
  }
}
