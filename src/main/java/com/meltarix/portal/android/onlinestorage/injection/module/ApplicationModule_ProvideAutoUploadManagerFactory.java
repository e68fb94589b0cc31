/*
 * Builds AutoUploadManager instances for the injection graph by holding the module plus one
 * Provider per dependency. Each get() asks every provider for a value, in the order of the module
 * method's parameters. It passes the results to the static provideAutoUploadManager, which calls
 * ApplicationModule.provideAutoUploadManager and throws if that returns null. create() gives the
 * same result as the constructor. The static method lets callers that already hold the
 * dependencies skip the Provider objects. Nothing is cached, so each get() returns whatever the
 * module builds on that call.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAutoUploadManagerFactory implements Factory<AutoUploadManager> {
    /**
     * The module whose provideAutoUploadManager does the construction; it is held rather than
     * created, so the references given to its constructor are used.
     */
    private final ApplicationModule module;

    /**
     * The twelve Provider fields match the twelve parameters of
     * ApplicationModule.provideAutoUploadManager one-to-one and in order. Adding, removing or
     * reordering a parameter there means changing these fields, the constructor, create(), get()
     * and the static method together.
     */
    private final Provider<Context> contextProvider;

    private final Provider<TrackerStore> trackerStoreProvider;

    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

    private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

    private final Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    private final Provider<AutoUploadStore> autoUploadStoreProvider;

    private final Provider<CurrentTime> currentTimeProvider;

    private final Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider;

    private final Provider<AutobackupConfig> autobackupConfigProvider;

    private final Provider<AutoUploadResumingJob.Scheduler> autoUploadResumingJobSchedulerProvider;

    /**
     * Stores the providers without calling them, so no dependency is resolved until get() runs.
     */
    public ApplicationModule_ProvideAutoUploadManagerFactory(
            ApplicationModule module,
            Provider<Context> contextProvider,
            Provider<TrackerStore> trackerStoreProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
            Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
            Provider<RxCommandExecutor> rxCommandExecutorProvider,
            Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<AutoUploadStore> autoUploadStoreProvider,
            Provider<CurrentTime> currentTimeProvider,
            Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider,
            Provider<AutobackupConfig> autobackupConfigProvider,
            Provider<AutoUploadResumingJob.Scheduler> autoUploadResumingJobSchedulerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.trackerStoreProvider = trackerStoreProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
        this.autoBackupAdvertisingPreferencesProvider = autoBackupAdvertisingPreferencesProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.autoUploadStoreProvider = autoUploadStoreProvider;
        this.currentTimeProvider = currentTimeProvider;
        this.mediaObservingServiceControllerProvider = mediaObservingServiceControllerProvider;
        this.autobackupConfigProvider = autobackupConfigProvider;
        this.autoUploadResumingJobSchedulerProvider = autoUploadResumingJobSchedulerProvider;
    }

    @Override
    public AutoUploadManager get() {
        // Java evaluates these get() calls left to right, so dependencies are resolved in
        // parameter order. Unscoped dependencies such as the TransferQueueHelper are built fresh
        // on each call, so every AutoUploadManager gets its own.
        return provideAutoUploadManager(
                module,
                contextProvider.get(),
                trackerStoreProvider.get(),
                onlineStorageAccountManagerProvider.get(),
                syncDatabaseHelperProvider.get(),
                autoBackupAdvertisingPreferencesProvider.get(),
                rxCommandExecutorProvider.get(),
                transferQueueHelperProvider.get(),
                autoUploadStoreProvider.get(),
                currentTimeProvider.get(),
                mediaObservingServiceControllerProvider.get(),
                autobackupConfigProvider.get(),
                autoUploadResumingJobSchedulerProvider.get());
    }

    /**
     * Same result as the constructor; the providers are stored, not invoked.
     */
    public static ApplicationModule_ProvideAutoUploadManagerFactory create(
            ApplicationModule module,
            Provider<Context> contextProvider,
            Provider<TrackerStore> trackerStoreProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
            Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
            Provider<RxCommandExecutor> rxCommandExecutorProvider,
            Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<AutoUploadStore> autoUploadStoreProvider,
            Provider<CurrentTime> currentTimeProvider,
            Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider,
            Provider<AutobackupConfig> autobackupConfigProvider,
            Provider<AutoUploadResumingJob.Scheduler> autoUploadResumingJobSchedulerProvider) {
        return new ApplicationModule_ProvideAutoUploadManagerFactory(
                module,
                contextProvider,
                trackerStoreProvider,
                onlineStorageAccountManagerProvider,
                syncDatabaseHelperProvider,
                autoBackupAdvertisingPreferencesProvider,
                rxCommandExecutorProvider,
                transferQueueHelperProvider,
                autoUploadStoreProvider,
                currentTimeProvider,
                mediaObservingServiceControllerProvider,
                autobackupConfigProvider,
                autoUploadResumingJobSchedulerProvider);
    }

    /**
     * Takes already resolved values instead of Providers, so a caller can build an
     * AutoUploadManager without wrapping each dependency.
     */
    public static AutoUploadManager provideAutoUploadManager(
            ApplicationModule instance,
            Context context,
            TrackerStore trackerStore,
            OnlineStorageAccountManager accountManager,
            SyncDatabaseHelper syncDatabaseHelper,
            AutoBackupAdvertisingPreferences advertisingPreferences,
            RxCommandExecutor commandExecutor,
            TransferQueueHelper transferQueueHelper,
            AutoUploadStore autoUploadStore,
            CurrentTime currentTime,
            MediaObservingServiceController mediaObservingServiceController,
            AutobackupConfig config,
            AutoUploadResumingJob.Scheduler autoUploadResumingJobScheduler) {
        // checkNotNull throws a NullPointerException with this message if the module returns null;
        // the module body shown constructs a new object, which is never null.
        return Preconditions.checkNotNull(
                instance.provideAutoUploadManager(
                        context,
                        trackerStore,
                        accountManager,
                        syncDatabaseHelper,
                        advertisingPreferences,
                        commandExecutor,
                        transferQueueHelper,
                        autoUploadStore,
                        currentTime,
                        mediaObservingServiceController,
                        config,
                        autoUploadResumingJobScheduler),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
