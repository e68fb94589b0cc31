/*
 * Fills the injectable fields of FileModule through Dagger's MembersInjector contract. It holds
 * one javax.inject Provider per field. injectMembers asks each provider for a value and writes it
 * into the matching package-private field through the static inject methods, which callers can
 * also use to set a single field.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A final class whose only state is the providers, so one instance can inject several FileModule
 * objects.
 */
public final class FileModule_MembersInjector implements MembersInjector<FileModule> {
    /**
     * The providers are only stored here and are not called until injectMembers, so building the
     * injector produces no values.
     */
    private final Provider<AutoUploadManager> autoUploadManagerProvider;
    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
    private final Provider<ModuleJobScheduler> jobSchedulerProvider;
    private final Provider<ModuleNotificationManager> moduleNotificationManagerProvider;
    private final Provider<PushMessageHandler> pushMessageHandlerProvider;
    private final Provider<CloudPush> cloudPushProvider;
    private final Provider<AttentionMessagesManager> attentionMessagesManagerProvider;
    private final Provider<Tracker> trackerProvider;

    /**
     * Stores each provider as given with no null checks, so a null provider fails only when
     * injectMembers calls get() on it.
     */
    public FileModule_MembersInjector(Provider<AutoUploadManager> autoUploadManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ModuleJobScheduler> jobSchedulerProvider, Provider<ModuleNotificationManager> moduleNotificationManagerProvider, Provider<PushMessageHandler> pushMessageHandlerProvider, Provider<CloudPush> cloudPushProvider, Provider<AttentionMessagesManager> attentionMessagesManagerProvider, Provider<Tracker> trackerProvider) {
        this.autoUploadManagerProvider = autoUploadManagerProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.jobSchedulerProvider = jobSchedulerProvider;
        this.moduleNotificationManagerProvider = moduleNotificationManagerProvider;
        this.pushMessageHandlerProvider = pushMessageHandlerProvider;
        this.cloudPushProvider = cloudPushProvider;
        this.attentionMessagesManagerProvider = attentionMessagesManagerProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * A static factory equivalent to the constructor, taking the providers in the same order.
     */
    public static MembersInjector<FileModule> create(Provider<AutoUploadManager> autoUploadManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ModuleJobScheduler> jobSchedulerProvider, Provider<ModuleNotificationManager> moduleNotificationManagerProvider, Provider<PushMessageHandler> pushMessageHandlerProvider, Provider<CloudPush> cloudPushProvider, Provider<AttentionMessagesManager> attentionMessagesManagerProvider, Provider<Tracker> trackerProvider) {
        return new FileModule_MembersInjector(autoUploadManagerProvider, rxCommandExecutorProvider, jobSchedulerProvider, moduleNotificationManagerProvider, pushMessageHandlerProvider, cloudPushProvider, attentionMessagesManagerProvider, trackerProvider);
    }

    /**
     * Sets all eight fields. If any provider's get() throws, the fields after it stay unset.
     */
    @Override
    public void injectMembers(FileModule instance) {
        // Each provider's get() is called once per injectMembers call, in field order from
        // autoUploadManager to tracker. Whether repeated calls share an instance depends on the
        // provider.
        injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        injectJobScheduler(instance, jobSchedulerProvider.get());
        injectModuleNotificationManager(instance, moduleNotificationManagerProvider.get());
        injectPushMessageHandler(instance, pushMessageHandlerProvider.get());
        injectCloudPush(instance, cloudPushProvider.get());
        injectAttentionMessagesManager(instance, attentionMessagesManagerProvider.get());
        injectTracker(instance, trackerProvider.get());
    }

    public static void injectAutoUploadManager(FileModule instance, AutoUploadManager autoUploadManager) {
        // A plain field write: there is no null check, and any existing value is overwritten.
        instance.autoUploadManager = autoUploadManager;
    }

    public static void injectRxCommandExecutor(FileModule instance,
            RxCommandExecutor rxCommandExecutor) {
        instance.rxCommandExecutor = rxCommandExecutor;
    }

    public static void injectJobScheduler(FileModule instance, ModuleJobScheduler jobScheduler) {
        instance.jobScheduler = jobScheduler;
    }

    public static void injectModuleNotificationManager(FileModule instance,
            ModuleNotificationManager moduleNotificationManager) {
        instance.moduleNotificationManager = moduleNotificationManager;
    }

    public static void injectPushMessageHandler(FileModule instance,
            PushMessageHandler pushMessageHandler) {
        instance.pushMessageHandler = pushMessageHandler;
    }

    /**
     * Like the other inject methods, this assigns the field directly, which relies on FileModule
     * and this class sharing a package.
     */
    public static void injectCloudPush(FileModule instance,
            CloudPush cloudPush) {
        instance.cloudPush = cloudPush;
    }

    public static void injectAttentionMessagesManager(FileModule instance,
            AttentionMessagesManager attentionMessagesManager) {
        instance.attentionMessagesManager = attentionMessagesManager;
    }

    public static void injectTracker(FileModule instance,
            Tracker tracker) {
        instance.tracker = tracker;
    }
}
