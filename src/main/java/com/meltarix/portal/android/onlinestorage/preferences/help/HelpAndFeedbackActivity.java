/*
 * Supplies PreferenceHostActivity with a new HelpAndFeedbackFragment and a title chosen from the
 * host's all-in-one flag.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.PreferenceHostActivity;

/**
 * Help (the FAQ) and feedback for the cloud. Inside the mail app the screen is only about the cloud, so its title
 * says so.
 */
public class HelpAndFeedbackActivity extends PreferenceHostActivity {

    /**
     * Public and static, so other screens can show the same title without an instance. true gives
     * the cloud-specific string, false the general one.
     */
    @StringRes
    public static int getTitleRes(boolean isAllInOne) {
        return isAllInOne ? R.string.cloud_help_and_feedback_cloud : R.string.cloud_help_and_feedback;
    }

    @Override
    protected Fragment createFragment() {
        return new HelpAndFeedbackFragment();
    }

    @Override
    protected int getTitleResId() {
        // Asks the application component for the HostApi each time the title is needed, instead of
        // holding an injected field.
        return getTitleRes(ComponentProvider.getApplicationComponent().getHostApi().isAllInOne());
    }
}
