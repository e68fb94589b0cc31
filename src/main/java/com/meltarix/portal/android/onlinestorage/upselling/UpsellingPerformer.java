/*
 * Fields are injected from the application component in the constructor, so a new instance can be
 * used at once. startUpsellingFromUploadQueue builds the page address from string resources and
 * passes it, with the activity, to CustomTabsLauncher.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import android.app.Activity;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import javax.inject.Inject;

/**
 * Shows the offer of more storage: the upselling page of the settings, opened in a custom tab,
 * with the campaign it came from.
 */
public class UpsellingPerformer {

    @Inject
    CustomTabsLauncher customTabsLauncher;
    @Inject
    HostApi hostApi;

    public UpsellingPerformer() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void startUpsellingFromUploadQueue(Activity activity) {
        // The campaign is appended after '?', so the cloud_upselling_url resource must not carry a
        // query of its own.
        String url = activity.getString(R.string.cloud_upselling_url) + "?campaign="
                + activity.getString(R.string.cloud_ott_upsell_campaign_upload_queue);
        customTabsLauncher.launch(url, activity);
    }
}
