/*
 * Holds providers for the widget controller, context, tracker, preferences and compose starter.
 * injectMembers pulls one value from each and assigns it to the matching field of the updater
 * through the static inject methods, which can also be called alone to set a single field.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for AbstractAppWidgetUpdater: sets its injected fields. */
public final class AbstractAppWidgetUpdater_MembersInjector implements MembersInjector<AbstractAppWidgetUpdater> {
  private final Provider<AppWidgetController> appWidgetControllerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  public AbstractAppWidgetUpdater_MembersInjector(Provider<AppWidgetController> appWidgetControllerProvider, Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<MailComposeStarter> mailComposeStarterProvider) {
    this.appWidgetControllerProvider = appWidgetControllerProvider;
    this.contextProvider = contextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  public static MembersInjector<AbstractAppWidgetUpdater> create(Provider<AppWidgetController> appWidgetControllerProvider, Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new AbstractAppWidgetUpdater_MembersInjector(appWidgetControllerProvider, contextProvider, trackerHelperProvider, preferencesProvider, mailComposeStarterProvider);
  }

  @Override
  public void injectMembers(AbstractAppWidgetUpdater instance) {
    // Fields are filled in the fixed order shown. Each get() happens at injection time, so the
    // values are whatever the providers yield when an updater is injected.
    injectAppWidgetController(instance, appWidgetControllerProvider.get());
    injectContext(instance, contextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
  }

  /**
   * The static setters write the fields directly, so those fields must stay visible from this
   * package.
   */
  public static void injectAppWidgetController(AbstractAppWidgetUpdater instance, AppWidgetController appWidgetController) {
    instance.appWidgetController = appWidgetController;
  }

  public static void injectContext(AbstractAppWidgetUpdater instance, Context context) {
    instance.context = context;
  }

  /**
   * The Tracker binding goes into the field named trackerHelper, matching the provider's name.
   */
  public static void injectTrackerHelper(AbstractAppWidgetUpdater instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(AbstractAppWidgetUpdater instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailComposeStarter(AbstractAppWidgetUpdater instance, MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }
}
