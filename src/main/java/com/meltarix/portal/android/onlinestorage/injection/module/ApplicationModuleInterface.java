/*
 * Declares the provider contract that ApplicationModule fulfils: one method for each type the
 * application graph exposes. Dependencies are written as parameters, so the implementation
 * receives them from the graph instead of constructing them. Signatures, including parameter
 * order, must stay in step with ApplicationModule, whose @Override annotations make the compiler
 * report any mismatch. Two unrelated types are named NotificationManager here: the import refers
 * to android.app.NotificationManager, while the app's mediabackup type is written out in full. The
 * CocosPCLConfiguration binding is not part of this contract.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import okhttp3.OkHttpClient;

@SuppressWarnings({"PMD.TooManyMethods"})
public interface ApplicationModuleInterface {
    // In ApplicationModule this returns the single held context, and that binding satisfies the
    // Context parameters of the methods below.
    Context provideApplicationContext();

    SharedPreferences provideSharedPreferences();

    FileLoadSaveManager providePreferences(final Context context);

    NetworkUtils provideNetworkUtils(final Context context);

    PresenterProvider providePresenterProvider();

    // Its result is the CancellableExecutor that the graph passes to providerTransferQueueHelper
    // as its last argument.
    CancellableExecutor provideTransferServiceExecutor();

    // Fully qualified so it does not clash with the imported android.app.NotificationManager
    // returned by provideAndroidNotificationManager.
    com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager provideNotificationManager(Context context);

    // Twelve dependencies in a fixed positional order. The implementation forwards them to the
    // AutoUploadManager constructor in this order, and
    // ApplicationModule_ProvideAutoUploadManagerFactory passes them in this order as well.
    AutoUploadManager provideAutoUploadManager(Context context,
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
                                               AutoUploadResumingJob.Scheduler autoUploadResumingJobScheduler);

    // The interceptor is resolved from provideHeaderInterceptor through the graph.
    OkHttpClient provideOkHttpClient(RequestsInterceptor requestInterceptor);

    OnlineStorageAccountManager provideOnlineStorageAccountManager();

    SystemPermission provideSystemPermission(Context context);

    EventBusNotifications provideEventBusNotifications();

    Handler provideMainThreadHandler();

    // Combines the transfer database, the context, the upload store and the executor from
    // provideTransferServiceExecutor.
    TransferQueueHelper providerTransferQueueHelper(TransferDatabaseHelper transferDatabaseHelper,
                                                    Context context,
                                                    AutoUploadStore autoUploadStore,
                                                    CancellableExecutor transferServiceExecutor);

    FileModule provideFileModule();

    HostApi provideHostApi();

    // This and provideCrashReporter take no parameters; ApplicationModule derives both from the
    // HostApi it holds.
    Directories provideDirectories();

    CrashReporter provideCrashReporter();

    UpsellingPerformer provideUpsellingPerformer();

    UpsellingPreferences provideUpsellingPreferences();

    BackupFolderCache provideBackupFolderCache();

    RequestsInterceptor provideHeaderInterceptor(Context context);

    FileNotificationManager provideFileNotificationManager(Context context);

    RxCommandExecutor provideCommandExecutor();

    ModuleJobScheduler provideModuleJobScheduler();

    ResourceHelper provideResourceHelper(Context context);

    // Returns android.app.NotificationManager, per the import, not the app's own
    // NotificationManager declared above.
    NotificationManager provideAndroidNotificationManager(Context context);
}
