/*
 * Fills the five injected fields of MagazinePushHandler from their providers: context, tracker,
 * command executor, push-account manager and feature manager. create() binds the providers once.
 * injectMembers() asks each provider for a value on every call and writes it through the matching
 * static setter, which callers can also use on its own.
 */
package com.meltarix.portal.magazine.push;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for MagazinePushHandler: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazinePushHandler_MembersInjector implements MembersInjector<MagazinePushHandler> {
  // Supplies the Context that the handler uses for its token store, system services and intents.
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  // The same type the fragment injector receives, so the handler and the settings screen read the
  // push account id by the same rules.
  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  // Only stores the providers; values are fetched later, in injectMembers().
  public MagazinePushHandler_MembersInjector(Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<FeatureManager> featureManagerProvider) {
    this.contextProvider = contextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  // Static entry that returns the injector as a MembersInjector.
  public static MembersInjector<MagazinePushHandler> create(Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<FeatureManager> featureManagerProvider) {
    return new MagazinePushHandler_MembersInjector(contextProvider, trackerHelperProvider, rxCommandExecutorProvider, magazinePushAccountManagerProvider, featureManagerProvider);
  }

  @Override
  public void injectMembers(MagazinePushHandler instance) {
    // Writes happen in this order: context, tracker, executor, push-account manager, feature
    // manager. Each provider is called once per injected handler, and its scope decides whether
    // handlers share an object.
    injectContext(instance, contextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  public static void injectContext(MagazinePushHandler instance, Context context) {
    // The field is package-private and written directly, so this class has to stay in the
    // handler's package.
    instance.context = context;
  }

  public static void injectTrackerHelper(MagazinePushHandler instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectRxCommandExecutor(MagazinePushHandler instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMagazinePushAccountManager(MagazinePushHandler instance, MagazinePushAccountManager magazinePushAccountManager) {
    instance.magazinePushAccountManager = magazinePushAccountManager;
  }

  public static void injectFeatureManager(MagazinePushHandler instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
