/*
 * Fills GeneralSettingsFragment's five package-private fields, a MailModuleTracker and four
 * preference holders, from providers held since construction. The constructor and create take the
 * providers in one fixed order, and injectMembers hands each provider's value to the static setter
 * for the same field.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for GeneralSettingsFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GeneralSettingsFragment_MembersInjector implements MembersInjector<GeneralSettingsFragment> {
  // Typed MailModuleTracker, unlike the Tracker fields injected into the settings activities.
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;

  private final Provider<DeleteNotUndoableSwipesPreferences> notUndoableSwipesPreferencesProvider;

  private final Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider;

  // The field name is singular, attachmentsPreviewMailListPreference, while its type is
  // AttachmentsPreviewMailListPreferences; the setter below uses the singular name.
  private final Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferenceProvider;

  // All five provider types differ, so arguments in the wrong order fail to compile rather than
  // filling the wrong field. Adding a field means adding a parameter here, in create and in
  // injectMembers.
  public GeneralSettingsFragment_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider, Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider, Provider<DeleteNotUndoableSwipesPreferences> notUndoableSwipesPreferencesProvider, Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider, Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferenceProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
    this.notUndoableSwipesPreferencesProvider = notUndoableSwipesPreferencesProvider;
    this.deleteDraftDialogPreferencesProvider = deleteDraftDialogPreferencesProvider;
    this.attachmentsPreviewMailListPreferenceProvider = attachmentsPreviewMailListPreferenceProvider;
  }

  // Builds a new injector on every call; the providers are only stored, not asked, so nothing is
  // created until injectMembers runs.
  public static MembersInjector<GeneralSettingsFragment> create(Provider<MailModuleTracker> trackerHelperProvider, Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider, Provider<DeleteNotUndoableSwipesPreferences> notUndoableSwipesPreferencesProvider, Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider, Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferenceProvider) {
    return new GeneralSettingsFragment_MembersInjector(trackerHelperProvider, confirmDeletePreferencesProvider, notUndoableSwipesPreferencesProvider, deleteDraftDialogPreferencesProvider, attachmentsPreviewMailListPreferenceProvider);
  }

  @Override
  public void injectMembers(GeneralSettingsFragment instance) {
    // One get() per provider per call, in declaration order. A provider that throws leaves the
    // fields after it unset, and a second injection overwrites all five.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConfirmDeletePreferences(instance, confirmDeletePreferencesProvider.get());
    injectNotUndoableSwipesPreferences(instance, notUndoableSwipesPreferencesProvider.get());
    injectDeleteDraftDialogPreferences(instance, deleteDraftDialogPreferencesProvider.get());
    injectAttachmentsPreviewMailListPreference(instance, attachmentsPreviewMailListPreferenceProvider.get());
  }

  // Public and static, so a single field can be set by hand without building providers for the
  // other four.
  public static void injectTrackerHelper(GeneralSettingsFragment instance, MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConfirmDeletePreferences(GeneralSettingsFragment instance, ConfirmDeletePreferences confirmDeletePreferences) {
    // Plain assignment: a null argument is stored as given.
    instance.confirmDeletePreferences = confirmDeletePreferences;
  }

  public static void injectNotUndoableSwipesPreferences(GeneralSettingsFragment instance, DeleteNotUndoableSwipesPreferences notUndoableSwipesPreferences) {
    instance.notUndoableSwipesPreferences = notUndoableSwipesPreferences;
  }

  public static void injectDeleteDraftDialogPreferences(GeneralSettingsFragment instance, DeleteDraftDialogPreferences deleteDraftDialogPreferences) {
    instance.deleteDraftDialogPreferences = deleteDraftDialogPreferences;
  }

  public static void injectAttachmentsPreviewMailListPreference(GeneralSettingsFragment instance, AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreference) {
    instance.attachmentsPreviewMailListPreference = attachmentsPreviewMailListPreference;
  }
}
