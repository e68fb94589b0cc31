/*
 * Builds the About settings screen. onCreate loads the preference layout, injects the view model
 * factory and tracker, opens a private SharedPreferences file and then wires each preference
 * through its own init method. The version entry shows the brand label, version name and version
 * code, and repeated clicks on it reveal a hidden debug category. That category's visibility is
 * saved to the SharedPreferences file, so it stays visible on later visits. The crash tracking and
 * feedback checkboxes write each change straight to their stores, while the licences and privacy
 * entries open a dialog or a privacy page when clicked.
 */
package com.meltarix.portal.ui.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.ui.preferences.viewmodel.AboutPreferencesViewModel;
import com.meltarix.portal.ui.preferences.viewmodel.AboutPreferencesViewModelFactory;

import javax.inject.Inject;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialogFragment;
import de.psdev.licensesdialog.licenses.BSD2ClauseLicense;
import de.psdev.licensesdialog.licenses.License;
import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class AboutPreferenceFragment extends BasePreferenceFragment {
    static private final String APP_VERSION_PREFERENCE = "app_version";
    /**
     * Key of the checkbox in the XML layout; the value itself is stored under
     * PREF_KEY_FEEDBACK_SETTINGS in the PREFERENCES file.
     */
    static private final String FEEDBACK_INCLUDE_SETTINGS_PREF = "feedback_include_settings";
    private static final String LICENCES_PREFERENCE = "licences_preference";
    public static final String PREF_KEY_FEEDBACK_SETTINGS = "feedback_settings";

    private static final String DEBUG_SETTINGS_PREF = "debug_settings";

    private static final String DEBUG_SETTINGS_LINK_PREF = "debug_settings_link";

    /**
     * Boolean key in the PREFERENCES file. Once this fragment writes true, initDebugPreferences
     * shows the debug entries on every later creation, and nothing in this class writes it back to
     * false.
     */
    private static final String DEBUG_SETTINGS_VISIBLE = "debug_settings_visible";

    /**
     * Compared with >= before the increment in handleVersionLabelClick, so the debug entries first
     * appear on the 11th click, not the 10th.
     */
    private static final int DEBUG_SETTINGS_CLICK_THRESHOLD = 10;

    /**
     * Lives only in this fragment instance and is not put in the state bundle, so a recreated
     * fragment starts counting from 0 again.
     */
    private int numberOfVersionClicks;

    private PreferenceCategory debugSettings;

    private Preference debugSettingsLink;

    private SharedPreferences sharedPreferences;

    public static final String PREFERENCE_USE_CRASHTRACKING = "preference_use_crashtracking";

    public static final String PREFERENCE_PRIVACY_LEGAL = "legal_preferences_privacy";

    public static final String PREFERENCE_PRIVACY_LEGAL_CCPA = "legal_preferences_privacy_ccpa";

    /**
     * Name of the private SharedPreferences file that holds both the debug visibility flag and the
     * feedback setting.
     */
    public static final String PREFERENCES = "GeneralPreferencePreferences";

    private CrashTrackingOptOutPreferences crashTrackingOptOutPreferences;

    @Inject
    AboutPreferencesViewModelFactory viewModelFactory;

    @Inject
    Tracker tracker;

    private AboutPreferencesViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any init method, because each one looks up its preference by key and
        // uses the result without a null check.
        addPreferencesFromResource(R.xml.about_preferences);
        // Injection has to come before the ViewModelProvider call, which needs viewModelFactory to
        // be set.
        ComponentProvider.getApplicationComponent().inject(this);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(AboutPreferencesViewModel.class);
        // Opened before the init calls because initDebugPreferences,
        // initFeedbackPreferencesPreference and the version click handler all read or write it.
        sharedPreferences = getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        crashTrackingOptOutPreferences =
                new CrashTrackingOptOutPreferences(getContext().getApplicationContext());

        // Also assigns debugSettings and debugSettingsLink, which handleVersionLabelClick uses
        // once the version entry is clicked.
        initDebugPreferences();
        initLicencesPreference();
        initVersionInfoPreference();
        initFeedbackPreferencesPreference();
        initCrashTrackingPreference();
        initPrivacyPreferences();
    }

    private void initCrashTrackingPreference() {
        final CheckBoxPreference preference = findPreference(PREFERENCE_USE_CRASHTRACKING);

        // The initial state comes from the opt-out store, not from a value the checkbox saved
        // itself.
        preference.setChecked(crashTrackingOptOutPreferences.isCrashTrackingAllowed());
        // Returning true accepts the change so the checkbox shows it. The Boolean cast holds
        // because a CheckBoxPreference reports its new value as a Boolean.
        preference.setOnPreferenceChangeListener((currentPreference, newValue) -> {
            crashTrackingOptOutPreferences.setCrashTrackingAllowed((Boolean) newValue);
            return true;
        });
    }

    private void initDebugPreferences() {
        // Defaults to false, so until the click threshold is reached both debug entries stay
        // hidden.
        boolean showDebugSettings = sharedPreferences.getBoolean(DEBUG_SETTINGS_VISIBLE, false);

        debugSettings = findPreference(DEBUG_SETTINGS_PREF);
        debugSettings.setVisible(showDebugSettings);
        debugSettingsLink = findPreference(DEBUG_SETTINGS_LINK_PREF);
        debugSettingsLink.setVisible(showDebugSettings);
    }

    private void initLicencesPreference() {
        //noinspection ConstantConditions
        findPreference(LICENCES_PREFERENCE).setOnPreferenceClickListener(preference -> {
            // A new dialog is built on every click, and building it registers the custom licences
            // again.
            LicensesDialogFragment fragment = buildLicenseDialogFragment();
            fragment.show(getFragmentManager(), null);
            return true;
        });
    }

    private void initFeedbackPreferencesPreference() {
        final CheckBoxPreference preference = findPreference(FEEDBACK_INCLUDE_SETTINGS_PREF);
        // Defaults to true when the key has never been written, so settings count as included
        // until the user unchecks the box.
        preference.setChecked(sharedPreferences.getBoolean(PREF_KEY_FEEDBACK_SETTINGS, true));
        preference.setOnPreferenceChangeListener((currentPreference, newValue) -> {
            final boolean booleanValue = (Boolean) newValue;
            sharedPreferences.edit().putBoolean(PREF_KEY_FEEDBACK_SETTINGS, booleanValue).apply();
            return true;
        });
    }

    private void initVersionInfoPreference() {
        Preference versionPreference = findPreference(APP_VERSION_PREFERENCE);

        String versionSummary = getBrandForVersionSummary();

        try {
            PackageInfo packageInfo = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0);

            // For example, brand label "B", versionName "3.1" and versionCode 42 give "B 3.1
            // (42)". If the app is registered for cloud messaging, "(GCM)" is appended with no
            // space, giving "B 3.1 (42)(GCM)".
            versionSummary += " " + packageInfo.versionName + " (" + packageInfo.versionCode + ")";

            RESTPushRegistrar pushRegistrar = new RESTPushRegistrar();
            // Reached only when the package lookup succeeds.
            if (pushRegistrar.isRegisteredForCloudMessaging()) {
                versionSummary += "(GCM)";
            }

        } catch (PackageManager.NameNotFoundException e) {
            // On failure the summary stays as the brand label alone, and the exception is only
            // logged.
            Timber.d(e, "Exception while getting version info");
        }

        versionPreference.setSummary(versionSummary);
        versionPreference.setOnPreferenceClickListener(preference -> {
            handleVersionLabelClick();
            return true;
        });
    }

    private void handleVersionLabelClick() {
        // The check runs before the increment. After clicks 1 to 10 the counter is 10, so the 11th
        // click reveals the entries, resets the counter to 0 and then raises it to 1. Another
        // reveal takes ten more clicks.
        if (numberOfVersionClicks >= DEBUG_SETTINGS_CLICK_THRESHOLD) {
            numberOfVersionClicks = 0;
            debugSettings.setVisible(true);
            debugSettingsLink.setVisible(true);
            // Persisting the flag keeps the entries visible when the screen is opened again.
            sharedPreferences.edit().putBoolean(DEBUG_SETTINGS_VISIBLE, true).apply();
        }
        numberOfVersionClicks++;
    }

    @SuppressLint("SwitchIntDef")
    private String getBrandForVersionSummary() {
        // Each known brand code maps to a fixed label. Any other code gives an empty label, and
        // the summary then starts with the space added in initVersionInfoPreference.
        switch (BrandHelper.detectBrand(getActivity().getPackageName())) {
            case 0:
                return "GMX Mail";
            case 1:
                return "WEB.DE Mail";
            case 2:
                return "mail.com Mail";
            case 3:
                return "1und1 Mail";
            default:
                return "";
        }
    }

    private void initPrivacyPreferences() {
        Preference privacyPreference = findPreference(PREFERENCE_PRIVACY_LEGAL);

        privacyPreference.setOnPreferenceClickListener(preference -> {
            // The URL is read from the view model at click time, not when the listener is set.
            Intent webViewIntent = DataPrivacyActivity.newIntent(requireActivity(),
                    R.string.privacy_pref_title, viewModel.getPrivacyUrl());
            startActivity(webViewIntent);

            return true;
        });

        // When this is false, the CCPA entry keeps the visibility given in the XML and gets no
        // click listener.
        if (viewModel.shouldShowCcpaLink()) {
            Preference ccpaPreference = findPreference(PREFERENCE_PRIVACY_LEGAL_CCPA);
            ccpaPreference.setVisible(true);
            ccpaPreference.setOnPreferenceClickListener(preference -> {
                // The click is tracked before the privacy page is launched.
                tracker.callTracker(MailTrackerSections.SETTINGS_ABOUT_CCPA_CLICK);
                Intent webViewIntent = DataPrivacyActivity.newIntent(requireActivity(),
                        R.string.ccpa_privacy_pref_title, viewModel.getCcpaPrivacyUrl());
                startActivity(webViewIntent);

                return true;
            });
        }
    }

    private LicensesDialogFragment buildLicenseDialogFragment() {
        // Registered before the notices in R.raw.libs are set, so those notices can resolve these
        // licences. This runs each time the dialog is built.
        LicenseResolver.registerLicense(new BSD2ClauseExcept3rdPartyLicense());
        LicenseResolver.registerLicense(new CommonDevelopmentAndDistributionLicense());

        LicensesDialogFragment.Builder builder = new LicensesDialogFragment.Builder(requireActivity());
        builder.setNotices(R.raw.libs);
        builder.setThemeResourceId(R.style.Theme_Android_Mail_LicencesDialog);
        LicensesDialogFragment fragment = builder.build();
        return fragment;
    }

    /**
     * Left empty because onCreate already loads the layout with addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Do Nothing
    }

    /**
     * A licence whose summary and full text are read from raw resources through getContent, with a
     * fixed name, link and version.
     */
    private static class CommonDevelopmentAndDistributionLicense extends License {

        public CommonDevelopmentAndDistributionLicense() {
            // Nothing to do here.
        }

        @Override
        public String readSummaryTextFromResources(final Context context) {
            return getContent(context, R.raw.license_ccdl_summary);
        }

        @Override
        public String readFullTextFromResources(final Context context) {
            return getContent(context, R.raw.license_ccdl);
        }

        @Override
        public String getName() {
            return "Common Development and Distribution License (CDDL) Version 1.0";
        }

        @Override
        public String getUrl() {
            return "http://opensource.org/licenses/CDDL-1.0";
        }

        @Override
        public String getVersion() {
            return "1.0";
        }
    }

    /**
     * Extends the BSD 2-clause licence but replaces its texts, name and link with the app's own
     * raw resources; getVersion is inherited unchanged.
     */
    private static class BSD2ClauseExcept3rdPartyLicense extends BSD2ClauseLicense {
        public BSD2ClauseExcept3rdPartyLicense() {
            // Nothing to do here.
        }

        @Override
        public String readSummaryTextFromResources(final Context context) {
            return getContent(context, R.raw.license_bsd2_except_third_party_summary);
        }

        @Override
        public String readFullTextFromResources(final Context context) {
            return getContent(context, R.raw.license_bsd2_except_third_party);
        }

        @Override
        public String getName() {
            return "BSD, part MIT and Apache 2.0";
        }

        @Override
        public String getUrl() {
            return "https://github.com/bumptech/glide/blob/master/LICENSE";
        }
    }
}
