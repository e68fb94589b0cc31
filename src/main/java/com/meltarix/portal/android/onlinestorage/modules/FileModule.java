/*
 * Connects the online storage module to the host through ModuleApi. The constructor records the
 * debug flag. onCreate then sets up logging, time zone data, the account manager and the component
 * graph, fills the injected fields, and hands startup work for transfers, jobs and push to
 * rxCommandExecutor. After that, the host's calls for push, settings, fragments, account events
 * and attention messages go to the injected collaborators and the account manager, which all these
 * callbacks share.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evernote.android.job.JobManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsActivity;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import io.palaima.debugdrawer.timber.data.LumberYard;

import timber.log.Timber;

public class FileModule implements ModuleApi {
    public static final String CLOUD_STORAGE = "CLOUD_STORAGE";

    /**
     * These fields are package-private so that FileModule_MembersInjector in this package can
     * assign them. They stay null until onCreate runs the injection, so no callback that uses them
     * may run earlier.
     */
    AutoUploadManager autoUploadManager;
    RxCommandExecutor rxCommandExecutor;
    ModuleJobScheduler jobScheduler;
    ModuleNotificationManager moduleNotificationManager;
    PushMessageHandler pushMessageHandler;
    CloudPush cloudPush;
    AttentionMessagesManager attentionMessagesManager;
    Tracker tracker;

    private OnlineStorageAccountManager onlineStorageAccountManager;
    private HostApi hostApi;

    public FileModule(final boolean isDebug) {
        // Stored before onCreate, which reads HostBuildConfig.isDebug() to decide whether to set
        // up debug logging.
        HostBuildConfig.setIsDebug(isDebug);
    }

    @Override
    public void onCreate(Context context, HostApi hostApi, boolean enabled) {
        if (HostBuildConfig.isDebug()) {
            final LumberYard lumberYard = LumberYard.getInstance(context);
            // A failed cleanup is swallowed, so the debug log tree is still planted and startup
            // continues.
            try {
                lumberYard.cleanUp();
            } catch (Exception ignored) {
                // cleanup failures are ignored
            }
            Timber.plant(lumberYard.tree());
        }

        AndroidThreeTen.init(context);

        this.hostApi = hostApi;
        onlineStorageAccountManager = new OnlineStorageAccountManager(context, hostApi);
        // hostApi and the account manager are set first because they are passed into
        // ComponentProvider.init, and init must precede getApplicationComponent().
        ComponentProvider.init(context, onlineStorageAccountManager, this, hostApi);

        // Fills the eight package-private fields. Everything below, including the queued startup
        // work and createChannels, dereferences them.
        ComponentProvider.getApplicationComponent().inject(this);

        Contract.initBaseUris(context);
        // Done in onCreate, before the queued startup work schedules jobs.
        JobManager.create(context).addJobCreator(new ModuleJobCreator());

        initAsyncComponents();

        moduleNotificationManager.createChannels();
    }

    private void initAsyncComponents() {
        // Runs as one command on rxCommandExecutor. Within it, stale progress is cleared before
        // the transfer services are kicked, and the transfer queue helper is read from the
        // component at run time.
        rxCommandExecutor.execute(() -> {
            final TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
            transferQueueHelper.clearProgressInQueue();
            autoUploadManager.startOrStopAutoUpload();
            jobScheduler.scheduleConfigDownloadJobs();
            jobScheduler.scheduleGlideDiskCacheCleanUpJob();

            // The retry job is kept only while auto upload is on and no item failed because the
            // quota was exceeded. For example, auto upload on with one quota-failed item takes the
            // else branch and cancels the job.
            if (autoUploadManager.isAutoUploadEnabled() && !transferQueueHelper.hasQuotaExceededFailedItem()) {
                final UploadQueueRetryingJob.Scheduler uploadQueueRetryingJobScheduler = new UploadQueueRetryingJob.Scheduler();
                uploadQueueRetryingJobScheduler.schedule();
            } else {
                final UploadQueueRetryingJob.Scheduler uploadQueueRetryingJobScheduler = new UploadQueueRetryingJob.Scheduler();
                uploadQueueRetryingJobScheduler.cancel();
            }

            // resume pending transfers
            transferQueueHelper.kickTransferServices();

            // With push on, all accounts are registered once Firebase returns the instance id, and
            // nothing is registered if that lookup does not succeed. With push off, the host is
            // asked to remove the instance id.
            if (cloudPush.isPushEnabled()) {
                // register all accounts with the current instance id token
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(instanceIdResult ->
                                cloudPush.registerAccountsForPush(instanceIdResult.getToken()));
            } else {
                hostApi.requestInstanceIdRemoval();
            }
        });
    }

    /**
     * Supplies the navigation drawer fragment with its tag and the main SmartDriveFragment. The
     * main fragment is created without the arguments passed in.
     */
    private static class FileFragments implements com.meltarix.portal.android.lib.moduleintegrator.module.Fragments {
        @Override
        public Fragment getNavigationDrawerFragment(Bundle arguments) {
            return NavigationDrawerFragment.newInstance(arguments);
        }

        @Override
        public String getNavigationDrawerFragmentTag() {
            return NavigationDrawerFragment.TAG;
        }

        @Override
        public ModuleFragmentApi getMainFragment(Bundle arguments) {
            return SmartDriveFragment.newInstance();
        }
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        // Returns true for any context, so this check never reports the module as disabled.
        return true;
    }

    @Override
    public Push getPush() {
        // Each call returns a new Push instance. Its methods read the injected cloudPush and
        // pushMessageHandler fields at call time.
        return new Push() {
            @Override
            public void registerPush(String token) {
                // A token for which StringUtils.isEmpty is true is only logged, and no
                // registration happens.
                if (!StringUtils.isEmpty(token)) {
                    Timber.d("New FCM token received from host: %s", token);
                    cloudPush.registerAccountsForPush(token);
                } else {
                    Timber.d("Empty FCM token received from host");
                }
            }

            @Override
            public void handlePushMessage(Intent intent) {
                Timber.d("Push received");
                pushMessageHandler.handlePushMessage(intent);
            }

            @Override
            public boolean isFCMRequired() {
                // FCM is required exactly when CloudPush reports push as enabled.
                return cloudPush.isPushEnabled();
            }

            @Override
            public String getSupportedFCMType() {
                return CLOUD_STORAGE;
            }
        };
    }

    @Override
    public Settings getSettings() {
        // The settings entry is a lambda that builds an explicit intent for SettingsActivity from
        // the caller's context.
        return context -> new Intent(context, SettingsActivity.class);
    }

    @Override
    public Fragments getFragments() {
        return new FileFragments();
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return new AccountEvents() {
            @Override
            public void onAccountDeleted(HostAccount hostAccount) {
                // A null host account, or one the account manager does not know, ends here without
                // unregistering or deleting anything.
                if (hostAccount != null) {
                    final OnlineStorageAccount onlineStorageAccount =
                            onlineStorageAccountManager.getAccount(new AccountId(hostAccount.getUuid()));

                    if (onlineStorageAccount != null) {
                        // With push on, the local account removal waits inside the success
                        // listener, so unregistering still has the account. If the token lookup
                        // does not succeed, onAccountDeleted on the manager is not reached on this
                        // path.
                        if (cloudPush.isPushEnabled()) {
                            // Unregister the account from push using the current instance id token.
                            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
                                cloudPush.unregisterAccountFromPush(instanceIdResult.getToken(), onlineStorageAccount);
                                onlineStorageAccountManager.onAccountDeleted(hostAccount);
                            });
                        } else {
                            onlineStorageAccountManager.onAccountDeleted(hostAccount);
                        }
                    }
                }
            }

            @Override
            public void onAccountAdded(HostAccount hostAccount) {
                // The account is added to the manager before Firebase initialization is requested,
                // and that request is made only when push is enabled.
                onlineStorageAccountManager.onAccountAdded(hostAccount);
                if (cloudPush.isPushEnabled()) {
                    hostApi.requestFirebaseInitialization();
                }
            }

            @Override
            public void onTokenRefreshed(HostAccount hostAccount) {
                onlineStorageAccountManager.onTokenRefreshed(hostAccount);
            }

            @Override
            public void onAccountSelected(HostAccount hostAccount) {
                onlineStorageAccountManager.onAccountSelected(hostAccount);
            }
        };
    }

    @Override
    public IntentResolver getIntentResolver() {
        return new OnlineStorageIntentResolver();
    }

    @Override
    public AttentionMessage getAttentionMessage(HostAccount hostAccount) {
        // The tracker is called only when a message is returned. A null result is passed back to
        // the host unchanged.
        AttentionMessage attentionMessage = attentionMessagesManager.getAttentionMessage(hostAccount);

        if (attentionMessage != null) {
            tracker.callTracker(TrackerSection.SPOTLIGHT_DIALOG_RESPONSE);
        }

        return attentionMessage;
    }

    @Override
    public void onAttentionMessageDisplayed(int id) {
        // The displayed id is forwarded to onAttentionIndicatorDisplayed on the attention messages
        // manager.
        attentionMessagesManager.onAttentionIndicatorDisplayed(id);
    }

    @Override
    public boolean isPushSupported() {
        // Always true, whether or not CloudPush currently has push enabled.
        return true;
    }
}
