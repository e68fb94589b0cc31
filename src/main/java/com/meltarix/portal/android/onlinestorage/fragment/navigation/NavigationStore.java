/*
 * Persists two values in the app-wide settings preferences: the last main screen string and the
 * onboarding flag. Navigation owns the meaning of the screen string, while this class only stores
 * and returns it. Both setters use apply(), so a later getter in the same process already sees the
 * new value even before the disk write finishes.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry;

/**
 * Keeps, across starts, the cloud tab's last main screen and whether the login onboarding has been shown.
 */
public class NavigationStore {
    private static final String KEY_HAS_SHOWED_ONBOARDING = "navigation.onboarding.showed";
    private static final String KEY_LAST_MAIN_SCREEN = "navigation.last_main_screen";

    private final SharedPreferences preferences;

    public NavigationStore(Context context) {
        // Shares a preference file with other users of this registry entry; the "navigation." key
        // prefix keeps these keys apart from theirs.
        preferences = context.getSharedPreferences(ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.getPreferenceName(),
                Context.MODE_PRIVATE);
    }

    public boolean getHasShowedOnboarding() {
        // False until the flag is first set, so a fresh install reports that the onboarding has
        // not been shown yet.
        return preferences.getBoolean(KEY_HAS_SHOWED_ONBOARDING, false);
    }

    public void setHasShowedOnboarding(boolean hasShowedOnboarding) {
        preferences.edit().putBoolean(KEY_HAS_SHOWED_ONBOARDING, hasShowedOnboarding).apply();
    }

    @Nullable
    public String getLastMainScreen() {
        // Null until the first main screen is recorded; Navigation treats null like the file list.
        return preferences.getString(KEY_LAST_MAIN_SCREEN, null);
    }

    public void setLastMainScreen(String screen) {
        // A null screen would store null, which reads back like a never-set value.
        preferences.edit().putString(KEY_LAST_MAIN_SCREEN, screen).apply();
    }
}
