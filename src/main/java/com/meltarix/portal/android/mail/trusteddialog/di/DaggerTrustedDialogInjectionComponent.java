/*
 * Wires the trusted-dialog object graph from one TrustedDialogInjectionModule and exposes
 * TrustedDialogRepo as its only entry point. The Builder requires the module before build(), and
 * the constructor then runs initialize once, creating every provider in dependency order. The DAO,
 * the config block binding, the config handler and the repo are wrapped in DoubleCheck, so each is
 * created at most once per component; the request executor has no such wrapper.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import android.content.Context;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogCocosRequestExecutor;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogCocosRequestExecutor_Factory;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo_Factory;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.ConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock_Factory;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler_Factory;
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerTrustedDialogInjectionComponent implements TrustedDialogInjectionComponent {
  private Provider<Context> provideContextProvider;

  private Provider<TrustedDialogDao> provideTrustedDialogDaoProvider;

  private Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider;

  private Provider<ConfigBlock<TrustedDialogConfigDocument>> provideTrustedDialogConfigBlockProvider;

  private Provider<TrustedDialogConfigHandler> trustedDialogConfigHandlerProvider;

  private Provider<TrustedDialogModuleAdapter> provideTrustedDialogModulesAdapterProvider;

  private Provider<TrustedDialogCocosRequestExecutor> trustedDialogCocosRequestExecutorProvider;

  private Provider<TrustedDialogRepo> trustedDialogRepoProvider;

  private DaggerTrustedDialogInjectionComponent(TrustedDialogInjectionModule trustedDialogInjectionModule) {
    initialize(trustedDialogInjectionModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final TrustedDialogInjectionModule trustedDialogInjectionModule) {
    // Built first because the config block and the repo both depend on it; the DoubleCheck wrapper
    // makes them share one DAO instance.
    this.provideTrustedDialogDaoProvider = DoubleCheck.provider(TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory.create(trustedDialogInjectionModule));
    // SingleCheck also keeps the first result, but without DoubleCheck's locking, so concurrent
    // first calls may create more than one TrustedDialogConfigBlock.
    this.trustedDialogConfigBlockProvider = SingleCheck.provider(TrustedDialogConfigBlock_Factory.create(provideTrustedDialogDaoProvider));
    // The module turns the concrete TrustedDialogConfigBlock into the
    // ConfigBlock<TrustedDialogConfigDocument> type that the handler asks for.
    this.provideTrustedDialogConfigBlockProvider = DoubleCheck.provider(TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory.create(trustedDialogInjectionModule, trustedDialogConfigBlockProvider));
    this.trustedDialogConfigHandlerProvider = DoubleCheck.provider(TrustedDialogConfigHandler_Factory.create(provideTrustedDialogConfigBlockProvider));
    this.provideContextProvider = SingleCheck.provider(TrustedDialogInjectionModule_ProvideContextFactory.create(trustedDialogInjectionModule));
    this.provideTrustedDialogModulesAdapterProvider = SingleCheck.provider(TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory.create(trustedDialogInjectionModule));
    // Every resolution of this provider builds a new executor, though the Context and adapter it
    // receives are kept by SingleCheck.
    this.trustedDialogCocosRequestExecutorProvider = TrustedDialogCocosRequestExecutor_Factory.create(provideContextProvider, provideTrustedDialogModulesAdapterProvider);
    // Reads provider fields assigned above, so moving this line earlier would hand null providers
    // to the factory.
    this.trustedDialogRepoProvider = DoubleCheck.provider(TrustedDialogRepo_Factory.create(trustedDialogConfigHandlerProvider, provideTrustedDialogDaoProvider, trustedDialogCocosRequestExecutorProvider));
  }

  @Override
  public TrustedDialogRepo getTrustedDialogRepo() {
    // Returns the same repo on every call; the first call lazily constructs the whole dependency
    // chain.
    return trustedDialogRepoProvider.get();
  }

  public static final class Builder {
    private TrustedDialogInjectionModule trustedDialogInjectionModule;

    private Builder() {
    }

    public Builder trustedDialogInjectionModule(TrustedDialogInjectionModule trustedDialogInjectionModule) {
      // A null module is rejected here rather than at build time.
      this.trustedDialogInjectionModule = Preconditions.checkNotNull(trustedDialogInjectionModule);
      return this;
    }

    public TrustedDialogInjectionComponent build() {
      // Throws if the module was never set, since it supplies the context, the DAO and the
      // adapter.
      Preconditions.checkBuilderRequirement(trustedDialogInjectionModule, TrustedDialogInjectionModule.class);
      return new DaggerTrustedDialogInjectionComponent(trustedDialogInjectionModule);
    }
  }
}
