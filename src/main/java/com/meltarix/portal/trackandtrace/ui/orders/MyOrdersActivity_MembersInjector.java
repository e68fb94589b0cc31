/*
 * Fills the six injected fields of MyOrdersActivity. Each field has a provider, and injectMembers
 * pulls one value from each and passes it to the matching static inject method, which assigns the
 * field directly. Nothing is resolved until injectMembers runs, so the activity must call the
 * injection before touching any of these fields.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyOrdersActivity_MembersInjector implements MembersInjector<MyOrdersActivity> {
  /**
   * Fields hold providers rather than instances, so resolution waits until injectMembers runs.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<MyOrderViewModelFactory> myOrdersViewModelFactoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MailPclMessageProvider> mailPclMessageProviderProvider;

  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * Only stores the providers; none of them is called here.
   */
  public MyOrdersActivity_MembersInjector(Provider<Tracker> trackerProvider, Provider<MyOrderViewModelFactory> myOrdersViewModelFactoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MailPclMessageProvider> mailPclMessageProviderProvider, Provider<SmartInboxViewCounter> smartInboxViewCounterProvider, Provider<FeatureManager> featureManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.myOrdersViewModelFactoryProvider = myOrdersViewModelFactoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.mailPclMessageProviderProvider = mailPclMessageProviderProvider;
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  /**
   * Static entry point with the same parameters as the constructor, returning the injector typed
   * as MembersInjector.
   */
  public static MembersInjector<MyOrdersActivity> create(Provider<Tracker> trackerProvider, Provider<MyOrderViewModelFactory> myOrdersViewModelFactoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MailPclMessageProvider> mailPclMessageProviderProvider, Provider<SmartInboxViewCounter> smartInboxViewCounterProvider, Provider<FeatureManager> featureManagerProvider) {
    return new MyOrdersActivity_MembersInjector(trackerProvider, myOrdersViewModelFactoryProvider, rxCommandExecutorProvider, mailPclMessageProviderProvider, smartInboxViewCounterProvider, featureManagerProvider);
  }

  @Override
  public void injectMembers(MyOrdersActivity instance) {
    // Fields are set in declaration order, with one get per provider per call; each value may be a
    // new or a shared object depending on how it is bound.
    injectTracker(instance, trackerProvider.get());
    injectMyOrdersViewModelFactory(instance, myOrdersViewModelFactoryProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMailPclMessageProvider(instance, mailPclMessageProviderProvider.get());
    injectSmartInboxViewCounter(instance, smartInboxViewCounterProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  /**
   * A plain field assignment, so a caller that already holds a value can set it without any
   * provider.
   */
  public static void injectTracker(MyOrdersActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectMyOrdersViewModelFactory(MyOrdersActivity instance, MyOrderViewModelFactory myOrdersViewModelFactory) {
    instance.myOrdersViewModelFactory = myOrdersViewModelFactory;
  }

  public static void injectRxCommandExecutor(MyOrdersActivity instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMailPclMessageProvider(MyOrdersActivity instance, MailPclMessageProvider mailPclMessageProvider) {
    instance.mailPclMessageProvider = mailPclMessageProvider;
  }

  public static void injectSmartInboxViewCounter(MyOrdersActivity instance, SmartInboxViewCounter smartInboxViewCounter) {
    instance.smartInboxViewCounter = smartInboxViewCounter;
  }

  public static void injectFeatureManager(MyOrdersActivity instance, FeatureManager featureManager) {
    // Last field set; after injectMembers returns, every injected property of the activity is
    // initialised.
    instance.featureManager = featureManager;
  }
}
