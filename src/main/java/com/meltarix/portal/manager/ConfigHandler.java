/*
 * Read-only static accessors over a SharedPreferences file of app-specific configuration; each
 * method resolves one key and falls back to a default when the key is missing. Interstitial
 * enablement also reads a separate debug file. Magazine enablement combines the config flag, whose
 * default comes from a resource, with a check over all accounts. No method here writes, so the
 * values depend on whatever code fills the file.
 */
package com.meltarix.portal.manager;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.mail.BuildConfig;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class ConfigHandler {

    private static final String PREFERENCE_FILE = "ForceUpdateLibTools.AppSpecificConfig";

    private static final String INTERSTITIALS_SOURCE = "interstitial.source";

    public enum InterstitialSource {
        REST, ADITION, DOUBLECLICK
    }

    /**
     * Each of these helpers looks up the file through the application context on every call; the
     * platform keeps SharedPreferences instances cached by name.
     */
    private static String getString(String key, String defaultValue) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
            .getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
            .getString(key, defaultValue);
    }

    private static int getInt(String key, int defaultValue) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
            .getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
            .getInt(key, defaultValue);
    }

    private static long getLong(String key, long defaultValue) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
            .getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
            .getLong(key, defaultValue);
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
            .getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
            .getBoolean(key, defaultValue);
    }

    public static boolean isInboxAdEnabled() {
        return getBoolean("nma.messagelist.enabled", false);
    }

    public static long getNextConfigCheckTime() {
        return getLong("recheckConfigTime", 0);
    }

    public static String getRegistrationUrl(Context context) {
        // The default comes from a string resource, so a missing config key still yields a
        // registration URL.
        return getString("classical_registration.url", context.getString(R.string.loginRegisterUrl));
    }

    public static boolean isInterstitialEnabled() {
        // A local debug override enables interstitials regardless of the remote config
        boolean debugOverride = ComponentProvider.getApplicationComponent().getApplicationContext()
            .getSharedPreferences("debug.advertisement", Context.MODE_PRIVATE)
            .getBoolean("interstitials_debug_override", false);
        // Either the remote flag or the local debug override is enough to return true.
        return getBoolean("adition.interstitial.messagelist.enabled", false) || debugOverride;
    }

    public static int getInterstitialFrequency() {
        // When the key is absent, the default of 2 applies.
        return getInt("adition.interstitial.messagelist.frequency",2);
    }

    public static int getInterstitialFrequencyPeriod() {
        // When the key is absent, the default of 168 applies.
        return getInt("adition.interstitial.messagelist.frequency.period",168);
    }

    public static InterstitialSource getInterstitialSource() {
        // Matching is exact and case-sensitive, and missing or unknown values fall back to
        // ADITION; for example "rest" gives REST, while "Rest" gives ADITION.
        String source = getString(ConfigHandler.INTERSTITIALS_SOURCE, "adition");

        InterstitialSource returnedSource;
        switch (source) {
            case "doubleclick": {
                returnedSource = InterstitialSource.DOUBLECLICK;
                break;
            }
            case "adition": {
                returnedSource = InterstitialSource.ADITION;
                break;
            }
            case "rest": {
                returnedSource = InterstitialSource.REST;
                break;
            }
            default: {
                returnedSource = InterstitialSource.ADITION;
            }
        }

        return returnedSource;
    }

    public static boolean isInterceptionEnabled() {
        return getBoolean("interceptions.enabled", false);
    }

    public static boolean isInterstitialCappingSkipped() {
        // This depends on the build flag, not on remote config; with DEBUG false in this build it
        // returns false.
        return BuildConfig.DEBUG;
    }

    private static boolean isDachUser() {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
        boolean isDach = false;
        // The location resource is consulted only when there are no accounts. Otherwise the result
        // is true only if some account reports isDach; for example, two accounts that both report
        // false give false even if the resource is true.
        if (accounts.length == 0) {
            // Without any account, fall back to the location resource.
            isDach = context.getResources().getBoolean(R.bool.isDachLocation);
        }

        for (Account account : accounts) {
            if (account.isDach()) {
                isDach = true;
                break;
            }
        }
        return isDach;
    }

    public static boolean isMagazineEnabled() {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        // A stored config value overrides the resource default, and the method returns true only
        // if both that value and isDachUser are true.
        boolean isMagazineEnabledInConfig = getBoolean(
            "magazine.enabled",
            context.getResources().getBoolean(R.bool.magazin_enabled));
        boolean isDach = isDachUser();
        Timber.d("isMagazineEnabled + isDachUser: %s", isDach);
        Timber.d("isMagazineEnabled + enabledInConfig: %s", isMagazineEnabledInConfig);
        return isDach && isMagazineEnabledInConfig;
    }

    public static boolean isCloudEnabled() {
        // Unlike the other flags in this class, cloud support defaults to enabled when the key is
        // missing.
        return getBoolean(
            "cloud.enabled",
            true);
    }

    public static int getInterceptionFrequencyCap() {
        // When the key is absent, the default cap of 24 applies.
        return getInt("interceptions.frequency.cap",24);
    }
}
