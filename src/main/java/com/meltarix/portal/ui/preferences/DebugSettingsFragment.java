/*
 * Builds the debug settings screen from its XML resource and wires three behaviours: an
 * extended-feedback dialog, a new-draft-sync switch gated by feature flags, and a debug-logging
 * switch that offers an app restart. The feedback flow keeps the chosen attachment labels in a set
 * that the dialog's checkbox callback fills. The positive button reads that set to build content
 * URIs, and the set is emptied on abort and on every resume. With the new compose feature on, the
 * feedback text is built on an IO thread and the mail intent is started on the main thread. That
 * subscription is held so onDestroy can dispose it.
 */
package com.meltarix.portal.ui.preferences;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.ui.compose.MailFeedbackIntentHelper;
import com.meltarix.portal.ui.maildetails.InlineAttachmentProvider;
import com.meltarix.portal.util.ComposeToggle;

import de.web.mobile.android.mail.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import meltarix.portal.ColoredSnackbar;

public class DebugSettingsFragment extends BasePreferenceFragment {

    public static final String DEBUG_LOGGING_PREF = "debug_logging";
    public static final String EXTENDED_FEEDBACK_MAIL_PREF = "extended_feedback_mail";
    /**
     * Serves both as the switch key and as the shared-preferences key that the switch's change
     * listener writes explicitly.
     */
    public static final String NEW_DRAFT_SYNC = "debug_experimental_new_draft_sync";
    /**
     * Set to true only on the new-compose feedback path, on the intent handed to startActivity.
     */
    private static final String EXTRA_IS_EXTENDED_FEEDBACK = "is_extended_feedback";

    @Inject
    FeatureManager featureManager;

    @Inject
    ComposeToggle composeToggle;

    @Inject
    FeedbackBuilder mailFeedbackBuilder;


    /**
     * Index order matters: sendExtendedFeedback maps index 0 to the log URI and index 1 to the
     * database URI, and the dialog's checkbox index i refers to this array.
     */
    private CharSequence[] items = {"Logfile", "MailDatabase"};
    private Set<CharSequence> selectedItems = new HashSet<>();
    /**
     * Holds only the most recent feedback subscription; it is disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * Left empty because the preferences are added in onCreate instead.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before the findPreference calls below, and injection must
        // happen before featureManager is read.
        addPreferencesFromResource(R.xml.debug_settings);
        ComponentProvider.getApplicationComponent().inject(this);
        Preference extendedFeedbackPreference = findPreference(EXTENDED_FEEDBACK_MAIL_PREF);
        extendedFeedbackPreference.setOnPreferenceClickListener(preference -> {
            showExtendedFeedbackDialog();
            return true;
        });

        SwitchPreference newDraftSyncPreference = (SwitchPreference) findPreference(NEW_DRAFT_SYNC);

        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            // With new compose on and draft sync not forced by config, the user may toggle; the
            // listener writes the Boolean to default shared preferences and returns true so the
            // switch's own state is accepted too.
            if (!featureManager.isFeatureEnabledByConfig(FeatureEnum.NEW_DRAFT_SYNC)) {
                newDraftSyncPreference.setEnabled(true);
                newDraftSyncPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                    if (newValue instanceof Boolean) {
                        PreferenceManager.getDefaultSharedPreferences(this.requireContext()).
                                edit().putBoolean(NEW_DRAFT_SYNC, ((Boolean) newValue)).apply();
                    }
                    return true;
                });
            } else {
                // Config already forces draft sync, so the switch is shown checked and locked.
                newDraftSyncPreference.setEnabled(false);
                newDraftSyncPreference.setChecked(true);
            }
        } else {
            // Without new compose the switch is locked off, and the off-summary explains why.
            newDraftSyncPreference.setEnabled(false);
            newDraftSyncPreference.setChecked(false);
            newDraftSyncPreference.setSummaryOff("New draft sync is only possible if new compose is enabled");
        }

        final Preference debugLoggingPreference = findPreference(DEBUG_LOGGING_PREF);
        // showSnackBarForRebirth always returns true, so every change is accepted and stored
        // before the restart is offered.
        debugLoggingPreference.setOnPreferenceChangeListener((preference, newValue) -> showSnackBarForRebirth());

    }

    private boolean showSnackBarForRebirth() {
        // Stays visible until the user taps the restart action or it is dismissed.
        Snackbar snackbar = ColoredSnackbar.make(requireView(), R.string.debug_restart_snackbar_text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.debug_restart_snackbar_action_text,
                (View.OnClickListener) view -> triggerRebirth(requireContext()));
        snackbar.show();
        return true;
    }

    private void showExtendedFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.debug_extended_feedback_title);
        // Passing null checks no items initially; each toggle adds or removes that item's label
        // from selectedItems.
        builder.setMultiChoiceItems(items, null, (dialogInterface, i, b) -> {
            if (b) {
                selectedItems.add(items[i]);
            } else {
                selectedItems.remove(items[i]);
            }

        });
        builder.setPositiveButton(R.string.send_action, (dialogInterface, i) -> sendExtendedFeedback());
        // Abort empties the selection; after Send the set is emptied in onResume instead.
        builder.setNegativeButton(R.string.alert_abort, (dialogInterface, i) -> selectedItems.clear());
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops selections left over from an earlier dialog, since the dialog always opens with
        // nothing checked.
        selectedItems.clear();
    }

    private void sendExtendedFeedback() {
        ArrayList<Uri> attachments = new ArrayList<>();
        // With both items checked, two URIs are built on the provider authority, ending in /log
        // and /mdb.
        if (selectedItems.contains(items[0])) {
            attachments.add(Uri.parse("content://" + InlineAttachmentProvider.getAuthority(requireContext()) + "/log"));
        }
        if (selectedItems.contains(items[1])) {
            attachments.add(Uri.parse("content://" + InlineAttachmentProvider.getAuthority(requireContext()) + "/mdb"));
        }
        // With no attached activity nothing is sent.
        if (getActivity() != null) {
            if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
                disposable = Single.fromCallable(mailFeedbackBuilder::getFeedbackText)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(feedback -> {
                            Intent intent = new MailFeedbackIntentHelper().getFeedbackIntent(getActivity(), feedback);
                            // EXTRA_STREAM is only added when at least one item was chosen.
                            if (!attachments.isEmpty()) {
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
                            }
                            intent.putExtra(EXTRA_IS_EXTENDED_FEEDBACK, true);
                            startActivity(intent);
                        });
            } else {
                Interactions.startExtendedFeedback(getActivity(), attachments);
            }
        }
    }


    private void triggerRebirth(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The app's own launch intent provides the component for a restart task that replaces the
        // current task; the process then exits so the app comes back in a fresh process.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending feedback result from calling startActivity after the fragment
        // is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
