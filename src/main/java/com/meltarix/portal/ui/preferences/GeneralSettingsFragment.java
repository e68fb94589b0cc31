/*
 * Builds the general settings screen: after injection it inflates the preference XML and sets up
 * three groups in order. These are quiet time or do-not-disturb depending on the API level,
 * privacy entries (lock screen and screenshots), and several mail checkboxes. Each checkbox is
 * seeded from an injected preferences object and writes back to it immediately when changed.
 * Quiet-time values, by contrast, stay in their widgets and are only copied into QuietTimeManager
 * and saved in onPause. The fragment also intercepts preference dialogs for TimePickerPreference
 * and shows its own dialog fragment under a fixed tag, skipping the show if one with that tag is
 * already present.
 */
package com.meltarix.portal.ui.preferences;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.QuietTimeManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class GeneralSettingsFragment extends BasePreferenceFragment implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {

    /**
     * Keys must match the global_settings XML; the quiet-time and do-not-disturb entries are used
     * without null checks, so those keys must exist.
     */
    private static final String PREFERENCE_LOCK_SCREEN = "lock_screen";

    private static final String PREFERENCE_DELETE_MAIL_CONFIRMATION = "settings_confirm_mail_deletion";

    private static final String PREFERENCE_DIRECTLY_DELETE_SWIPED_MAILS
        = "settings_directly_delete_not_undoable_swipes";

    private static final String PREFERENCE_DELETE_DRAFT_CONFIRMATION = "settings_confirm_draft_deletion";

    private static final String PREFERENCE_SCREENSHOTS_ENABLED = "enable_screenshots";

    private static final String PREFERENCE_DO_NOT_DISTURB = "do_not_disturb";

    private static final String PREFERENCE_QUIET_TIME_ENABLED = "quiet_time_enabled";

    private static final String PREFERENCE_QUIET_TIME_STARTS = "quiet_time_starts";

    private static final String PREFERENCE_QUIET_TIME_ENDS = "quiet_time_ends";

    /**
     * The same tag string is used for the time dialog and the lookup, so a second tap while a time
     * dialog is open does not add another one.
     */
    private static final String ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG =
            "androidx.preference.PreferenceFragment.DIALOG";

    private static final String PREFERENCE_SHOW_ATTACHMENT_IN_MAIL_LIST = "settings_mail_list_show_attachments";

    /**
     * Kept as fields so saveSettings can read their current state in onPause.
     */
    private CheckBoxPreference quietTimeEnabled;
    private TimePickerPreference quietTimeStarts;
    private TimePickerPreference quietTimeEnds;
    private Preference doNotDisturb;

    /**
     * Created in initAndSetQuietTimesPreferences; it stays null if onCreate never ran, which
     * saveSettings checks.
     */
    private QuietTimeManager quietTimeManager;

    @Inject
    MailModuleTracker trackerHelper;

    @Inject
    DeleteNotUndoableSwipesPreferences notUndoableSwipesPreferences;

    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;

    @Inject
    DeleteDraftDialogPreferences deleteDraftDialogPreferences;

    @Inject
    AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreference;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because the init methods below use the injected preference objects
        // and tracker.
        ComponentProvider.getApplicationComponent().inject(this);
        addPreferencesFromResource(R.xml.global_settings);

        initAndSetQuietTimesPreferences();

        initPrivacyPreferences();

        initMiscellaneousPreferences();
    }

    @SuppressLint("WrongConstant")
    private void initScreenshotsPreference() {
        CheckBoxPreference screenshotSwitch = (CheckBoxPreference) findPreference(PREFERENCE_SCREENSHOTS_ENABLED);
        if (screenshotSwitch != null) {
            // The checked state comes from the application-wide flag rather than from the stored
            // preference value.
            screenshotSwitch.setChecked(MailApplication.isScreenshotsEnabled());
            screenshotSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                Timber.d("Screenshots enabled: \"" + newValue + "\"");
                // equals(true) autoboxes true, so only a Boolean TRUE counts as enabled; any other
                // value disables.
                MailApplication.setScreenshotsEnabled(newValue.equals(true));
                ColoredSnackbar.make(requireView(), R.string.setting_screenshot_info, Snackbar.LENGTH_LONG).show();
                return true;
            });
        }
    }

    @SuppressLint("WrongConstant")
    private void initAndSetQuietTimesPreferences() {
        quietTimeEnabled = (CheckBoxPreference) findPreference(PREFERENCE_QUIET_TIME_ENABLED);
        quietTimeStarts = (TimePickerPreference) findPreference(PREFERENCE_QUIET_TIME_STARTS);
        quietTimeEnds = (TimePickerPreference) findPreference(PREFERENCE_QUIET_TIME_ENDS);
        doNotDisturb = findPreference(PREFERENCE_DO_NOT_DISTURB);

        // Reads from default shared preferences and the application component's preferences; its
        // getters seed the time widgets below.
        quietTimeManager = new QuietTimeManager(
                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                ComponentProvider.getApplicationComponent().getPreferences());

        // On API 26 and above only the do-not-disturb entry is shown, and it opens system
        // settings. Below that, only the three in-app quiet-time entries are visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initDoNotDisturb();
            quietTimeEnabled.setVisible(false);
            quietTimeStarts.setVisible(false);
            quietTimeEnds.setVisible(false);
        } else {
            initQuietTimeEnabled();
            initQuietTimeStarts();
            initQuietTimeEnds();
            doNotDisturb.setVisible(false);
        }
    }

    private void initDoNotDisturb() {
        doNotDisturb.setOnPreferenceClickListener(preference -> {
            // The action string from getDoNotDisturbAction opens the matching system settings
            // screen.
            startActivity(new Intent(getDoNotDisturbAction()));
            return true;
        });
    }

    private String getDoNotDisturbAction() {
        // The lower-cased manufacturer name is matched against one fixed string; a match opens
        // sound settings, and any other device opens zen-mode settings.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            return "android.settings.SOUND_SETTINGS";
        } else {
            return "android.settings.ZEN_MODE_SETTINGS";
        }
    }

    private void initQuietTimeEnabled() {
        quietTimeEnabled.setChecked(quietTimeManager.getQuietTimeEnabled());
    }

    private void initQuietTimeStarts() {
        // The default value and summary both come from the manager, so the summary shows the saved
        // time before any change.
        quietTimeStarts.setDefaultValue(quietTimeManager.getQuietTimeStarts());
        quietTimeStarts.setSummary(quietTimeStarts.format(quietTimeManager.getQuietTimeStarts()));
        quietTimeStarts.setOnPreferenceChangeListener((preference, newValue) -> {
            Timber.d("quiet time starts: \"" + newValue + "\"");
            // Expects the picker to deliver a String time; the summary updates at once, while the
            // manager is only written in onPause.
            quietTimeStarts.setSummary(quietTimeStarts.format((String) newValue));
            return true;
        });
    }

    private void initQuietTimeEnds() {
        quietTimeEnds.setSummary(quietTimeStarts.format(quietTimeManager.getQuietTimeEnds()));
        // Seeds the end picker's default value from the manager.
        quietTimeEnds.setDefaultValue(quietTimeManager.getQuietTimeEnds());
        quietTimeEnds.setOnPreferenceChangeListener((preference, newValue) -> {
            Timber.d("quiet time ends: \"" + newValue + "\"");
            // Returning true lets the picker store the new time that saveSettings later reads.
            quietTimeEnds.setSummary(quietTimeStarts.format((String) newValue));
            return true;
        });
    }

    private void initPrivacyPreferences() {
        initLockScreenPreference();
        initScreenshotsPreference();
    }

    private void initMiscellaneousPreferences() {
        initShowAttachmentsInMailListPreference();
        initDeletionConfirmPreference();
        initDirectlyDeleteNotUndoableSwipesPreference();
        initDraftDeletionConfirmPreference();
    }

    private void initShowAttachmentsInMailListPreference() {
        CheckBoxPreference showAttachmentsSwitch = (CheckBoxPreference) findPreference(
                PREFERENCE_SHOW_ATTACHMENT_IN_MAIL_LIST);
        if (showAttachmentsSwitch != null) {
            showAttachmentsSwitch.setChecked(attachmentsPreviewMailListPreference.getShowAttachmentsInMailList());
            showAttachmentsSwitch
                    .setOnPreferenceChangeListener((preference, newValue) -> {

                        // The enable or disable tracker event is sent before the new value is
                        // written through.
                        if (newValue.equals(true)) {
                            trackerHelper.callTracker(MailTrackerSections.SETTINGS_ATTACHMENT_PREVIEW_ENABLE);
                        } else {
                            trackerHelper.callTracker(MailTrackerSections.SETTINGS_ATTACHMENT_PREVIEW_DISABLE);
                        }

                        attachmentsPreviewMailListPreference.setShowAttachmentsInMailList(newValue.equals(true));
                        return true;
                    });
        }
    }

    private void initDeletionConfirmPreference() {
        final CheckBoxPreference confirmDeleteSwitch
            = (CheckBoxPreference) findPreference(PREFERENCE_DELETE_MAIL_CONFIRMATION);
        if (confirmDeleteSwitch != null) {
            confirmDeleteSwitch.setChecked(confirmDeletePreferences.getShowDeleteConfirmation());
            confirmDeleteSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                // Writes through immediately, unlike quiet time, which waits for onPause.
                confirmDeletePreferences.setShowDeleteConfirmation(newValue.equals(true));
                return true;
            });
        }
    }

    private void initDirectlyDeleteNotUndoableSwipesPreference() {
        final CheckBoxPreference directlyDeleteNotUndoableSwipesSwitch
            = (CheckBoxPreference) findPreference(PREFERENCE_DIRECTLY_DELETE_SWIPED_MAILS);
        if (directlyDeleteNotUndoableSwipesSwitch != null) {
            // Seeded from the injected preferences, then written back on every change.
            directlyDeleteNotUndoableSwipesSwitch.setChecked(notUndoableSwipesPreferences
                .getDirectlyDeleteNotUndoableSwipes());
            directlyDeleteNotUndoableSwipesSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                notUndoableSwipesPreferences.setDirectlyDeleteNotUndoableSwipes(newValue.equals(true));
                return true;
            });
        }
    }

    private void initDraftDeletionConfirmPreference() {
        final CheckBoxPreference confirmDraftDeletionSwitch
            = (CheckBoxPreference) findPreference(PREFERENCE_DELETE_DRAFT_CONFIRMATION);
        if (confirmDraftDeletionSwitch != null) {
            // Seeded from the injected preferences, then written back on every change.
            confirmDraftDeletionSwitch.setChecked(deleteDraftDialogPreferences.getShowDeleteDraftDialog());
            confirmDraftDeletionSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                deleteDraftDialogPreferences.setShowDeleteDraftDialog(newValue.equals(true));
                return true;
            });
        }
    }

    private void initLockScreenPreference() {
        Preference pinLockPreference = findPreference(PREFERENCE_LOCK_SCREEN);
        if (pinLockPreference != null) {
            pinLockPreference.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(getActivity(), PinSettingsActivity.class));
                // Returning false leaves the click unconsumed, so any default handling for the
                // preference still runs after the activity is started.
                return false;
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quiet time is saved on every pause, including on API 26+ where its widgets are hidden,
        // so their current state is still written.
        saveSettings();
    }

    private void saveSettings() {
        if (quietTimeManager != null) {
            // All three values are set first and then persisted with a single save call.
            quietTimeManager.setQuietTimeEnabled(quietTimeEnabled.isChecked());
            quietTimeManager.setQuietTimeStarts(quietTimeStarts.getTime());
            quietTimeManager.setQuietTimeEnds(quietTimeEnds.getTime());
            quietTimeManager.save();
        }
    }

    @Override
    public boolean onPreferenceDisplayDialog(@NonNull PreferenceFragmentCompat caller, Preference preference) {
        // Returning true marks the dialog as handled, so the library shows nothing itself; other
        // preference types return false and get the default handling.
        if (preference instanceof TimePickerPreference) {
            // check if dialog is already showing
            if (getFragmentManager().findFragmentByTag(ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG)
                == null) {
                final DialogFragment f = TimePickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                // Making this fragment the target lets the dialog deliver the chosen time back to
                // the preference.
                f.setTargetFragment(this, 0);
                f.show(getFragmentManager(), ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    @SuppressWarnings("AccessStaticViaInstance")
    public void onDisplayPreferenceDialog(Preference preference) {
        // Same duplicate guard as onPreferenceDisplayDialog; non-time preferences fall through to
        // the default dialog.
        if (preference instanceof TimePickerPreference) {
            // check if dialog is already showing
            if (getFragmentManager().findFragmentByTag(ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG)
                == null) {
                final DialogFragment f = TimePickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                f.setTargetFragment(this, 0);
                f.show(getFragmentManager(), ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG);
            }
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Left empty because the preferences are added in onCreate.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

    }

}
