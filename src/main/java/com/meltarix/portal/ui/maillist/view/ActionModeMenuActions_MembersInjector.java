/*
 * Fills the injected fields of an existing ActionModeMenuActions: the tracker, a Context, the
 * command enqueuer, the compose starter and the MailListActionProvider. injectMembers asks each
 * Provider for a value and writes it straight into the field, so those fields cannot be private
 * and hold nothing until this runs. The object is built with no arguments, so code that uses these
 * fields must run only after injection.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ActionModeMenuActions_MembersInjector implements MembersInjector<ActionModeMenuActions> {
  /**
   * The tracker Provider feeds the field trackerHelper; the other four Providers match their field
   * names.
   */
  private final Provider<MailModuleTracker> trackerHelperProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  private final Provider<MailComposeStarter> mailComposeStarterProvider;
  private final Provider<MailListActionProvider> mailListActionProviderProvider;

  public ActionModeMenuActions_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider, Provider<Context> contextProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<MailListActionProvider> mailListActionProviderProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.mailListActionProviderProvider = mailListActionProviderProvider;
  }

  /**
   * Static entry point that returns the injector typed as MembersInjector; no Provider is called
   * yet.
   */
  public static MembersInjector<ActionModeMenuActions> create(Provider<MailModuleTracker> trackerHelperProvider, Provider<Context> contextProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<MailListActionProvider> mailListActionProviderProvider) {
    return new ActionModeMenuActions_MembersInjector(trackerHelperProvider, contextProvider, persistentCommandEnqueuerProvider, mailComposeStarterProvider, mailListActionProviderProvider);
  }

  /**
   * Fields are set in a fixed order: tracker, context, enqueuer, compose starter, action provider.
   * Every call fetches new values, so injecting the same instance twice may replace earlier
   * objects with other ones.
   */
  @Override
  public void injectMembers(ActionModeMenuActions instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    injectMailListActionProvider(instance, mailListActionProviderProvider.get());
  }

  /**
   * Each static inject method sets one field on its own, and the annotation names that field by
   * its full path. Other code can call these methods to set a single dependency.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maillist.view.ActionModeMenuActions.trackerHelper")
  public static void injectTrackerHelper(ActionModeMenuActions instance, MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maillist.view.ActionModeMenuActions.context")
  public static void injectContext(ActionModeMenuActions instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maillist.view.ActionModeMenuActions.persistentCommandEnqueuer")
  public static void injectPersistentCommandEnqueuer(ActionModeMenuActions instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  /**
   * No null check: a null value from the Provider is written as is.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maillist.view.ActionModeMenuActions.mailComposeStarter")
  public static void injectMailComposeStarter(ActionModeMenuActions instance, MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maillist.view.ActionModeMenuActions.mailListActionProvider")
  public static void injectMailListActionProvider(ActionModeMenuActions instance, MailListActionProvider mailListActionProvider) {
    instance.mailListActionProvider = mailListActionProvider;
  }
}
