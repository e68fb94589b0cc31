/*
 * Fills the seven lateinit fields of OnAppUpdatedReceiver from Dagger providers. The constructor
 * or create stores the providers without calling them. injectMembers later calls get() on each and
 * hands the result to a static inject method that assigns one field. The static methods write the
 * fields directly, which works because Kotlin lateinit properties expose their backing fields with
 * the setter's visibility; making one private in the receiver would break compilation here.
 */
package com.meltarix.portal.receiver;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for OnAppUpdatedReceiver: sets its injected fields. */
public final class OnAppUpdatedReceiver_MembersInjector implements MembersInjector<OnAppUpdatedReceiver> {
  /**
   * Providers are kept rather than values, so nothing is resolved until injectMembers runs;
   * whether get() returns a shared or a new object depends on the binding's scope.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private final Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  /**
   * Parameter order follows the field order of OnAppUpdatedReceiver; all seven types differ, so a
   * swapped argument fails to compile.
   */
  public OnAppUpdatedReceiver_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<Tracker> trackerProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.trackerProvider = trackerProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    this.onboardingWizardConfigProvider = onboardingWizardConfigProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<OnAppUpdatedReceiver> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<Tracker> trackerProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    return new OnAppUpdatedReceiver_MembersInjector(mailProviderClientProvider, contextProvider, preferencesProvider, trackerProvider, restNonPersistedCommandsExecutorProvider, onboardingWizardConfigProvider, playStoreAvailabilityHelperProvider);
  }

  /**
   * A receiver field read before it is assigned here or by the static methods throws
   * UninitializedPropertyAccessException.
   */
  @Override
  public void injectMembers(OnAppUpdatedReceiver instance) {
    // Each call asks every provider again, in field order; a provider that throws leaves the later
    // fields unset.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
    injectOnboardingWizardConfig(instance, onboardingWizardConfigProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
  }

  /**
   * Each static inject method assigns exactly one field with no checks and can be called on its
   * own for a single field.
   */
  public static void injectMailProviderClient(OnAppUpdatedReceiver instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Sets the context field that OnAppUpdatedReceiver uses to schedule the permissions reload
   * worker.
   */
  public static void injectContext(OnAppUpdatedReceiver instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(OnAppUpdatedReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectTracker(OnAppUpdatedReceiver instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRestNonPersistedCommandsExecutor(OnAppUpdatedReceiver instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }

  public static void injectOnboardingWizardConfig(OnAppUpdatedReceiver instance, OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfig) {
    instance.onboardingWizardConfig = onboardingWizardConfig;
  }

  /**
   * Writes the helper whose availability check decides between the push and poll jobs in
   * onReceive.
   */
  public static void injectPlayStoreAvailabilityHelper(OnAppUpdatedReceiver instance, PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }
}
