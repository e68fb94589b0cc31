/*
 * Builds the magazine settings screen and links its breaking-news switch to push registration for
 * one stored push account. onCreate loads the preference XML and looks up the about entry and the
 * switch. When Play services are available and the stored account id resolves to an account, it
 * attaches a change listener; that listener runs a register or unregister command through
 * rxCommandExecutor. Command callbacks go through handlePushResult, which sets the switch, the
 * persisted flag and tracking to the resulting SubscriptionType. Error callbacks roll the switch
 * and flag back to where they were before the toggle.
 */
package com.meltarix.portal.magazine.preferences;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.preferences.BasePreferenceFragment;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class MagazinePreferenceFragment extends BasePreferenceFragment {

    private static final String MAGAZINE_SETTINGS_ABOUT = "magazine_settings_about";

    private static final String MAGAZINE_SETTINGS_PUSH_ENABLE = "magazine_settings_push_enabled";

    /**
     * Each fragment owns its own manager instance; its constructor injects hostApi and opens the
     * magazine preferences file, so it is ready before onCreate runs.
     */
    private final MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();

    private Preference aboutPreference;

    private SwitchPreference breakingNewsNotificationSwitch;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    @Inject
    MagazinePushAccountManager magazinePushAccountManager;

    @Inject
    Tracker trackerHelper;

    @Inject
    FeatureManager featureManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    public static MagazinePreferenceFragment newInstance() {
        return new MagazinePreferenceFragment();
    }

    public MagazinePreferenceFragment() {
        // Injection happens in the constructor so that playStoreAvailabilityHelper and the other
        // injected fields are already set when onCreate reads them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are inflated here rather than in onCreatePreferences, so the findPreference
        // lookups below depend on this call coming first and on the two keys matching the XML.
        addPreferencesFromResource(R.xml.magazine_settings);
        aboutPreference = findPreference(MAGAZINE_SETTINGS_ABOUT);
        breakingNewsNotificationSwitch = (SwitchPreference) this.findPreference(MAGAZINE_SETTINGS_PUSH_ENABLE);


        // There are three outcomes: without Play services the switch is hidden; with them but no
        // account for the stored id, it shows unchecked with no change listener; only a found
        // account gets the working push listener.
        if (playStoreAvailabilityHelper.isGooglePlayServiceAvailable()) {
            long pushAccountId = magazinePushAccountManager.getMagazinePushAccountId(magazinePreferenceManager);
            Account pushAccount = ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(pushAccountId);
            if (pushAccount != null) {
                initPushSettings(pushAccount);
            } else {
                breakingNewsNotificationSwitch.setChecked(false);
            }
        } else {
            breakingNewsNotificationSwitch.setVisible(false);
        }
        initAboutSetting();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Preferences are added in onCreate.
    }

    private void initAboutSetting() {
        // Returning false when the fragment has no activity reports the click as unhandled instead
        // of trying to open the about screen.
        aboutPreference.setOnPreferenceClickListener(preference -> {
            if (getActivity() != null) {
                Interactions.startAboutScreen(getActivity());
                return true;
            }
            return false;
        });
    }

    private void initPushSettings(Account account) {
        breakingNewsNotificationSwitch.setEnabled(true);
        // The initial checked state comes only from the locally stored flag, not from the server.
        breakingNewsNotificationSwitch.setChecked(magazinePreferenceManager.isBreakingNewsNotificationEnabled());
        // The listener always returns true, so the switch flips at once and the command callbacks
        // correct it afterwards. Turning it off writes the flag false before any command runs.
        // With BREAKING_NEWS_ALWAYS_SUBSCRIBED on, the account is re-registered as NEWS_BADGE
        // instead of being unregistered.
        breakingNewsNotificationSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
            if (newValue.equals(Boolean.TRUE)) {
                registerForNewsPush(account, SubscriptionType.NOTIFICATION);
            } else {
                magazinePreferenceManager.setBreakingNewsNotificationEnabled(false);
                if (featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED)) {
                    registerForNewsPush(account, SubscriptionType.NEWS_BADGE);
                } else {
                    unregisterForNewsPush(account);
                }
            }
            return true;
        });
    }

    private void unregisterForNewsPush(Account account) {
        // The result callback runs for both true and false results: it clears the stored push
        // account id and shows the NOT_SUBSCRIBED state, and a false result only adds a snackbar.
        // The error callback instead restores switch and flag to on, because the user's switch-off
        // did not take effect.
        rxCommandExecutor.execute(new UnregisterNewsPushCommand(account), success -> {
            magazinePreferenceManager.resetPushUserAccountId();
            handlePushResult(SubscriptionType.NOT_SUBSCRIBED);
            if (!success) {
                ColoredSnackbar.make(requireView(), R.string.magazine_unregister_news_push_error, 0).show();
            }
        }, error -> {
            breakingNewsNotificationSwitch.setChecked(true);
            magazinePreferenceManager.setBreakingNewsNotificationEnabled(true);
            ColoredSnackbar.make(requireView(), R.string.magazine_unregister_news_push_error, 0).show();
        });
    }

    private void registerForNewsPush(Account account, SubscriptionType subscriptionType) {
        // The result callback applies subscriptionType even when the result is false, adding only
        // a snackbar. The error callback turns switch and flag off; setChecked from code does not
        // call the change listener, so no further command is started.
        rxCommandExecutor.execute(new RegisterNewsPushCommand(account, subscriptionType), success -> {
            handlePushResult(subscriptionType);
            if (!success) {
                ColoredSnackbar.make(requireView(), R.string.magazine_register_news_push_error, 0).show();
            }
        }, error -> {
            breakingNewsNotificationSwitch.setChecked(false);
            magazinePreferenceManager.setBreakingNewsNotificationEnabled(false);
            ColoredSnackbar.make(requireView(), R.string.magazine_register_news_push_error, 0).show();
        });
    }

    /**
     * Traced cases: NOTIFICATION checks the switch, stores true and tracks NEWS_PUSH_ON.
     * NEWS_BADGE unchecks, stores false and tracks NEWS_PUSH_ON_AUTO. NOT_SUBSCRIBED unchecks and
     * stores false without tracking. Each flag write also makes the manager send a hostApi
     * request.
     */
    private void handlePushResult(SubscriptionType subscriptionType) {
        logPushResult(subscriptionType);
        breakingNewsNotificationSwitch.setChecked(subscriptionType == SubscriptionType.NOTIFICATION);
        magazinePreferenceManager
            .setBreakingNewsNotificationEnabled(subscriptionType == SubscriptionType.NOTIFICATION);
        if (subscriptionType != SubscriptionType.NOT_SUBSCRIBED) {
            TrackerSection trackerSection = subscriptionType == SubscriptionType.NOTIFICATION
                ? MailTrackerSections.NEWS_PUSH_ON : MailTrackerSections.NEWS_PUSH_ON_AUTO;
            trackerHelper.callTracker(trackerSection);
        }
    }

    private void logPushResult(SubscriptionType subscriptionType) {
        String result;
        switch (subscriptionType) {
            case NOTIFICATION:
                result = "registeredManually";
                break;
            case NEWS_BADGE:
                result = "registeredAuto";
                break;
            case NOT_SUBSCRIBED:
                result = "unregistered";
                break;
            // Reached only for SubscriptionType constants other than the three named cases; those
            // are logged as unknown.
            default:
                result = "unknown";
        }
        Timber.d("User is now " + result + " for newsPush");
    }
}
