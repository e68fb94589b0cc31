/*
 * Builds MailComposeModulePlugin instances for Dagger from fourteen stored providers, and each
 * get() call produces a new plugin through newInstance. Three dependencies, the mail DAO, the
 * attachment DAO and the REST non-persisted command executor, are handed over as Lazy wrappers, so
 * nothing is resolved from their providers until the plugin first asks for them. The other eleven
 * are fetched eagerly on every get(). The constructor and create are interchangeable ways to build
 * the factory, and newInstance lets a caller that already holds resolved values skip the providers
 * entirely.
 */
package com.meltarix.portal.core;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailComposeModulePlugin_Factory implements Factory<MailComposeModulePlugin> {
  /**
   * Provider fields are kept unresolved; none of them is called until get() runs, so building the
   * factory never builds any dependency.
   */
  private final Provider<MailDao> mailDaoProvider;

  private final Provider<AttachmentDao> attachmentDaoProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<Context> applicationContextProvider;

  /**
   * Never called directly by get(); it only reaches the plugin wrapped by DoubleCheck.lazy, which
   * delays the executor's creation until the plugin first uses it.
   */
  private final Provider<RestNonPersistedCommandsExecutor>
      restNonPersistedCommandsExecutorProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * Only stores the providers without calling any of them, so a provider whose dependency cannot
   * yet be built does not fail here. The parameter order matches create and the field assignments
   * below.
   */
  public MailComposeModulePlugin_Factory(Provider<MailDao> mailDaoProvider,
      Provider<AttachmentDao> attachmentDaoProvider, Provider<Preferences> preferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<Context> applicationContextProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.mailDaoProvider = mailDaoProvider;
    this.attachmentDaoProvider = attachmentDaoProvider;
    this.preferencesProvider = preferencesProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.commandEnqueuerProvider = commandEnqueuerProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  /**
   * Eager providers are called left to right in argument order, so if one of them throws, the
   * later ones are never called and no plugin is built. DoubleCheck.lazy wraps a provider so that
   * the first Lazy.get() resolves and caches the value, and later calls return that same object.
   * Each get() makes its own Lazy wrappers, so two plugins built by one factory do not share
   * cached DAOs or executors through them.
   */
  @Override
  public MailComposeModulePlugin get() {
    // Positions 1, 2 and 11 are Lazy handles; every other argument is already a resolved object
    // when the plugin constructor receives it.
    return newInstance(
        DoubleCheck.lazy(mailDaoProvider),
        DoubleCheck.lazy(attachmentDaoProvider),
        preferencesProvider.get(),
        commandFactoryProvider.get(),
        messageDispatcherProvider.get(),
        commandEnqueuerProvider.get(),
        attachmentProviderClientProvider.get(),
        payMailManagerProvider.get(),
        pinLockManagerProvider.get(),
        applicationContextProvider.get(),
        DoubleCheck.lazy(restNonPersistedCommandsExecutorProvider),
        featureManagerProvider.get(),
        crashManagerProvider.get(),
        connectivityManagerWrapperProvider.get());
  }

  /**
   * Static counterpart of the constructor taking the providers in the same order; it performs no
   * resolution either.
   */
  public static MailComposeModulePlugin_Factory create(Provider<MailDao> mailDaoProvider,
      Provider<AttachmentDao> attachmentDaoProvider, Provider<Preferences> preferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<Context> applicationContextProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new MailComposeModulePlugin_Factory(mailDaoProvider, attachmentDaoProvider, preferencesProvider, commandFactoryProvider, messageDispatcherProvider, commandEnqueuerProvider, attachmentProviderClientProvider, payMailManagerProvider, pinLockManagerProvider, applicationContextProvider, restNonPersistedCommandsExecutorProvider, featureManagerProvider, crashManagerProvider, connectivityManagerWrapperProvider);
  }

  /**
   * Accepts resolved values except for the three Lazy handles and forwards them unchanged and in
   * the same order to the plugin constructor. Each call therefore yields a distinct plugin
   * instance.
   */
  public static MailComposeModulePlugin newInstance(Lazy<MailDao> mailDao,
      Lazy<AttachmentDao> attachmentDao, Preferences preferences, CommandFactory commandFactory,
      AppMessageDispatcher messageDispatcher, PersistentCommandEnqueuer commandEnqueuer,
      AttachmentProviderClient attachmentProviderClient, PayMailManager payMailManager,
      PinLockManager pinLockManager, Context applicationContext,
      Lazy<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutor,
      FeatureManager featureManager, CrashManager crashManager,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    return new MailComposeModulePlugin(mailDao, attachmentDao, preferences, commandFactory, messageDispatcher, commandEnqueuer, attachmentProviderClient, payMailManager, pinLockManager, applicationContext, restNonPersistedCommandsExecutor, featureManager, crashManager, connectivityManagerWrapper);
  }
}
