/*
 * Fills the dependency fields of a MailApplication instance from nineteen javax.inject Provider
 * objects, implementing Dagger's MembersInjector contract. The providers are handed in once,
 * through create or the constructor, and kept in final fields. Each call to injectMembers takes a
 * value from every provider and passes it to a matching public static inject method, which
 * performs a single field assignment. Eighteen dependencies are resolved during injection, while
 * PollController is wrapped in a Dagger Lazy so it is built only when the application first asks
 * for it. The injector holds nothing but the providers, so one injector can fill any number of
 * MailApplication objects.
 */
package com.meltarix.portal;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.MailDraftSyncModuleAdapter;
import com.meltarix.portal.core.MailPgpModulePlugin;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.tracking.ActivityScreenTimeTracker;
import com.meltarix.portal.tracking.TrackingModulePlugin;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.util.ComposeToggle;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Immutable after construction, since every field is final; it performs only assignments, with no
 * checks on the instance or on the values the providers return.
 */
public final class MailApplication_MembersInjector implements MembersInjector<MailApplication> {
  /**
   * Provider fields are read only inside injectMembers, and whether get() returns a new object or
   * a shared one depends on how the provider was bound, not on this class.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<DeveloperOptions> developerOptionsProvider;

  private final Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

  private final Provider<DomainsModuleAdapter> domainsModuleAdapterProvider;

  private final Provider<MailComposeModulePlugin> mailComposeModulePluginProvider;

  private final Provider<MailPgpModulePlugin> mailPgpModulePluginProvider;

  private final Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider;

  private final Provider<TrackingModulePlugin> trackingModulePluginProvider;

  private final Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider;

  private final Provider<TrustedDialogAdapter> trustedDialogAdapterProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ProcessHelper> processHelperProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<ComposeToggle> composeToggleProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  /**
   * This provider is never called with get() here; it is handed whole to DoubleCheck.lazy, which
   * defers creating the controller.
   */
  private final Provider<PollController> pollControllerProvider;

  /**
   * Unlike its neighbours, this name lacks the Provider suffix, but it still holds a Provider of
   * ConsentStatusProvider, and injectMembers calls get() on it like the others.
   */
  private final Provider<ConsentStatusProvider> consentStatusProvider;

  private final Provider<ActivityScreenTimeTracker> activityScreenTimeTrackerProvider;

  /**
   * Stores the providers without calling any of them, so creating the injector builds no
   * dependencies, and a null provider is not detected here but only when injectMembers first uses
   * it.
   */
  public MailApplication_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<MailPgpModulePlugin> mailPgpModulePluginProvider,
      Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider,
      Provider<TrackingModulePlugin> trackingModulePluginProvider,
      Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider,
      Provider<TrustedDialogAdapter> trustedDialogAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ProcessHelper> processHelperProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ComposeToggle> composeToggleProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<PollController> pollControllerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<ActivityScreenTimeTracker> activityScreenTimeTrackerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.developerOptionsProvider = developerOptionsProvider;
    this.pinLockLifecycleObserverProvider = pinLockLifecycleObserverProvider;
    this.domainsModuleAdapterProvider = domainsModuleAdapterProvider;
    this.mailComposeModulePluginProvider = mailComposeModulePluginProvider;
    this.mailPgpModulePluginProvider = mailPgpModulePluginProvider;
    this.mailDraftSyncModuleAdapterProvider = mailDraftSyncModuleAdapterProvider;
    this.trackingModulePluginProvider = trackingModulePluginProvider;
    this.trackAndTraceAdapterProvider = trackAndTraceAdapterProvider;
    this.trustedDialogAdapterProvider = trustedDialogAdapterProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.processHelperProvider = processHelperProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.composeToggleProvider = composeToggleProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.pollControllerProvider = pollControllerProvider;
    this.consentStatusProvider = consentStatusProvider;
    this.activityScreenTimeTrackerProvider = activityScreenTimeTrackerProvider;
  }

  /**
   * Forwards its arguments to the constructor in the same order. Every parameter has a distinct
   * type argument, so passing two of them in the wrong positions fails to compile rather than
   * injecting the wrong object.
   */
  public static MembersInjector<MailApplication> create(
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<MailPgpModulePlugin> mailPgpModulePluginProvider,
      Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider,
      Provider<TrackingModulePlugin> trackingModulePluginProvider,
      Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider,
      Provider<TrustedDialogAdapter> trustedDialogAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ProcessHelper> processHelperProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ComposeToggle> composeToggleProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<PollController> pollControllerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<ActivityScreenTimeTracker> activityScreenTimeTrackerProvider) {
    return new MailApplication_MembersInjector(
        preferencesProvider,
        rxCommandExecutorProvider,
        developerOptionsProvider,
        pinLockLifecycleObserverProvider,
        domainsModuleAdapterProvider,
        mailComposeModulePluginProvider,
        mailPgpModulePluginProvider,
        mailDraftSyncModuleAdapterProvider,
        trackingModulePluginProvider,
        trackAndTraceAdapterProvider,
        trustedDialogAdapterProvider,
        okHttpClientProvider,
        processHelperProvider,
        featureManagerProvider,
        composeToggleProvider,
        mailAppMonProxyProvider,
        pollControllerProvider,
        consentStatusProvider,
        activityScreenTimeTrackerProvider);
  }

  /**
   * Assignments run strictly top to bottom, one provider per field. If any get() throws, the
   * exception propagates: fields set before it stay set, and later ones keep whatever value they
   * had. For example, a failure in okHttpClientProvider leaves preferences through
   * trustedDialogAdapter injected, while processHelper onward are untouched.
   */
  @Override
  public void injectMembers(MailApplication instance) {
    // get() is invoked here, at injection time, so each eager dependency is created, or fetched if
    // shared, before injectMembers returns.
    injectPreferences(instance, preferencesProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectDeveloperOptions(instance, developerOptionsProvider.get());
    injectPinLockLifecycleObserver(instance, pinLockLifecycleObserverProvider.get());
    injectDomainsModuleAdapter(instance, domainsModuleAdapterProvider.get());
    injectMailComposeModulePlugin(instance, mailComposeModulePluginProvider.get());
    injectMailPgpModulePlugin(instance, mailPgpModulePluginProvider.get());
    injectMailDraftSyncModuleAdapter(instance, mailDraftSyncModuleAdapterProvider.get());
    injectTrackingModulePlugin(instance, trackingModulePluginProvider.get());
    injectTrackAndTraceAdapter(instance, trackAndTraceAdapterProvider.get());
    injectTrustedDialogAdapter(instance, trustedDialogAdapterProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectProcessHelper(instance, processHelperProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectComposeToggle(instance, composeToggleProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    // DoubleCheck.lazy wraps the provider in a Lazy that calls get() on the first Lazy.get() and
    // returns the cached PollController on later calls, guarding that first call with locking so
    // concurrent threads share one instance. Building the controller is therefore moved out of
    // application injection.
    injectPollController(instance, DoubleCheck.lazy(pollControllerProvider));
    injectConsentStatusProvider(instance, consentStatusProvider.get());
    // Last of the nineteen assignments. A new dependency needs a field, a constructor parameter, a
    // create parameter, a line here and a static inject method, all kept in the same order.
    injectActivityScreenTimeTracker(instance, activityScreenTimeTrackerProvider.get());
  }

  /**
   * Public static setters let a caller fill one field without running the whole injector. Each is
   * a plain field write, so MailApplication's fields must not be private for this class to reach
   * them. Null arguments are stored as given.
   */
  public static void injectPreferences(MailApplication instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRxCommandExecutor(MailApplication instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectDeveloperOptions(MailApplication instance,
      DeveloperOptions developerOptions) {
    instance.developerOptions = developerOptions;
  }

  public static void injectPinLockLifecycleObserver(MailApplication instance,
      PinLockLifecycleObserver pinLockLifecycleObserver) {
    instance.pinLockLifecycleObserver = pinLockLifecycleObserver;
  }

  public static void injectDomainsModuleAdapter(MailApplication instance,
      DomainsModuleAdapter domainsModuleAdapter) {
    instance.domainsModuleAdapter = domainsModuleAdapter;
  }

  public static void injectMailComposeModulePlugin(MailApplication instance,
      MailComposeModulePlugin mailComposeModulePlugin) {
    instance.mailComposeModulePlugin = mailComposeModulePlugin;
  }

  public static void injectMailPgpModulePlugin(MailApplication instance,
      MailPgpModulePlugin mailPgpModulePlugin) {
    instance.mailPgpModulePlugin = mailPgpModulePlugin;
  }

  public static void injectMailDraftSyncModuleAdapter(MailApplication instance,
      MailDraftSyncModuleAdapter mailDraftSyncModuleAdapter) {
    instance.mailDraftSyncModuleAdapter = mailDraftSyncModuleAdapter;
  }

  public static void injectTrackingModulePlugin(MailApplication instance,
      TrackingModulePlugin trackingModulePlugin) {
    instance.trackingModulePlugin = trackingModulePlugin;
  }

  public static void injectTrackAndTraceAdapter(MailApplication instance,
      TrackAndTraceAdapter trackAndTraceAdapter) {
    instance.trackAndTraceAdapter = trackAndTraceAdapter;
  }

  public static void injectTrustedDialogAdapter(MailApplication instance,
      TrustedDialogAdapter trustedDialogAdapter) {
    instance.trustedDialogAdapter = trustedDialogAdapter;
  }

  /**
   * The OkHttpClient is stored as received; this injector does not configure or wrap it.
   */
  public static void injectOkHttpClient(MailApplication instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectProcessHelper(MailApplication instance, ProcessHelper processHelper) {
    instance.processHelper = processHelper;
  }

  public static void injectFeatureManager(MailApplication instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectComposeToggle(MailApplication instance, ComposeToggle composeToggle) {
    instance.composeToggle = composeToggle;
  }

  public static void injectMailAppMonProxy(MailApplication instance, MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }

  /**
   * Receives the Lazy wrapper rather than a PollController, so the field on MailApplication is
   * typed Lazy<PollController> and its users must call get() on it to reach the controller.
   */
  public static void injectPollController(MailApplication instance,
      Lazy<PollController> pollController) {
    instance.pollController = pollController;
  }

  public static void injectConsentStatusProvider(MailApplication instance,
      ConsentStatusProvider consentStatusProvider) {
    instance.consentStatusProvider = consentStatusProvider;
  }

  public static void injectActivityScreenTimeTracker(MailApplication instance,
      ActivityScreenTimeTracker activityScreenTimeTracker) {
    // Like every other setter, this overwrites any value already in the field, so calling
    // injectMembers twice replaces all nineteen references with new provider results, including a
    // new Lazy for PollController.
    instance.activityScreenTimeTracker = activityScreenTimeTracker;
  }
}
