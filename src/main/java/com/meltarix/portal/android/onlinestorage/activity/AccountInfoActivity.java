/*
 * Shows the selected cloud account's login name and content-size quota, and starts the upselling
 * flow from its upgrade button. openActivity selects the account before starting the screen,
 * because the screen takes no extra and reads getSelectedAccount in onResume. onResume rebuilds
 * the text on every return to the front, so a quota stored in the meantime shows up. Closing when
 * no account is left comes from AccountStateAwareActivity.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.UserAccountInfoManager;

import javax.inject.Inject;

/**
 * Shows the selected cloud account with its storage use (used of total, and the bar), and offers more storage.
 */
public class AccountInfoActivity extends AccountStateAwareActivity {

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    Tracker tracker;
    @Inject
    UpsellingPerformer upsellingPerformer;
    @Inject
    QuotaNotificationBuilder quotaNotificationBuilder;
    @Inject
    CustomTabsLauncher customTabsLauncher;

    /** Opens the screen for the account, which becomes the selected one. */
    public static void openActivity(Activity activity, AccountId accountId) {
        // Selection must happen before startActivity, as the intent names no account.
        ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().selectAccount(accountId);
        activity.startActivity(new Intent(activity, AccountInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects this screen's own fields; the upgrade listener set below reads tracker and
        // upsellingPerformer only when clicked.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.cloud_activity_account_info);
        // setupToolbar needs the layout set just above; without a toolbar in it the action bar
        // stays null, hence the check.
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A tap is tracked first, then upselling starts with this activity as its host.
        findViewById(R.id.account_info_upgrade).setOnClickListener(v -> {
            tracker.callTracker(TrackerSection.ACTION_STATIC_UPSELLING);
            upsellingPerformer.startUpsellingFromUploadQueue(this);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so selecting another account elsewhere shows up when the user
        // returns.
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        if (account == null) {
            // With no selected account the views keep their layout defaults; the base onResume,
            // already run through super, finishes the screen only when no account exists at all.
            return;
        }
        ((TextView) findViewById(R.id.account_info_name)).setText(account.getLoginName());
        // Asks for the content-size quota with true passed through; a null result shows the
        // loading text and leaves the bar as it was.
        QuotaDefinition quota = new UserAccountInfoManager(this, account)
                .getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, true);
        TextView usage = findViewById(R.id.account_info_usage);
        ProgressBar bar = findViewById(R.id.account_info_usage_bar);
        if (quota != null) {
            // Both byte counts go through FileSizeFormatter, current first and maximum second,
            // into the cloud_storage_usage text.
            usage.setText(getString(R.string.cloud_storage_usage, FileSizeFormatter.formatSize(quota.getCurrent()),
                    FileSizeFormatter.formatSize(quota.getMax())));
            // getPercentage is used as is, so it must be on the ProgressBar's scale, 0 to 100 with
            // the default maximum.
            bar.setProgress(quota.getPercentage());
        } else {
            usage.setText(R.string.cloud_loading_folder_content);
        }
    }
}
