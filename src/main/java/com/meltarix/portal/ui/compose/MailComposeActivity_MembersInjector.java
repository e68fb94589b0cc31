/*
 * Fills three fields of a MailComposeActivity: the tracker, the account preferences and the
 * delete-draft dialog preferences. injectMembers gets one value from each provider and passes it
 * to the matching static setter, which writes the non-private field directly.
 * InjectedFieldSignature on each setter names the field it writes. create only wraps the
 * providers, so nothing is built until injectMembers runs.
 */
package com.meltarix.portal.ui.compose;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MailComposeActivity_MembersInjector implements MembersInjector<MailComposeActivity> {
  private final Provider<Tracker> trackerHelperProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider;

  public MailComposeActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.deleteDraftDialogPreferencesProvider = deleteDraftDialogPreferencesProvider;
  }

  public static MembersInjector<MailComposeActivity> create(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider) {
    return new MailComposeActivity_MembersInjector(trackerHelperProvider, preferencesProvider, deleteDraftDialogPreferencesProvider);
  }

  @Override
  public void injectMembers(MailComposeActivity instance) {
    // Each provider is asked once per call, so an unscoped provider gives every activity its own
    // instance. The setters are independent, and their order does not change the result.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectDeleteDraftDialogPreferences(instance, deleteDraftDialogPreferencesProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeActivity.trackerHelper")
  public static void injectTrackerHelper(MailComposeActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeActivity.preferences")
  public static void injectPreferences(MailComposeActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeActivity.deleteDraftDialogPreferences")
  public static void injectDeleteDraftDialogPreferences(MailComposeActivity instance, DeleteDraftDialogPreferences deleteDraftDialogPreferences) {
    instance.deleteDraftDialogPreferences = deleteDraftDialogPreferences;
  }
}
