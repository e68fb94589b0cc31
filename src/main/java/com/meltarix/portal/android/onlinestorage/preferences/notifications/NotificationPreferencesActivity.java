/*
 * Plugs the notification settings into PreferenceHostActivity with a new
 * NotificationPreferencesFragment and its title. start opens the screen from a Context.
 */
package com.meltarix.portal.android.onlinestorage.preferences.notifications;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.PreferenceHostActivity;

/**
 * The cloud's push notification settings.
 */
public class NotificationPreferencesActivity extends PreferenceHostActivity {

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, which Android requires when starting from a
        // non-activity Context. The context passed in needs to be an activity.
        context.startActivity(new Intent(context, NotificationPreferencesActivity.class));
    }

    @Override
    protected Fragment createFragment() {
        return new NotificationPreferencesFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.cloud_preferences_notifications;
    }
}
