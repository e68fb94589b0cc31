/*
 * Builds the About settings screen from an XML preference resource and gives each row an action.
 * Three rows open web pages through the custom-tabs launcher, and one shows the licence dialog.
 * Another shows the app name and version and counts taps to switch on development mode. Two rows
 * handle crash reporting through the host's CrashReporter: toggling the crash switch runs the
 * id-row setup again, so the id row follows the new setting. Dependencies are injected in the
 * constructor, so they are present before any lifecycle callback uses them.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.common.base.Strings;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import javax.inject.Inject;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialogFragment;

/**
 * About preference fragment.
 */
public class AboutPreferenceFragment extends PreferenceFragmentCompat {

    private static final String IMPRINT_PREF = "legal_preferences_impressum";
    private static final String TERMS_AND_CONDITION_PREF = "legal_preferences_terms";
    private static final String LICENCES_PREFERENCE = "licences_preference";
    private static final String APP_VERSION_PREF = "build_version";
    private static final String PRIVACY_PREF = "legal_preferences_privacy";
    private static final String CRASH_REPORTING_PREF = "track_crashes";
    private static final String CRASH_REPORTING_ID_PREF = "crash_reporting_id";
    private static final String DATA_PRIVACY_PREF_CATAGORIE = "data_privacy_preferences";

    @Inject
    Tracker tracker;

    @Inject
    HostApi hostApi;

    @Inject
    DevelopmentConfig developmentConfig;

    @Inject
    CustomTabsLauncher customTabsLauncher;

    /**
     * Counts taps on the version row since the last onResume; it only grows while development mode
     * is off.
     */
    private int developerModeCounter;

    public static AboutPreferenceFragment newInstance() {
        return new AboutPreferenceFragment();
    }

    public AboutPreferenceFragment() {
        // Injection runs here, so tracker, hostApi, developmentConfig and customTabsLauncher are
        // set before onCreatePreferences or onResume use them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on every resume means all the unlocking taps must happen during one visible
        // session of the screen.
        developerModeCounter = 0;
        tracker.callTracker(TrackerSection.PI_ABOUT);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The init methods below look rows up by key in this resource, so it must be loaded before
        // any of them run.
        addPreferencesFromResource(R.xml.cloud_about_screen_preferences);
        initImprint();
        initTermsAndConditions();
        initLicencesPreference();
        initAppVersion();
        initPrivacy();
        initCrashReport();
        // The id row's visibility is set here once, and again from the crash switch's listener
        // whenever reporting is toggled.
        initCrashReporterId();
    }

    private void initImprint() {
        Preference imprintPreference = findPreference(IMPRINT_PREF);

        imprintPreference.setOnPreferenceClickListener(preference -> {
            openWebsite(R.string.cloud_imprint_url);
            return true;
        });
    }

    private void initTermsAndConditions() {
        Preference termsAnsConditionPreference = findPreference(TERMS_AND_CONDITION_PREF);

        termsAnsConditionPreference.setOnPreferenceClickListener(preference -> {
            openWebsite(R.string.cloud_terms_and_conditions_url);
            return true;
        });
    }

    private void initLicencesPreference() {
        Preference licencesPreference = findPreference(LICENCES_PREFERENCE);

        licencesPreference.setOnPreferenceClickListener(preference -> {
            // The licence is registered before the dialog is built, so notices in the raw resource
            // that name it can be resolved; it is registered again on every click.
            LicenseResolver.registerLicense(new ODbLicense());
            new LicensesDialogFragment.Builder(getActivity())
                    .setNotices(R.raw.cloud_used_libs)
                    .setThemeResourceId(R.style.Cloud_Theme_Android_File_LicencesDialog)
                    .build()
                    .show(getFragmentManager(), null);
            return true;
        });
    }

    private void initAppVersion() {
        Preference appVersionPref = findPreference(APP_VERSION_PREF);

        // The summary is the branded app name and a fixed version string joined by one space.
        appVersionPref.setSummary(String.format("%s %s",
                getContext().getString(R.string.cloud_app_name_branded), "5.7.4"));

        appVersionPref.setOnPreferenceClickListener(preference -> {
            // Post-increment compares the old count: taps one to eight see 0 to 7 and do nothing,
            // and the ninth sees 8 and enables the mode. Once the mode is on, the first condition
            // short-circuits and the counter stops moving.
            if (!developmentConfig.isDevelopmentModeOn() && developerModeCounter++ > 7) {
                developmentConfig.setDevelopmentModeOn(true);
                Toast.makeText(getContext(), "Development mode enabled. Please restart app.", Toast.LENGTH_LONG).show();
            }
            return true;
        });
    }

    private void initPrivacy() {
        Preference privacyPref = findPreference(PRIVACY_PREF);

        privacyPref.setOnPreferenceClickListener(preference -> {
            openWebsite(R.string.cloud_privacy_url);
            return true;
        });
    }

    private void initCrashReport() {
        CrashReporter crashReporter = hostApi.getCrashReporter();

        // When the host forbids these settings, the switch is removed from the data-privacy
        // category instead of only being hidden.
        if (crashReporter.isAllowedToShowCrashReportingSettings()) {
            SwitchPreference trackCrashesPref = (SwitchPreference) findPreference(CRASH_REPORTING_PREF);
            trackCrashesPref.setChecked(crashReporter.isCrashReportingEnabled());
            trackCrashesPref.setOnPreferenceChangeListener((preference, newValue) -> {
                // enableCrashReporting runs before initCrashReporterId, so the id-row check reads
                // the reporter after this change; returning true lets the switch keep the new
                // value.
                crashReporter.enableCrashReporting((Boolean) newValue);
                initCrashReporterId();
                return true;
            });
        } else {
            PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(DATA_PRIVACY_PREF_CATAGORIE);
            preferenceCategory.removePreference(findPreference(CRASH_REPORTING_PREF));
        }
    }

    private void initCrashReporterId() {
        CrashReporter crashReporter = hostApi.getCrashReporter();
        PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(DATA_PRIVACY_PREF_CATAGORIE);
        final Preference crashReportingIdPref = preferenceCategory.findPreference(CRASH_REPORTING_ID_PREF);

        // The id row shows only when reporting is enabled and the settings are allowed; otherwise
        // it is hidden, which also covers the case where the switch was removed.
        if (crashReporter.isCrashReportingEnabled() && crashReporter.isAllowedToShowCrashReportingSettings()) {

            String id = crashReporter.getCrashReporterUserId();

            // A null or empty id leaves whatever summary the row already had.
            if (!Strings.isNullOrEmpty(id)) {
                crashReportingIdPref.setSummary(id);
            }

            crashReportingIdPref.setOnPreferenceClickListener(preference -> {

                // Copies the summary as displayed, not a freshly fetched id, and shows the toast
                // only when the copy reached a clipboard.
                if (copyToClipboard(crashReportingIdPref.getSummary().toString())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.cloud_preferences_copied_to_clipboard), Toast.LENGTH_LONG).show();
                }
                return true;
            });

            crashReportingIdPref.setVisible(true);
        } else {
            crashReportingIdPref.setVisible(false);
        }
    }

    private boolean copyToClipboard(String text) {
        // When no clipboard service is returned, nothing is copied and false is returned.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getResources().getString(R.string.cloud_preferences_crash_reporting_id_title), text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }

    private void openWebsite(@StringRes int resId) {
        // Resolves the string resource to a URL and opens it through the launcher against the
        // hosting activity.
        customTabsLauncher.launch(getResources().getString(resId), getActivity());
    }
}
